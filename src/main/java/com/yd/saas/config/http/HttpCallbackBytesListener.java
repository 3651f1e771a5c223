package com.yd.saas.config.http;

/**
 * Binary result of an HttpUtils request, delivered on the main thread.
 */
public interface HttpCallbackBytesListener {
    void onSuccess(byte[] bytes);

    /**
     * The exception itself is handed over, on the main thread.
     */
    void onError(Exception e);
}
