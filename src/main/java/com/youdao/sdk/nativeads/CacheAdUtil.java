package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the creative ids of the last ads each ad unit got (the five latest), so a request can
 * tell the server which ones were shown.
 */
public class CacheAdUtil {
    private static final int MAX_IDS = 5;
    private static final Map<String, List<String>> sCreativeIds = new HashMap<>();

    public static synchronized void putAdCreativeId(String adUnitId, String creativeId) {
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(creativeId)) {
            return;
        }
        List<String> ids = sCreativeIds.get(adUnitId);
        if (ids == null) {
            ids = new ArrayList<>();
            sCreativeIds.put(adUnitId, ids);
        }
        // Removing before adding moves a repeated id to the newest end instead of holding it
        // twice; e.g. putting "b" into [a, b, c] gives [a, c, b].
        ids.remove(creativeId);
        ids.add(creativeId);
        // Each call adds one id, so dropping only the oldest keeps the list at MAX_IDS at most.
        if (ids.size() > MAX_IDS) {
            ids.remove(0);
        }
    }

    /**
     * The ids, oldest first, joined by commas; "" when there are none.
     */
    public static synchronized String getAdCreativeIdsString(String adUnitId) {
        List<String> ids = sCreativeIds.get(adUnitId);
        return ids == null ? "" : TextUtils.join(",", ids);
    }
}
