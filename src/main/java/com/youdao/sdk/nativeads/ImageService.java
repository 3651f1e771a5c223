/*
 * Loads a batch of image URLs on a two-thread pool and reports the result on the main thread. get
 * walks the list in order and calls getBitmap for each URL. getBitmap answers from the in-memory
 * map, or downloads and decodes the image, then stores the bytes on disk and the bitmap in memory.
 * The memory map is static, shared by all callers and guarded by locking on itself.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.youdao.common.CacheService;
import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread and hands them back on it, keyed by url. Fetched bitmaps are
 * kept in memory, so a second get for the same url does not fetch again, and their files on disk
 * (CacheService).
 */
public class ImageService {

    public interface ImageServiceListener {
        void onSuccess(Map<String, Bitmap> bitmaps);

        void onFail();
    }

    /**
     * At most two batches run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    /**
     * Entries are only added, never evicted, so every decoded bitmap stays for the life of the
     * process.
     */
    private static final Map<String, Bitmap> sCache = new HashMap<>();

    /**
     * Succeeds only when every url gave a bitmap.
     */
    public static void get(Context context, final List<String> urls, final ImageServiceListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Bitmap> bitmaps = new HashMap<>();
                for (String url : urls) {
                    // URLs are fetched one after another, not in parallel.
                    Bitmap bitmap = getBitmap(url);
                    // The first failure ends the batch: onFail is posted once and the bitmaps
                    // already loaded are dropped.
                    if (bitmap == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail();
                            }
                        });
                        return;
                    }
                    // A URL listed twice is answered from the cache the second time and appears
                    // once in the map.
                    bitmaps.put(url, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(bitmaps);
                    }
                });
            }
        });
    }

    public static Bitmap getBitmap(String url) {
        // The lock covers only the lookup and, later, the insert, not the download. Two threads
        // asking for the same uncached URL can therefore both fetch it, and the later put replaces
        // the earlier bitmap.
        synchronized (sCache) {
            Bitmap cached = sCache.get(url);
            if (cached != null) {
                return cached;
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            // Bytes that do not decode are neither written to disk nor cached, so the next request
            // for that URL goes to the network again.
            if (bitmap != null) {
                CacheService.putToDiskCache(url, bytes.toByteArray());
                synchronized (sCache) {
                    sCache.put(url, bitmap);
                }
            }
            return bitmap;
        } catch (Exception e) {
            YouDaoLog.w("image fetch failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
