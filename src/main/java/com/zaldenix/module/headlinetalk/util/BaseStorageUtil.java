package com.zaldenix.module.headlinetalk.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the dubbing media: under the app's external files folder when there is one, else
 * under its inner files folder.
 */
class BaseStorageUtil {

    static File getInnerStorageDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The named folder, created when missing.
     */
    static File getDir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable.
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : getInnerStorageDir(context), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Renames from to to inside dir, replacing an older to.
     */
    static boolean renameFile(String dir, String from, String to) {
        File target = new File(dir, to);
        // Returns false, leaving from in place, when the older target can't be deleted.
        if (target.exists() && !target.delete()) {
            return false;
        }
        return new File(dir, from).renameTo(target);
    }
}
