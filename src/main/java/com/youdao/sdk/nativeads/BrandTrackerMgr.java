package com.youdao.sdk.nativeads;

import android.content.Context;
import android.content.SharedPreferences;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.NetworkUtils;
import com.youdao.sdk.other.TrackingPinger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brand impression urls that could not be sent yet, kept in preferences until the network is back
 * (uploadCachedBrandAdInfo) or a later impression went through (clearImpressionCache).
 */
public class BrandTrackerMgr {
    private static final String PREFS = "youdao_brand_tracker";
    private static final String KEY_IMPRESSIONS = "impressions";
    private static BrandTrackerMgr sInstance;

    /**
     * Created on first use under the class lock.
     */
    public static synchronized BrandTrackerMgr getInstance() {
        if (sInstance == null) {
            sInstance = new BrandTrackerMgr();
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Tracks a brand ad's impression: its urls are hit now, or kept until the network is back.
     */
    public synchronized void trackImpression(Context context, Collection<String> urls) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            TrackingPinger.hitTrackingUrls(urls);
            return;
        }
        // Each entry is numbered, so a url shown again is kept once per showing.
        Set<String> cached = new HashSet<>(prefs(context).getStringSet(KEY_IMPRESSIONS, new HashSet<String>()));
        for (String url : urls) {
            // Example: cached "0 a", "1 b"; a showing of a adds "2 a". The number is the set's
            // size at the moment of adding.
            cached.add(cached.size() + " " + url);
        }
        prefs(context).edit().putStringSet(KEY_IMPRESSIONS, cached).apply();
    }

    public synchronized void uploadCachedBrandAdInfo() {
        Context context = YoudaoSDK.getApplicationContext();
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (String entry : prefs(context).getStringSet(KEY_IMPRESSIONS, new HashSet<String>())) {
            // Drops the number: "2 a" becomes "a".
            urls.add(entry.substring(entry.indexOf(' ') + 1));
        }
        if (!urls.isEmpty()) {
            TrackingPinger.hitTrackingUrls(urls);
            // Cleared only once the urls have been passed to the pinger.
            clearImpressionCache(context);
        }
    }

    public synchronized void clearImpressionCache(Context context) {
        if (context != null) {
            prefs(context).edit().remove(KEY_IMPRESSIONS).apply();
        }
    }
}
