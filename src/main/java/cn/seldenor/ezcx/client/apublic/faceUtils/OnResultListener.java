/*
 * Callback pair for an asynchronous face operation: one typed result, or a FaceException.
 */
package cn.seldenor.ezcx.client.apublic.faceUtils;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}
