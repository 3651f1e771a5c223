package com.yd.saas.config.http;

/**
 * Text result of an HttpUtils request, delivered on the main thread.
 */
public interface HttpCallbackStringListener {
    void onSuccess(String response);

    /**
     * jumpUrl is the redirect location passed to ResponseCall.doJump.
     */
    void onJump(String jumpUrl);

    void onError(Exception e);
}
