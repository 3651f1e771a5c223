/*
 * Wraps one listener and posts each HttpUtils outcome onto the main looper, so the listener runs
 * on the UI thread whatever thread reported it. The listener's type decides what reaches it.
 * String listeners get text, jumps and errors, and byte listeners get bytes and errors. A result
 * that doesn't match the listener's type is dropped without notice.
 */
package com.yd.saas.config.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands an HttpUtils result from the pool thread to its listener on the main thread.
 */
public class ResponseCall<T> {
    private static Context sContext;
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread; static, so all
     * instances share it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Loosely typed; each method checks at delivery time whether it implements the matching
     * callback interface.
     */
    private final T listener;

    public ResponseCall(T listener) {
        this.listener = listener;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public void doSuccess(final String data) {
        sHandler.post(() -> {
            if (listener instanceof HttpCallbackStringListener) {
                ((HttpCallbackStringListener) listener).onSuccess(data);
            }
        });
    }

    public void doSuccess(final byte[] data) {
        sHandler.post(() -> {
            if (listener instanceof HttpCallbackBytesListener) {
                ((HttpCallbackBytesListener) listener).onSuccess(data);
            }
        });
    }

    public void doJump(final String location) {
        sHandler.post(() -> {
            if (listener instanceof HttpCallbackStringListener) {
                ((HttpCallbackStringListener) listener).onJump(location);
            }
        });
    }

    public void doFail(final Exception e) {
        sHandler.post(() -> {
            // Errors are the only outcome both listener types accept; any other listener type gets
            // nothing.
            if (listener instanceof HttpCallbackStringListener) {
                ((HttpCallbackStringListener) listener).onError(e);
            } else if (listener instanceof HttpCallbackBytesListener) {
                ((HttpCallbackBytesListener) listener).onError(e);
            }
        });
    }
}
