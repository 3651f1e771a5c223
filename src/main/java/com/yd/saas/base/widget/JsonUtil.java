/*
 * Turns a JSON object string into a HashMap from top-level keys to their raw values, with nested
 * objects and arrays kept as org.json types.
 */
package com.yd.saas.base.widget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class JsonUtil {
    /**
     * A parse failure is logged and swallowed, so malformed input yields an empty map instead of
     * an exception.
     */
    public static Map<String, Object> jsonObjectToMap(String jsonData) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(jsonData);
            Iterator<String> keys = object.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }

        } catch (Exception e) {
            Timber.e(e);
        }
        return map;
    }
}
