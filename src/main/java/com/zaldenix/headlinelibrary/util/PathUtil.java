/*
 * Builds absolute folder paths under the app's private files directory. The media, record and
 * microclass folders are created on each call before their paths are returned.
 */
package com.zaldenix.headlinelibrary.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the headline library's files, each ending in a separator.
 */
public class PathUtil {

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getMediaPath(Context context) {
        return ensure(getFilesDir(context) + "media" + File.separator);
    }

    public static String getRecordPath(Context context) {
        return ensure(getFilesDir(context) + "record" + File.separator);
    }

    public static String getMicroClassPath(Context context) {
        return ensure(getFilesDir(context) + "microclass" + File.separator);
    }

    private static String ensure(String path) {
        // mkdirs also creates missing parent folders and returns false when the folder already
        // exists; its result is not checked here.
        new File(path).mkdirs();
        return path;
    }
}
