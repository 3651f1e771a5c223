/*
 * Keeps one process-wide map from click destination URL to native response, so a response can be
 * found again by its URL.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.NativeResponse;

import java.util.HashMap;
import java.util.Map;

public class NativeResponseCache {
    public static NativeResponseCache instance;

    public Map<String, NativeResponse> responsesByUrl = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static final synchronized NativeResponseCache getInstance() {
        if (null == instance) {
            instance = new NativeResponseCache();
        }
        return instance;
    }

    public final NativeResponse getResponse(String clickDestinationUrl) {
        return responsesByUrl.get(clickDestinationUrl);
    }

    /**
     * A later response with the same URL replaces the earlier one; a null URL is stored under the
     * null key, which HashMap allows.
     */
    public final void putResponse(NativeResponse nativeResponse) {
        String description = nativeResponse.getClickDestinationUrl();
        if (responsesByUrl.containsKey(description)) {
            responsesByUrl.remove(description);
        }
        responsesByUrl.put(description, nativeResponse);
    }
}
