// Stand-in for com.danikula.videocache.HttpProxyCacheServer (AndroidVideoCache, not served by a registry):
// no local proxy; getProxyUrl gives the cached file when the cache folder holds one for the url, else the url itself.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HttpProxyCacheServer {
    private final File cacheDirectory;

    private HttpProxyCacheServer(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheDirectory, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }

    public static final class Builder {
        private File cacheDirectory;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        /**
         * Ignored here; AndroidVideoCache evicts cached files beyond this count.
         */
        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDirectory);
        }
    }
}
