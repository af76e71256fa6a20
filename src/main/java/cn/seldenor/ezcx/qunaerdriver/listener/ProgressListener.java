/*
 * Callback for reporting progress: bytes read so far, the total content length, and whether the
 * transfer is done.
 */
package cn.seldenor.ezcx.qunaerdriver.listener;

/**
 * 进度监听器
 */
public interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean done);

}
