/*
 * Returns an imooc folder, creating it when absent, in the app's external files area, or in
 * internal storage when external storage is unavailable.
 */
package com.zaldenix.imooclib.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    /**
     * Folder of downloaded micro-course files, ending with a separator.
     */
    public static String getMicroClassPath(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "imooc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
