/*
 * Helpers for files: turning a File into a Uri that other apps can open, and reading a raw
 * resource as UTF-8 text.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;

public class FileUtil {

    /**
     * A content uri through the FileProvider set with PersonalHome.setFileProviderAuthority on
     * Android 7 and later, else a file uri.
     */
    public static Uri getFileUri(Context context, File file) {
        // A null or empty authority falls back to the file uri even on Android 7 and later, where
        // handing such a uri to another app can throw FileUriExposedException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !TextUtils.isEmpty(PersonalHomeManager.fileProviderAuthority)) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is configured for.
            return FileProvider.getUriForFile(context, PersonalHomeManager.fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Reads the whole resource before decoding; an IOException while reading or closing yields an
     * empty string.
     */
    public static String readStringFromRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Loops while read returns more than zero; -1 marks the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all chunks are joined keeps multi-byte characters intact when
            // they are split across 4096-byte reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
