/*
 * A single shared instance wraps one private SharedPreferences file named adsaas_config. Until
 * init gives it a context, every read returns the caller's default and every write is dropped.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences (cached configs, network ids). Reads give the default until init.
 */
public class SPUtil {
    private static final SPUtil INSTANCE = new SPUtil();
    private SharedPreferences sp;

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("adsaas_config", Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defValue) {
        if (sp == null) {
            return defValue;
        }
        // Reads through the full map, so any stored type comes back as saved; a missing key gives
        // the default.
        Object value = sp.getAll().get(key);
        return value == null ? defValue : value;
    }

    public String getString(String key, String defValue) {
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (sp != null) {
            // apply writes to disk in the background, while the new value is visible to reads at
            // once.
            sp.edit().putString(key, value).apply();
        }
    }
}
