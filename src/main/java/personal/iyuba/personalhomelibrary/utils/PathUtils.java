package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * The library's folders under the app's external files folder (or its internal one when there is
 * none); each path ends with a separator and exists.
 */
public class PathUtils {

    public static String getAvatarPath(Context context) {
        return folder(context, "avatar");
    }

    public static String getPublishPath(Context context) {
        return folder(context, "publish");
    }

    public static String getExtraPath(Context context) {
        return folder(context, "extra");
    }

    private static String folder(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "personal/" + name);
        // The mkdirs result is not checked; it is false when the folder already exists.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
