/*
 * Carries a numeric error code alongside the message, so callers can branch on the code instead of
 * parsing text.
 */
package cn.seldenor.ezcx.client.apublic.faceUtils;

/**
 * 人脸核身失败：errorCode 为服务返回的状态码（网络错误为 -1）。
 */
public class FaceException extends Exception {
    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
