/*
 * Reads one typed value from a JSON object and returns the given default whenever the input is
 * null, the key is absent or the value has another type.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.common.logging.YouDaoLog;

import org.json.JSONObject;

public class JsonValueUtils {
    public static <T> T getJsonValue(JSONObject jsonObject, String key, Class<T> type, T defaultValue) {
        if (jsonObject == null || key == null || type == null) {
            return defaultValue;
        }

        Object objectValue = jsonObject.opt(key);
        if (objectValue == null) {
            YouDaoLog.w("Tried to get Json value with key: " + key + ", but it was null");
            return defaultValue;
        }

        // No conversion is done: a value held as Integer but asked for as Long yields the default,
        // and JSONObject.NULL matches only Object.
        if (!type.isInstance(objectValue)) {
            YouDaoLog.w("Tried to get Json value with key: "
                    + key + ", of type: " + type.toString()
                    + ", its type did not match");
            return defaultValue;
        }

        return type.cast(objectValue);
    }
}
