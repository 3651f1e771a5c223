/*
 * Stream helpers. copy moves every byte from input to output in 16 KiB chunks and leaves both
 * streams open. close shuts any non-null Closeable and ignores an IOException.
 */
package com.zaldenix.sdk.other;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
    public static void copy(InputStream input, OutputStream output) throws IOException {
        if (input == null || output == null) {
            throw new IOException("Unable to copy from or to a null stream.");
        }

        // 16 << 10 is 16384 bytes.
        byte[] buffer = new byte[16 << 10];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public static void close(@Nullable final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {// NOPMD
                // swallowed
            }
        }
    }
}
