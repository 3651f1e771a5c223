/*
 * Process-wide cache, keyed by tag id, that holds ad adapters together with the boot time at which
 * each was stored, plus a separate map of listeners. setCacheAd stamps the time, and getCacheAd
 * first runs isCacheValidity, which evicts an expired adapter, before it reads the map. The three
 * maps are concurrent hash maps, so reads and writes of single keys may come from several threads.
 */
package com.yd.saas.base.cache;

import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.interfaces.AdViewListener;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdAdapterCache {
    private static AdAdapterCache sInstance = null;
    private Map<String, AdViewAdapter> adViewAdapterMap = new ConcurrentHashMap<>();
    private Map<String, AdViewListener> adViewListenerMap = new ConcurrentHashMap<>();
    private Map<String, Long> cacheValidTimeMap = new ConcurrentHashMap<>();

    public static AdAdapterCache getInstance() {
        if (sInstance == null) {
            synchronized (AdAdapterCache.class) {
                sInstance = new AdAdapterCache();
            }
        }
        return sInstance;
    }

    /**
     * The result of the expiry check is ignored, so an adapter with a missing or future timestamp
     * is still returned; only expiry removes an entry.
     */
    public AdViewAdapter getCacheAd(String tagId, long validity) {
        //如果缓存超过有效期，removeCacheAd了
        isCacheValidity(tagId, validity);
        return adViewAdapterMap.get(tagId);
    }

    /**
     * A null adapter is skipped, which leaves any earlier entry and its timestamp in place.
     */
    public void setCacheAd(String tagId, AdViewAdapter adViewAdapter) {
        if (adViewAdapter != null) {
            adViewAdapterMap.put(tagId, adViewAdapter);
            cacheValidTimeMap.put(tagId, DeviceUtil.getBootTime());
        }
    }

    /**
     * Example: an adapter stored at boot time 1000 with validity 500 gives 400 and true when
     * checked at 1400, while at 1600 it gives 600, the adapter is evicted and false is returned;
     * the timestamp entry stays.
     */
    public boolean isCacheValidity(String tagid, long validity) {
        Long cacheValidTime = 0L;
        if (cacheValidTimeMap.get(tagid) != null) {
            cacheValidTime = cacheValidTimeMap.get(tagid);
        }
        if (cacheValidTime <= 0) {
            return false;
        }
        long bootTime = DeviceUtil.getBootTime();
        //判断负数有效期
        long temp = bootTime - cacheValidTime;
        if (temp < 0) {
            return false;
        }
        //判断有效期
        if (temp < validity) {
            return true;
        } else {
            removeCacheAd(tagid);
            return false;
        }

    }

    public void removeCacheAd(String adviewUuid) {
        if (adViewAdapterMap != null && !TextUtils.isEmpty(adviewUuid)) {
            adViewAdapterMap.remove(adviewUuid);
        }
    }


    public void removeCacheListener(String adviewUuid) {
        if (adViewAdapterMap != null && !TextUtils.isEmpty(adviewUuid)) {
            adViewListenerMap.remove(adviewUuid);
        }
    }

    public AdViewListener getCacheListener(String key) {
        return adViewListenerMap.get(key);
    }

    public void setCacheListener(String key, AdViewListener adViewListener) {
        adViewListenerMap.put(key, adViewListener);
    }
}
