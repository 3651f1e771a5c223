/*
 * Lazily builds one shared caching proxy server that keeps up to 50 files in the SDK files
 * directory.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class VideoCacheHolder {

    public static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getInstance(Context context) {
        // Only the call that builds the proxy uses its context; later calls return the stored
        // instance.
        if (proxy == null) {
            proxy = createProxy(context);
        }
        return proxy;
    }

    public static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheFilesCount(50)
                .cacheDirectory(new File(DownloadPromptConfig.sdkFilesPath))
                .build();
    }
}
