/*
 * Sends the SDK's log lines through Timber at four levels. Each method sets the tag immediately
 * before logging, because Timber applies a tag only to the next log call. The overloads that take
 * a throwable pass it first, in the order Timber's methods expect.
 */
package com.youdao.sdk.common.logging;

import timber.log.Timber;

/**
 * The SDK's log, written through Timber under the tag "YouDaoAd".
 */
public class YouDaoLog {
    private static final String TAG = "YouDaoAd";

    public static void v(String message) {
        Timber.tag(TAG).v(message);
    }

    public static void v(String message, Throwable throwable) {
        // Timber takes the throwable before the message, the reverse of this method's parameters.
        Timber.tag(TAG).v(throwable, message);
    }

    public static void d(String message) {
        Timber.tag(TAG).d(message);
    }

    public static void d(String message, Throwable throwable) {
        Timber.tag(TAG).d(throwable, message);
    }

    public static void w(String message) {
        Timber.tag(TAG).w(message);
    }

    public static void w(String message, Throwable throwable) {
        Timber.tag(TAG).w(throwable, message);
    }

    public static void e(String message) {
        Timber.tag(TAG).e(message);
    }

    public static void e(String message, Throwable throwable) {
        Timber.tag(TAG).e(throwable, message);
    }
}
