/*
 * Wraps AdPreferences with splash-ad settings and supplies defaults where a stored value is zero.
 * It also builds a splash ad from an ad cached in the local database. Values saved by saveConfig
 * feed getMaxPercent, getShowInterval and getLoadTimeout, and saveLastLoadTime writes the time
 * that isEnabled checks against the current day.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

public final class SplashAdHelper {
    /**
     * 创建开屏广告，数据库中没有对应广告时返回null
     * <p>
     *
     * @param config        AdSlotConfig
     * @param nativeShowUrl 传给NativeResponse的广告位标识
     */
    public static YoudaoSplashAdV2 createSplashAd(AdSlotConfig config, String nativeShowUrl) {
        if (config != null) {
            NativeAdData nativeAdData = YoudaoAdSdkDatabase.getInstance().getAdDao().getAd(config.adId);
            if (nativeAdData != null) {
                NativeResponse response = new NativeResponse(YoudaoSDK.getApplicationContext(), nativeShowUrl, new NativeAdAdapter(nativeAdData), null, null);
                return new YoudaoSplashAdV2(response, config);
            }
        }
        return null;
    }

    /**
     * Reads the same stored value that setRetryCount writes.
     */
    public static int getRequestLimit() {
        return AdPreferences.getWeightIndex();
    }

    public static int getShowInterval() {
        int hotStart = AdPreferences.getHotStart();
        // Zero means unset, so the default is 10 * 60 = 600; any other stored value, such as 300,
        // is returned unchanged.
        return hotStart == 0 ? 10 * 60 : hotStart;
    }

    public static int getLoadTimeout() {
        int realTimeout = AdPreferences.getRealTimeout();
        // Zero falls back to 500; any other value is returned unchanged.
        return realTimeout == 0 ? 500 : realTimeout;
    }

    public static int getMaxPercent() {
        // Caps the stored total weight at 100, so 150 gives 100 and 40 gives 40.
        return Math.min(AdPreferences.getTotalWeight(), 100);
    }

    public static boolean isEnabled() {
        return TimeHelper.isSameDay(AdPreferences.getFirstShotShowTime());
    }

    public static void setRetryCount(int retryCount) {
        AdPreferences.setWeightIndex(retryCount);
    }

    public static void saveConfig(int totalWeight, int hotStart, int realTimeout) {
        AdPreferences.setTotalWeight(totalWeight);
        AdPreferences.setHotStart(hotStart);
        AdPreferences.setRealTimeout(realTimeout);
    }

    //记录当前时间
    public static void saveLastLoadTime() {
        AdPreferences.setFirstShotShowTime(System.currentTimeMillis());
    }
}
