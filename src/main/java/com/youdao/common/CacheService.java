package com.youdao.common;

import android.content.Context;
import android.text.TextUtils;

import com.youdao.sdk.common.YoudaoSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Disk cache of the files ads download (images), one file per url under the app's cache folder.
 */
public class CacheService {
    private static final String DIR = "youdao_ad_cache";

    /**
     * Null before YoudaoSDK.init or for an empty url, so callers treat null as not cached.
     */
    private static File fileFor(String url) {
        Context context = YoudaoSDK.getApplicationContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // A name-based UUID of the url, so the same url always maps to the same file name.
        return new File(new File(context.getCacheDir(), DIR),
                UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /**
     * The path of url's cached file, or null when it is not cached.
     */
    public static String getFilePathDiskCache(String url) {
        File file = fileFor(url);
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    public static void putToDiskCache(String url, byte[] content) {
        File file = fileFor(url);
        if (file == null) {
            return;
        }
        // FileOutputStream does not create missing parent directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            // A partly written file would look cached to getFilePathDiskCache, which only checks
            // that the file exists.
            file.delete();
        }
    }
}
