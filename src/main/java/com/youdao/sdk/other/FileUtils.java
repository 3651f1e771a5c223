/*
 * Reads and writes small text files in the app's private internal storage, doing nothing when the
 * context is null or the file name empty.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * A null context or empty name returns "" without touching storage. Bytes are read in 1 KB
     * chunks and decoded as a whole with the platform default charset.
     */
    public static String readFile(Context context, String fileName) throws IOException {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return bytes.toString();
    }

    /**
     * Replaces existing content, since private mode without append truncates the file; text is
     * encoded with the platform default charset, and a null content throws after the file has been
     * opened and emptied.
     */
    public static void writeFile(Context context, String fileName, String content) throws IOException {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
