/*
 * Keeps NativeVideoAd objects in a lazily created, process-wide singleton map keyed by ad id.
 * putAd replaces any earlier ad stored under the same id, getAd returns null for unknown ids, and
 * removeAd drops an entry.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.video.NativeVideoAd;

import java.util.HashMap;

public class NativeVideoAdCache {
    public static NativeVideoAdCache instance;
    public HashMap<String, NativeVideoAd> adsById;

    public NativeVideoAdCache(){
        adsById  = new HashMap<>();
    }

    public synchronized static NativeVideoAdCache getInstance(){
        if(instance == null) {
            instance = new NativeVideoAdCache();
        }
        return instance;
    }

    public void removeAd(String adId){
        adsById.remove(adId);
    }

    public void putAd(String adId, NativeVideoAd ad){
        adsById.put(adId, ad);
    }

    public NativeVideoAd getAd(String adId){
        return adsById.get(adId);
    }
}
