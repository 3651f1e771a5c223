/*
 * Adapts a rewarded-video ad SDK to the host framework's video-adapter contract. The static load
 * hook registers the class only when the SDK's reward-video type can be found on the classpath.
 * handle() checks the config and reports a request, then initializes the SDK through
 * TTAdManagerHolder, builds an ad slot and starts an asynchronous load. The load callback stores
 * the ad and attaches listeners that pass show, click, close, completion and reward events to the
 * framework listener and ReportHelper. showRewardVideo() needs a stored ad, moves to the main
 * thread and consumes the ad, so each loaded ad is shown at most once.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import timber.log.Timber;

public class TtVideoAdapter extends AdViewVideoAdapter {
    /**
     * Boot-time timestamp taken when the request is sent; onRewardVideoAdLoad subtracts it from
     * the current boot time to get responseTime.
     */
    private long reqTime;
    /**
     * Loaded ad, kept from the load callback until showAd; it is cleared after showing or on
     * destroy, so null means nothing is ready to show.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private boolean mHasShowDownloadActive = false;

    /**
     * Class.forName throws ClassNotFoundException when the SDK type is absent, so registration
     * happens only when the SDK is linked; a missing class is only logged.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd") != null) {
                // The registry key is the literal prefix joined to networkType(), so it is that
                // prefix followed by "5".
                registry.registerClass("头条_" + networkType(), TtVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    private static int networkType() {
        return 5;
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        // Copies the ad source ids and the error code and message into an ErrorInfo; adv_id and
        // code are stored as strings, and onFailed passes the result to the framework.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        Timber.d("handle tt isConfigDataReady: %s", isConfigDataReady());
        // Returns without any report or failure callback when the config is not ready, so the
        // caller sees neither success nor error.
        if (!isConfigDataReady()) return;
        // 上报次构造请求数
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // Taken after the request report, so responseTime covers the time from here to the SDK's
        // load callback.
        reqTime = DeviceUtil.getBootTime();
        TTAdManagerHolder ttAdManagerHolder = TTAdManagerHolder.newInstance();
        // init returns false when the holder refuses the app id (changed or empty after CSJ
        // initialization) or when SDK initialization throws; the load is then ended as an error.
        if (!ttAdManagerHolder.init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id)) {
            disposeError(new YdError("TtVideoAdapter not init."));
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            disposeError(new YdError("tt_ad is not initialize"));
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activityRef.get());
        // 广告类型
        AdSlot adSlot;
        // 根据广告类型，区分不同的广告样式
        if (isExpress) {
            // 模板广告按屏幕尺寸（dp）设置可接受的宽高
            int widthDp = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
            int heightDp = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
            Timber.d("widthDp: %s, heightDp: %s", widthDp, heightDp);
            // Both branches set the same code id, deep-link support, ad count and vertical
            // orientation; only express slots add the accepted view size.
            adSlot = new AdSlot.Builder()
                    .setCodeId(adSource.tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adSource.tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }
        // The load is asynchronous: handle() returns right after this call, and every result
        // arrives through the listener below.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors take the same path as other failures, through disposeError to
                // onFailed.
                disposeError(new YdError(code, message));
            }

            //激励视频广告缓存成功回调
            @Override
            public void onRewardVideoCached() {
                Timber.d("onRewardVideoCached");
                // Success is reported to the framework when the video is cached, not in
                // onRewardVideoAdLoad; the overload that receives the ad does nothing.
                onYdAdSuccess();
            }

            //激励视频广告缓存成功回调
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            //视频广告加载回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Timber.d("onRewardVideoAdLoad");
                // 上报响应数
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // Storing the ad here is what lets showAd proceed; the listeners are attached
                // before any show, so they receive every playback event.
                mttRewardVideoAd = ad;
                //激励视频广告的交互监听器
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Timber.d("onAdShow");
                        // 上报次成功展示数（c）
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if (null != listener) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Timber.d("onAdVideoBarClick");
                        // The click goes to the framework first and is then reported.
                        onYdAdClick("");
                        // 上报次成功点击数
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    }

                    @Override
                    public void onAdClose() {
                        Timber.d("onAdClose");
                        if (null != listener) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Timber.d("onVideoComplete");
                        if (null != listener) {
                            listener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        Timber.d("onVideoError");
                        // A playback error goes through the same failure path as a load error.
                        disposeError(new YdError("获取广告失败-TT"));
                    }

                    /** 奖励验证回调，按价格（无则底价）发放奖励
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Timber.d("onRewardVerify");
                        // A reward is paid only when the SDK verified it, and the SDK's amount and
                        // name are ignored; the value passed is price when it is positive,
                        // otherwise bidfloor, e.g. price 0 with bidfloor 12.5 pays 12.5.
                        if (rewardVerify && listener != null) {
                            double rewardPrice = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                            listener.onVideoReward(rewardPrice);
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        Timber.d("onRewardArrived");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Timber.d("onSkippedVideo");
                    }
                });

                // The download listener tracks only mHasShowDownloadActive, which is reset on idle
                // and set on the first active progress; the other states are just logged.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Timber.d("onIdle");
                        mHasShowDownloadActive = false;
                    }

                    /**
                     * 下载中
                     *
                     * @param totalBytes   下载总大小
                     * @param currBytes    当前下载的大小
                     * @param fileName     下载的文件名
                     * @param appName      app的名字
                     */
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("onDownloadActive");
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("onDownloadPaused");
                    }

                    /**
                     * 下载失败
                     *
                     * @param totalBytes   下载总大小
                     * @param currBytes    当前下载的大小
                     * @param fileName     下载的文件名
                     * @param appName      app的名字
                     */
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Timber.d("onDownloadFailed");
                    }

                    /**
                     * 下载完成
                     *
                     * @param totalBytes   下载总大小
                     * @param fileName     下载的文件名
                     * @param appName      app的名字
                     */
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Timber.d("onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Timber.d("onInstalled");
                    }
                });
            }
        });
        Timber.d("load");
    }

    @Override
    public void getVideoReady() {

    }

    @Override
    public void showRewardVideo() {
        Timber.d("show video, thread: %s", Thread.currentThread().getName());
        // When already on the main looper the ad is shown at once; otherwise the call is posted to
        // a main-thread Handler, so showAd always runs on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        });
    }

    private void showAd() {
        Activity activity = getActivity();
        // Showing needs both a stored ad and a live activity; if either is missing, the listener
        // gets onAdFailed instead.
        if (mttRewardVideoAd != null && activity != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            // Clearing the ready flag and the ad means a second show call fails through the else
            // branch until a new load completes.
            isVideoReady = false;
            mttRewardVideoAd = null;
        } else {
            if (listener != null) {
                listener.onAdFailed(new YdError("rewardvideo show error"));
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Drops the ad reference, so a later show reports failure.
        mttRewardVideoAd = null;
    }

    @Override
    public void biddingResult(boolean isSuccess, int winPrice, int type, int adnId) {

    }
}
