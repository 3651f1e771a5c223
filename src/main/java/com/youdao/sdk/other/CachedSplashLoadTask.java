/*
 * Loads a cached splash ad from the local database on a background thread and hands the outcome to
 * a callback on the main thread. When SplashAdHelper is not enabled, doInBackground first tries an
 * ad picked by the current time. Otherwise, or if that fails, it walks the carousel positions
 * starting from a stored index and saves the next position through SplashAdHelper.setRetryCount
 * for the following load. The result is null when nothing usable was found, carries an ad when one
 * was built, or has fallback set when a position is marked for carousel fallback.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

public final class CachedSplashLoadTask extends AsyncTask<String, Void, CachedSplashLoadTask.CachedSplashResult> {

    public final CachedSplashCallback listener;


    public CachedSplashLoadTask(CachedSplashCallback listener) {
        this.listener = listener;
    }

    @Override
    public CachedSplashResult doInBackground(String... id) {
        final String slotId;
        // A missing argument gives a null slot id and the load goes on, but an argument that is
        // present and empty aborts with null.
        if (id.length > 0) {
            slotId = id[0];
            if (TextUtils.isEmpty(slotId)) {
                return null;
            }
        } else {
            slotId = null;
        }
        CachedSplashResult result = null;
        // One timestamp is taken so every database lookup below queries the same moment.
        long millis = System.currentTimeMillis();
        // The time-based path returns directly on success, so it never updates the stored carousel
        // index.
        if (!SplashAdHelper.isEnabled()) {
            YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad");
            final AdSlotConfig adSlotConfig = YoudaoAdSdkDatabase.getInstance().getSplashAdDao().findAdConfigByTime(millis);
            final YoudaoSplashAdV2 ad = SplashAdHelper.createSplashAd(adSlotConfig, slotId);
            if (ad != null) {
                YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad success");
                return new CachedSplashResult(ad);
            }
            YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad fail");
        }
        int totalWeight = SplashAdHelper.getMaxPercent();
        // Zero positions would make the modulo below divide by zero, so the load ends here with
        // null.
        if (totalWeight == 0) {
            return null;
        }
        // Example: 4 positions and a request counter of 6 start at index 2 and check positions 2,
        // 3, 0 and 1, each at most once.
        int index = SplashAdHelper.getRequestLimit() % totalWeight;
        for (int i = 0; i < totalWeight; i++) {
            YouDaoLog.d("Splash load loadCachedAd index ad load index = " + index + " totalWeight = " + totalWeight);
            AdSlotConfig adSlotConfig = YoudaoAdSdkDatabase.getInstance().getSplashAdDao().findAdConfig(index, millis);
            index = (index + 1) % totalWeight;
            if (adSlotConfig != null) {
                // A position flagged effectCarouselPos stops the search with a fallback result
                // that carries no ad.
                if (adSlotConfig.effectCarouselPos) {
                    result = new CachedSplashResult(true);
                    break;
                }
                if (TextUtils.isEmpty(adSlotConfig.adId)) {
                    continue;
                }
                final YoudaoSplashAdV2 ad = SplashAdHelper.createSplashAd(adSlotConfig, slotId);
                if (ad != null) {
                    result = new CachedSplashResult(ad);
                    break;
                }
                YouDaoLog.d("Splash load loadCachedAd index ad detail info empty continue");
                // A config whose ad cannot be built is reported with failure code 5, and the walk
                // moves on to the next position.
                SplashFailureReporter.reportSplashFailure(slotId, 5);
            } else {
                YouDaoLog.d("Splash load loadCachedAd index ad empty continue");
            }
        }
        YouDaoLog.d("Splash load loadCachedAd update index = " + index);
        // index has already moved one past the last checked position, so a hit at 2 stores 3, and
        // with no hit all 4 steps wrap it back to the start index.
        SplashAdHelper.setRetryCount(index);
        return result;

    }

    @Override
    public void onPostExecute(CachedSplashResult result) {
        super.onPostExecute(result);
        // listener is called without a null check, so the task must be built with a non-null
        // callback, and result may be null.
        listener.onResult(result);
    }

    public interface CachedSplashCallback {

        /**
         * @param result 缓存广告
         */
        void onResult(CachedSplashResult result);
    }

    public static class CachedSplashResult {

        public boolean fallback;
        public YoudaoSplashAdV2 ad;

        public CachedSplashResult(YoudaoSplashAdV2 ad) {
            this.ad = ad;
        }

        public CachedSplashResult(boolean fallback) {
            this.fallback = fallback;
        }
    }
}
