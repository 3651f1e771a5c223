/*
 * Holds one process-wide, mutable base URL and builds full URLs by prefixing it to a path.
 * setBaseUrl ignores empty hosts and hosts that do not start with "http".
 */
package com.yd.saas.common.util;

import android.text.TextUtils;

public class MediaUrlUtils {

    public static String sBaseUrl = "http://api.example";

    public static void setBaseUrl(String host) {
        if (!TextUtils.isEmpty(host) && host.startsWith("http")) {
            sBaseUrl = host;
        }
    }

    public static String makeUrl(String url) {
        return sBaseUrl + url;
    }

}
