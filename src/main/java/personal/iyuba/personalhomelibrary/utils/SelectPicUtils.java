package personal.iyuba.personalhomelibrary.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks pictures and videos through the system's pickers and asks the system's crop screen for a
 * square avatar.
 */
public class SelectPicUtils {

    /** The column names of a media store table: the id, the display name and the sort order. */
    public static class IDNameMeta {
        /**
         * Names of columns, not values; they go straight into the projection, selection and sort
         * order.
         */
        final String idColumn;
        final String nameColumn;
        final String sortColumn;

        public IDNameMeta(String idColumn, String nameColumn, String sortColumn) {
            this.idColumn = idColumn;
            this.nameColumn = nameColumn;
            this.sortColumn = sortColumn;
        }
    }

    public static void selectPicture(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path behind a picked uri: a file uri's own path, or a content uri's data column;
     * null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries its path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is asked for, so a content uri whose provider lacks it gives null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A square crop of the file, returned as a 300 x 300 bitmap in the result's "data". */
    public static Intent cropPicture(File source) {
        Intent intent = cropIntent(Uri.fromFile(source));
        // The crop screen returns the 300 x 300 bitmap in the result's extras instead of writing a
        // file.
        intent.putExtra("return-data", true);
        return intent;
    }

    /** A square crop of the file for Android 7 and later, written to output. */
    public static Intent cropPicture24(Context context, File source, Uri output) {
        Intent intent = cropIntent(FileUtil.getFileUri(context, source));
        // The crop screen is allowed to read the source and to write the output uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    private static Intent cropIntent(Uri source) {
        // This action is not part of the public SDK, so callers should expect that a device may
        // have no screen to handle it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio and a 300 x 300 output make the crop square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }

    /** Adds an entry named displayName to the media store table; null when that fails. */
    public static Uri makeInsertToDCIMFileUri(Context context, String displayName, String mimeType, Uri table) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        try {
            // insert may also return null without throwing; both cases reach the caller as null.
            return context.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The id of the latest entry named displayName in the table, or 0 when there is none. */
    public static long getFileIdInMediaStore(Context context, Uri table, String displayName, IDNameMeta meta) {
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{meta.idColumn},
                meta.nameColumn + "=?", new String[]{displayName}, meta.sortColumn + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // 0 for no match and for a failed query alike.
        return 0;
    }
}
