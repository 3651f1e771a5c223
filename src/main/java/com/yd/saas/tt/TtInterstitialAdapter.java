/*
 * Loads one full-screen video ad through the ad SDK and presents it as an interstitial. handle()
 * checks the config, reports the request, initialises the SDK manager, builds a slot and starts
 * the load. The load callback stores the ad in mTTAd, binds the display, click and close
 * listeners, and records the response time from reqTime. Readiness and success are signalled only
 * from the later cached callback. Showing consumes mTTAd, so each loaded ad is shown at most once
 * and another handle() is needed for the next one.
 */
package com.yd.saas.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import timber.log.Timber;

public class TtInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * Boot time taken when the request is reported, subtracted in the load callback to get
     * adSource.responseTime.
     */
    private long reqTime;
    /**
     * The loaded ad waiting to be shown; null before a load, after a show and after destroy().
     */
    private TTFullScreenVideoAd mTTAd;

    /**
     * Class.forName throws when the SDK is not on the classpath, so registration is skipped and
     * the error only logged; the key is a fixed prefix plus networkType(), which is 2 here.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass("\u5934\u6761_" + networkType(), TtInterstitialAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void destroy() {
        if (mTTAd != null){
            mTTAd = null;
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Turns a YdError into an ErrorInfo tagged with the source's adv_id and tagid, with the code
     * converted to a string, and hands it to onFailed.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.e(error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Returns without reporting or failing when the config is not ready.
        if (!isConfigDataReady()) return;
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        // Needs activityRef to hold a live activity, because its application context is used for
        // SDK initialisation; an init failure goes through disposeError.
        if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id)) {
            disposeError(new YdError("TtInterstitialAdapter not init."));
            return;
        }
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        if (mTTAdManager == null) {
            // A null manager is reported only when a listener is attached; otherwise handle()
            // returns silently.
            if (listener != null) {
                disposeError(new YdError("TTAdManager is null"));
            }
            return;
        }
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());
        // Requests a single ad with a square express size of width by width in vertical
        // orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, width)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                disposeError(new YdError(code, message));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Stored as soon as it loads, before caching; the show methods check only mTTAd,
                // not isIntersReady.
                mTTAd = ttFullScreenVideoAd;
                bindAdListener(ttFullScreenVideoAd);
                // Example: reqTime 1000 and a callback at 1350 give a responseTime of 350.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only the parameterless cached callback marks the ad ready; the overload that
                // receives the ad does nothing.
                TtInterstitialAdapter.this.isIntersReady = true;
                TtInterstitialAdapter.this.onYdAdSuccess();
            }
        });
    }

    /**
     * Attaches reporting for display, click and close, then adds a download listener only for
     * download-type ads; every download callback is empty.
     */
    private void bindAdListener(TTFullScreenVideoAd ad){
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Timber.d("onAdShow");
                // The display is reported before the listener is told, and it is reported even
                // with no listener.
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdDisplay();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Timber.d("onAdVideoBarClick");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                // The click is reported first, then forwarded through onYdAdClick with an empty
                // string.
                onYdAdClick("");
            }

            @Override
            public void onAdClose() {
                Timber.d("onAdClose");
                if (listener != null) {
                    listener.onAdClosed();
                }}

            @Override
            public void onVideoComplete() {
                Timber.d("onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Timber.d("onSkippedVideo");
            }
        });

        // Ads of any other interaction type return here with only the interaction listener bound.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            Timber.d("is\'t download ad");
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    @Override
    public void showInterstitialAd() {
        Timber.d("showInterstitialAd");
        super.showInterstitialAd();
        if (mTTAd == null || activityRef == null){
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            // A destroyed activity skips the show and keeps mTTAd, so a later call can still show
            // it.
            if (activity.isDestroyed()) return;
            mTTAd.showFullScreenVideoAd(activity);
            // Clearing readiness and dropping the ad makes any further show call return at the
            // guard.
            isIntersReady = false;
            mTTAd = null;
        }
    }

    /**
     * Unlike the no-argument variant, this one does not call super and ignores activityRef.
     */
    @Override
    public void showInterstitialAd(Activity activity) {
        Timber.d("showInterstitialAd activity");
        if (mTTAd == null || activity == null){
            return;
        }
        if (activity.isDestroyed()) return;
        mTTAd.showFullScreenVideoAd(activity);
        isIntersReady = false;
        mTTAd = null;
    }

    @Override
    public void biddingResult(boolean isWin, int price, int winPrice, int adnId) {

    }

    /**
     * Part of the registry key; the native adapter returns 3, so the two register under different
     * keys.
     */
    private static int networkType() {
        return 2;
    }


}
