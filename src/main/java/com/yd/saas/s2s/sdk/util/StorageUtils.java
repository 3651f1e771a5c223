package com.yd.saas.s2s.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded apk files go: the app's external cache when there is one, else its cache.
 */
public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
