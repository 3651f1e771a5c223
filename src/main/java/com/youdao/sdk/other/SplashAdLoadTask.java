/*
 * Loads the base splash ad from the local database on a background thread and returns it to a
 * callback on the main thread, or null when none can be built.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

public final class SplashAdLoadTask extends AsyncTask<String, Void, YoudaoSplashAdV2> {

    public SplashAdCallback listener;


    public SplashAdLoadTask(SplashAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public YoudaoSplashAdV2 doInBackground(String... id) {
        // A missing or empty slot id skips the database and yields null.
        final String slotId = id.length > 0 ? id[0] : "";
        if (!TextUtils.isEmpty(slotId)) {
            // The config is looked up by the fixed ad id "base_ad_id", not by the slot.
            AdSlotConfig adSlotConfig = YoudaoAdSdkDatabase.getInstance().getSplashAdDao().findAdConfigByAdId("base_ad_id");
            if (adSlotConfig != null) {
                return SplashAdHelper.createSplashAd(adSlotConfig, slotId);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(YoudaoSplashAdV2 ad) {
        super.onPostExecute(ad);
        // A null callback is allowed; the loaded ad is then dropped.
        if (listener != null) {
            listener.onSplashAdLoaded(ad);
        }
    }

    public interface SplashAdCallback {

        void onSplashAdLoaded(YoudaoSplashAdV2 ad);
    }
}
