/*
 * Callback for upload progress: an int event code plus any number of parameters.
 */
package com.melverel.proxy.upload;

/**
 * 上传进度监听器
 */
public interface ProgressListener {
    void onProgress(int event, Object... params);
}
