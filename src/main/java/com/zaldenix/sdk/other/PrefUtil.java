/*
 * Opens private SharedPreferences files by name. It also reads and writes string values in one
 * fixed file under caller-chosen keys.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描述： 存储工具
 */
public final class PrefUtil {
    public static SharedPreferences getSettings(@NonNull Context context) {
        // Fixed file name; getPref opens any other name in the same private mode.
        return context.getSharedPreferences("iyuAdSettings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPref(@NonNull Context context, @NonNull String sharedPreferenceName){
        return context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
    }

    @Nullable
    public static String getBrandAdInfo(@NonNull Context context,
                                        @NonNull String key) {
        SharedPreferences sharedPreferences = getPref(context, "iyuAdBrandAd");
        // Returns null when the key has never been stored.
        return sharedPreferences.getString(key, null);
    }

    public static void putBrandAdInfo(@NonNull Context context,
                                      @NonNull String key,
                                      @NonNull String value) {
        SharedPreferences sharedPreferences = getPref(context, "iyuAdBrandAd");
        // commit writes synchronously on the calling thread, and its boolean success result is
        // discarded.
        sharedPreferences.edit().putString(key, value).commit();
    }
}
