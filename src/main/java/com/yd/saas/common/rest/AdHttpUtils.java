/*
 * Supplies one shared HttpUtils subclass, created lazily on first use, whose request headers are
 * always the fixed sdkVersion and apiVersion pair.
 */
package com.yd.saas.common.rest;

import com.yd.saas.config.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class AdHttpUtils extends HttpUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AdHttpUtils sInstance;

    public static AdHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (AdHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new AdHttpUtils();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so callers may change it without affecting later
        // calls.
        Map<String, String> map = new HashMap<>();
        map.put("sdkVersion", "2.5.9");
        map.put("apiVersion", "4.4");
        return map;
    }
}
