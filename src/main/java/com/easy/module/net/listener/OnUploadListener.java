package com.easy.module.net.listener;

/**
 * Told about one file upload, on the main thread.
 */
public interface OnUploadListener {
    void onStart();

    void onSuccess(String body);

    void onError();

    /**
     * @param fraction  0 to 1
     * @param totalSize bytes of the whole body
     */
    void progress(float fraction, long totalSize);
}
