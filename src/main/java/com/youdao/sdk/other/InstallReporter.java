package com.youdao.sdk.other;

import android.content.Context;
import android.text.TextUtils;

/**
 * Remembers which ad url each downloaded apk's package came from, so its install can be told to
 * that ad later.
 */
public class InstallReporter {
    private static final String PREFS = "youdao_downloaded_apks";

    public static void recordDownload(Context context, String packageName, String url) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Keyed by package name: a later download of the same package replaces the url. apply
        // writes in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(packageName, url).apply();
    }

}
