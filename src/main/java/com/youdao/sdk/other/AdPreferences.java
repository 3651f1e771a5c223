/*
 * Static accessors keep small values in three private SharedPreferences files, all obtained
 * through the application context held by YoudaoSDK, so that context must be set before any call.
 * "youdaoBrandAd" stores caller-chosen string keys. "youdao_splash_ad" holds splash weights,
 * timeouts, the hot start value, the first show time and a cached report string. "youdaoSettings"
 * holds the user agent and IMEI. Each getter falls back to 0 or an empty string when nothing was
 * stored, and each setter edits exactly one key.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.youdao.sdk.common.YoudaoSDK;

/**
 * 仅为广告 SDK 提供的偏好设置
 */
public final class AdPreferences {

    /**
     * Returns an empty string for any key never written by putBrandAd.
     */
    public static String getBrandAd(String key) {
        return getPrefs("youdaoBrandAd").getString(key, "");
    }

    /**
     * The file is looked up again on every call, but the same name gives the same shared data, so
     * readers and writers here only need to agree on the file name and key.
     */
    public static SharedPreferences getPrefs(String name) {
        return YoudaoSDK.getApplicationContext().getSharedPreferences(
                name, Context.MODE_PRIVATE);
    }

    public static void setTotalWeight(int totalWeight) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putInt("total_weight", totalWeight);
        editor.apply();
    }

    public static void setWeightIndex(int weightIndex) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putInt("weight_index", weightIndex);
        editor.apply();
    }

    public static SharedPreferences getSettingsPrefs() {
        return YoudaoSDK.getApplicationContext().getSharedPreferences("youdaoSettings", Context.MODE_PRIVATE);
    }

    public static long getConfiguredLoadTimeout() {
        // The key ends with a space, exactly as in setConfiguredLoadTimeout; both strings must
        // stay identical or the stored timeout reads back as 0.
        return getPrefs("youdao_splash_ad").getLong("configured_load_timeout ", 0);
    }

    public static int getTotalWeight() {
        return getPrefs("youdao_splash_ad").getInt("total_weight", 0);
    }

    public static int getWeightIndex() {
        return getPrefs("youdao_splash_ad").getInt("weight_index", 0);
    }

    public static String getReportCacheData() {
        return getPrefs("youdao_splash_ad").getString("report_cache_data", "");
    }

    public static String getUserAgent() {
        return getSettingsPrefs().getString("user_agent", "");
    }

    public static int getHotStart() {
        return getPrefs("youdao_splash_ad").getInt("hot_start", 0);
    }

    public static void setUserAgent(String ua) {
        // Null or empty input is ignored, so this method can never clear a stored user agent.
        if (TextUtils.isEmpty(ua)) {
            return;
        }
        getSettingsPrefs().edit().putString("user_agent", ua).apply();
    }

    public static void putBrandAd(String key, String value) {
        SharedPreferences.Editor editor = getPrefs("youdaoBrandAd").edit();
        editor.putString(key, value);
        // The other setters use apply, but this one uses commit, which writes synchronously and
        // blocks the calling thread until the value is on disk.
        editor.commit();
    }

    public static void setRealTimeout(int realTimeout) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putInt("real_timeout", realTimeout);
        editor.apply();
    }

    public static void setImei(String imei) {
        // Empty values are skipped, as in setUserAgent, so a stored IMEI is never cleared here.
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        getSettingsPrefs().edit().putString("youdao_ad_identifier_imei", imei).apply();
    }

    public static int getRealTimeout() {
        return getPrefs("youdao_splash_ad").getInt("real_timeout", 0);
    }

    public static void setHotStart(int hotStart) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putInt("hot_start", hotStart);
        editor.apply();
    }

    public static String getImei() {
        return getSettingsPrefs().getString("youdao_ad_identifier_imei", "");
    }

    public static void setReportCacheData(String adCacheDataJson) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putString("report_cache_data", adCacheDataJson);
        editor.apply();
    }

    public static void setConfiguredLoadTimeout(long timeout) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putLong("configured_load_timeout ", timeout);
        editor.apply();
    }

    public static void setFirstShotShowTime(long firstShowTime) {
        SharedPreferences.Editor editor = getPrefs("youdao_splash_ad").edit();
        editor.putLong("first_shot_show_time", firstShowTime);
        editor.apply();
    }

    public static long getFirstShotShowTime() {
        return getPrefs("youdao_splash_ad").getLong("first_shot_show_time", 0);
    }


}
