/*
 * Maps an ad type key to an adapter class so that adapters can be built by reflection from that
 * key. One lazily created instance holds the map. Registering a key again replaces the earlier
 * class, and looking up an unknown key logs the miss and returns null.
 */
package com.yd.saas.base.adapter;

import java.util.HashMap;

import timber.log.Timber;

public class AdViewAdRegistry {
    private final HashMap<String, Class<? extends AdViewAdapter>> mMap;
    private static AdViewAdRegistry sInstance;

    private AdViewAdRegistry() {
        mMap = new HashMap<>();
    }

    public static AdViewAdRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new AdViewAdRegistry();
        }

        return sInstance;
    }

    public void registerClass(
            final String adType,
            final Class<? extends AdViewAdapter> aClass
                             ) {
        mMap.put(adType, aClass);
    }

    public Class<? extends AdViewAdapter> adapterClassForAdType(final String adType) {
        Class<? extends AdViewAdapter> clazz = mMap.get(adType);
        if (clazz != null) {
            Timber.d("Find adViewAdapter class: %s by adType: %s", clazz.getName(), adType);
        } else {
            Timber.d("Can not find adViewAdapter class by adType: %s", adType);
        }
        return clazz;
    }
}
