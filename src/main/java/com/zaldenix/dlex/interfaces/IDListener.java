package com.zaldenix.dlex.interfaces;

import java.io.File;

/**
 * Callbacks of one download task, delivered on the main thread. Sizes are byte counts.
 */
public interface IDListener {
    void onPrepare();

    /**
     * realUrl is the address after redirects; fileSize is the total in bytes.
     */
    void onStart(String fileName, String realUrl, int fileSize);

    void onProgress(int progress);

    void onStop(int progress);

    void onFinish(File file);

    /**
     * @param status the HTTP status, or -1 when no answer came
     */
    void onError(int status, String error);
}
