/*
 * Loads one full-screen video ad through the openadsdk SDK, with a load step and a separate show
 * step. handle() requires an activity with an application context, reports the request,
 * initialises the shared SDK holder and asks for one vertical ad. When the ad loads it is stored
 * in mTTAd, its listeners are bound and the response time is recorded. onYdAdSuccess is only
 * called once the no-argument cached callback fires. showRewardVideo then plays mTTAd on the
 * current activity and clears isVideoReady. Failures go through disposeError to onFailed.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import timber.log.Timber;

/**
 * 穿山甲全屏视频
 */
public class TtFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Registers under "头条_" plus networkType() when TTAdNative can be loaded. A missing class is
     * logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("头条_" + networkType(), TtFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }
    /**
     * The loaded ad. It is set in onFullScreenVideoAdLoad, played by showRewardVideo and dropped
     * by destroy.
     */
    private TTFullScreenVideoAd mTTAd;
    /**
     * Boot-time stamp taken before the SDK request and used to compute adSource.responseTime on
     * load.
     */
    private long reqTime;


    @Override
    protected void disposeError(YdError error) {
        // Logs a copy of the error, then fills ErrorInfo with adv_id and code as text, tagid and
        // message, and calls onFailed.
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            // When there is no activity, the context stays null. The request then fails with code
            // -1 before any request report is sent.
            Activity activity = getActivity();
            Context context = activity != null ? activity.getApplicationContext() : null;
            if (context == null) {
                disposeError(new YdError(-1, "TTFullVideoAd context is null"));
                return;
            }
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            // 初始化SDK
            reqTime = DeviceUtil.getBootTime();
            // Initialisation uses the application context of the activity in activityRef and
            // adSource.app_id. A false return fails the request.
            if(!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id)){
                disposeError(new YdError("TtFullVideoAdapter not init."));
                return;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            // When listener is null, a null manager ends the request silently. Otherwise the
            // failure goes through disposeError.
            if (mTTAdManager == null) {
                if(listener == null) return;
                disposeError(new YdError("TTAdManager is null"));
                return;
            }
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());

            mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(adSource.tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setOrientation(TTAdConstant.VERTICAL).build(), new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    disposeError(new YdError(i,s));
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // Listeners are bound as soon as the ad object arrives, before caching
                    // finishes, so they are in place before any show.
                    mTTAd = ttFullScreenVideoAd;
                    bindAdListener(mTTAd);
                    // Response time is measured at load, not at caching. For example, a request at
                    // 1000 and a load at 1400 give 400.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                }

                @Override
                public void onFullScreenVideoCached() {
                    // Readiness is signalled only from the no-argument cached callback, after the
                    // video is cached instead of on load. The overload that takes an ad does
                    // nothing.
                    onYdAdSuccess();
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        }
    }

    private void bindAdListener(TTFullScreenVideoAd ad) {
        // A show reports a display and starts onVideoPlayStart. A bar click reports a click and
        // calls onYdAdClick(""). Close sends onPageDismiss. Completion and skip are only logged.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Timber.d("onAdShow");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) listener.onVideoPlayStart();
            }

            @Override
            public void onAdVideoBarClick() {
                Timber.d("onAdVideoBarClick");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                onYdAdClick("");
            }

            @Override
            public void onAdClose() {
                Timber.d("onAdClose");
                if (listener != null) listener.onPageDismiss();
            }

            @Override
            public void onVideoComplete() {
                Timber.d("onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Timber.d("onSkippedVideo");
            }
        });
        // Only download ads get a download listener, and every callback in that listener is empty.
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            Timber.d("is not download ad");
            return;
        }
        //可选，下载监听设置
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public void showRewardVideo() {
        // Calls the superclass first. It then plays only when an ad has loaded, activityRef is set
        // and its activity exists and is not destroyed. In any other case it returns without
        // touching isVideoReady.
        super.showRewardVideo();
        Timber.d("showInterstitialAd");
        if (mTTAd != null && activityRef != null) {
            Activity activity = activityRef.get();
            if (activity == null) return;
            if (activity.isDestroyed()) {
                return;
            }
            mTTAd.showFullScreenVideoAd(activity);
            // isVideoReady is set false once the ad has been handed to the SDK to show.
            isVideoReady = false;
        }
    }


    @Override
    public void destroy() {
        // After the superclass cleanup, only the reference is dropped. The SDK ad object gets no
        // destroy call here.
        super.destroy();
        if (mTTAd != null) {
            mTTAd = null;
        }
    }

    /**
     * Supplies the suffix of the registry key built in load.
     */
    private static int networkType() {
        return 13;
    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int reason, int token) {

    }
}
