/*
 * Loads one full-screen video ad from the SDK and shows it on request. handle() takes the
 * application context, sets up the SDK, clears any earlier ad and starts an asynchronous load. The
 * first ad of a successful result is stored in mRewardVideoAd and onYdAdSuccess is called, while
 * errors go through disposeError to onFailed. showRewardVideo() needs that stored ad: it attaches
 * an interaction listener that turns playback events into reports and listener calls, then plays
 * the ad. For client-side bidding, the ad's ECPM becomes adSource.price, and biddingResult later
 * sets the settled price on it.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.util.List;

import timber.log.Timber;

/**
 * 快手全屏视频
 */
public class KSFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Holds the loaded ad between the load callback and showRewardVideo(); handle() and destroy()
     * reset it to null.
     */
    private KsFullScreenVideoAd mRewardVideoAd;
    private long reqTime;

    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            if (Class.forName("com.kwad.sdk.api.KsFullScreenVideoAd") != null) {
                adViewAdRegistry.registerClass("快手_" + networkType(), KSFullVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.d("注册失败：%s", e.getMessage());
        }
    }

    @Override
    public void biddingResult(final boolean isWin, int ecpm, int secondBestEcpm, int reason) {
        // Only a win for a client-side-bid source with a loaded ad is passed on. The ad is charged
        // secondBestEcpm if it is positive, otherwise ecpm; for example, 400 and 250 set 250,
        // while 400 and 0 set 400.
        if (isWin && adSource != null && adSource.isC2SBidAd && mRewardVideoAd != null) {
            if (secondBestEcpm > 0) {
                mRewardVideoAd.setBidEcpm(secondBestEcpm);
            } else {
                mRewardVideoAd.setBidEcpm(ecpm);
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        // The SDK is given the application context; with no activity, the load fails with code -1
        // before any request is reported.
        Context context = null;
        Activity activity = getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        if (context == null) {
            disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
            return;
        }
        KSAdManagerHolder.init(context, adSource.app_id);
        //重置已加载的广告
        mRewardVideoAd = null;
        // posId stays 0 if tagid does not parse as a long, and the load still goes ahead.
        long posId = 0;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.d("广告位ID解析异常：" + adSource.tagid);
        }
        // The request is reported only after the context check and SDK init have passed, with a
        // count of 1.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            public void onError(int code, String msg) {
                disposeError(new YdError(code, "loadRewardVideoAd，onError，" + msg));
            }

            // This method and onRequestResult are left empty; only onFullScreenVideoAdLoad and
            // onError decide the outcome.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {

            }

            public void onRequestResult(int adNumber) {

            }

            // Only the first ad is used. A null or empty list is reported as an error.
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                Timber.d("loadRewardVideoAd，onRewardVideoAdLoad，adList.size: %s", (adList != null ? adList.size() : 0));
                if (adList != null && adList.size() > 0) {
                    mRewardVideoAd = adList.get(0);
                    if (adSource != null && adSource.isC2SBidAd && mRewardVideoAd != null) {
                        adSource.price = mRewardVideoAd.getECPM();
                    }
                    // Response time is recorded only when an ad was received.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    Timber.d("onRewardVideoAdLoad");
                    onYdAdSuccess();
                } else {
                    disposeError(new YdError(-1, "loadFullScreenVideoAd，onFullScreenVideoAdLoad，adList is empty"));
                }
            }
        });
        Timber.d("load");
    }

    public void showRewardVideo() {
        super.showRewardVideo();
        // Showing needs a stored ad that the SDK still reports as enabled; otherwise code 400 goes
        // to the listener, if there is one, and nothing is shown.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            if (listener != null) {
                listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            }
            return;
        }
        // The interaction listener is attached before showing, so callbacks during playback reach
        // it.
        mRewardVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Timber.d("onAdClicked");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                onYdAdClick("");
            }

            @Override
            public void onPageDismiss() {
                Timber.d("onPageDismiss");
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Timber.d("onVideoPlayError: " + code + ", extra: " + extra);
                // A playback error goes into the same failure path as a load error.
                disposeError(new YdError(code, "extra: " + extra));
            }

            @Override
            public void onVideoPlayEnd() {
                Timber.d("onVideoPlayEnd");
            }

            @Override
            public void onSkippedVideo() {
                Timber.d("onSkippedVideo");
            }

            @Override
            public void onVideoPlayStart() {
                Timber.d("onVideoPlayStart");
                // The display report is tied to the start of playback.
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }
        });

        // Sound is enabled exactly when isMute is false.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(!isMute)
                .build();
        mRewardVideoAd.showFullScreenVideoAd(activityRef.get(), config);
        // isVideoReady is cleared right after the show call, whether or not playback later fails.
        isVideoReady = false;
    }

    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
        mRewardVideoAd = null;
    }

    /**
     * Fixed number that forms the second half of the registry key in load().
     */
    private static int networkType() {
        return 13;
    }
}
