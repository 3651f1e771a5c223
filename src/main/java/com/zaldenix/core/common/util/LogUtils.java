/*
 * Writes error-level log lines under one fixed tag for every caller.
 */
package com.zaldenix.core.common.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
