/*
 * Adapts the Baidu reward-video SDK to the shared video-adapter base class. handle() inits the
 * SDK, reports the request and loads an ad along one of two paths. In the SDK-bidding path it
 * attaches a proxy listener and loads a prebuilt ad from adSource with its token; otherwise it
 * creates and loads its own RewardVideoAd. SDK callbacks feed reporting, base-class success,
 * failure and click hooks, and the outer listener. showRewardVideo() then plays whatever ad
 * handle() stored, and destroy() drops it.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.bidding.BaiduRewardVideoAdListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class BdVideoAdapter extends AdViewVideoAdapter {
    /**
     * Either the ad handed over in adSource for SDK bidding or one built here; it is cleared at
     * the start of each handle() and by destroy().
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Boot time taken when the request is reported, so onAdLoaded can compute responseTime from
     * it.
     */
    private long reqTime ;
    @Override
    public void resume() {
    }

    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("disposeError: %s", new YdError(ydError.getCode(), ydError.getMsg()));
        // Converts the numeric error code and adv_id to strings so the base class gets a uniform
        // ErrorInfo tied to this ad source.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = ydError.getCode() + "";
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void biddingResult(boolean isWin, int winnerPrice, int secondPrice, int failReason) {
        // Bid outcomes are passed to the SDK only for client-to-server bidding sources; other
        // sources, or a null source, are ignored.
        if (adSource == null || !adSource.isC2SBidAd) return;
        if (mRewardVideoAd != null) {
            if (isWin) {
                // The SDK receives the second price as text, for example 150 becomes "150".
                mRewardVideoAd.biddingSuccess(secondPrice + "");
            } else {
                // A loss is reported with a fixed code, whatever failReason was passed in.
                mRewardVideoAd.biddingFail("203");
            }
        }
    }

    @Override
    public void handle() {
        // Nothing is requested or reported until the base class confirms the config is ready.
        if (!isConfigDataReady()) {
            return;
        }

        Activity activity = getActivity();
        // The application context is used so SDK init does not hold the activity; a missing
        // activity ends the request as error -1.
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (context == null) {
            disposeError(new YdError(-1, "BdRewardVideoAd context is null"));
            return;
        }

        // The SDK must be initialized with the app id before an ad is created or loaded.
        BdAdManagerHolder.init(context, adSource.app_id);
        // Clearing the old ad means that, if the bidding path finds no usable ad object,
        // showRewardVideo reports no ad instead of replaying a stale one.
        mRewardVideoAd = null;
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // Taken after the request report, so responseTime measures only the wait for the SDK.
        reqTime = DeviceUtil.getBootTime();
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                // Schedules message 0 after adSource.timeout milliseconds, so the base class can
                // time the bid out if no load arrives first.
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }

            // The instanceof check also rules out null; without a matching listener no callbacks
            // reach this adapter.
            if (adSource.baiduAdListener != null && adSource.baiduAdListener instanceof BaiduRewardVideoAdListener) {
                ((BaiduRewardVideoAdListener) adSource.baiduAdListener).setProxyListener(new BaiduRewardVideoAdListener.ProxyBaiduRewradVideoListener() {
                    @Override
                    public void onAdShow() {
                        Timber.d("onVideoPlayStart");
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdSkip(float percentage) {
                    }

                    @Override
                    public void onAdClick() {
                        Timber.d("onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        BdVideoAdapter.this.onYdAdClick("");

                    }

                    @Override
                    public void onAdClose(float percentage) {
                        Timber.d("onPageDismiss");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        Timber.d("onVideoPlayError: " + reason);
                        BdVideoAdapter.this.disposeError(new YdError(reason));
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        Timber.d("VideoDownloadFailed");
                        BdVideoAdapter.this.disposeError(new YdError("VideoDownloadFailed"));
                    }

                    @Override
                    public void playCompletion() {
                        Timber.d("onVideoPlayEnd");
                        if (listener != null) {
                            listener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Timber.d("loadRewardVideoAd，onRewardVideoAdLoad");
                        // For example reqTime 1000 and load at 1350 give a responseTime of 350.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        Timber.d("onRewardVideoAdLoad");
                        BdVideoAdapter.this.onYdAdSuccess();
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        Timber.d("onRewardVerify");
                        if (listener == null) return;
                        // The reward value falls back to the floor when no price is set, for
                        // example price 0 and bidfloor 50 give 50.
                        double price = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                        listener.onVideoReward(price);
                    }
                });
            }

            // If the prebuilt object is not a RewardVideoAd, nothing is loaded and mRewardVideoAd
            // stays null.
            if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof RewardVideoAd) {
                mRewardVideoAd = (RewardVideoAd) adSource.baiduAdManager;
                mRewardVideoAd.loadBiddingAd(adSource.token);
            }
        } else {
            // Non-bidding path: this adapter builds its own listener and ad, so no token is used.
            RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    Timber.d("onVideoPlayStart");
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onAdSkip(float percentage) {
                }

                @Override
                public void onAdClick() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    BdVideoAdapter.this.onYdAdClick("");

                }

                @Override
                public void onAdClose(float percentage) {
                    Timber.d("onPageDismiss");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onAdFailed(String reason) {
                    Timber.d("onVideoPlayError: " + reason);
                    BdVideoAdapter.this.disposeError(new YdError(reason));
                }

                @Override
                public void onVideoDownloadFailed() {
                    Timber.d("VideoDownloadFailed");
                    BdVideoAdapter.this.disposeError(new YdError("VideoDownloadFailed"));
                }

                @Override
                public void playCompletion() {
                    Timber.d("onVideoPlayEnd");
                    if (listener != null) {
                        listener.onVideoCompleted();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Timber.d("loadRewardVideoAd，onRewardVideoAdLoad");
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    Timber.d("onRewardVideoAdLoad");
                    // For client-to-server bidding the SDK's eCPM becomes the source price; a
                    // non-numeric value leaves the previous price in place.
                    if (adSource.isC2SBidAd && mRewardVideoAd != null) {
                        try {
                            int price = Integer.parseInt(mRewardVideoAd.getECPMLevel());
                            adSource.price = price;
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // Success is signalled after reporting and after any price update, so later
                    // bidding sees the parsed price.
                    BdVideoAdapter.this.onYdAdSuccess();
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    Timber.d("onRewardVerify");
                    if (listener == null) return;
                    double price = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                    listener.onVideoReward(price);

                }
            } ;

            // 创建RewardVideoAd对象
            mRewardVideoAd = new RewardVideoAd(activityRef.get(), adSource.tagid, rewardVideoAdListener, false);
            // 加载数据
            mRewardVideoAd.load();
        }
        // Logged on both paths; the load result arrives later through the listener callbacks.
        Timber.d("load");
    }

    @Override
    public void getVideoReady() {

    }

    @Override
    public void showRewardVideo() {
        // The base class runs first, and it may affect the isTimeout check that follows.
        super.showRewardVideo();
        // Once the request has timed out the ad is not shown, and no failure is reported here.
        if (!isTimeout) {
            // 展示广告
            if (mRewardVideoAd != null) {
                mRewardVideoAd.show();
                // The ad is marked not ready after one show, so it is not treated as available
                // again.
                isVideoReady = false;
            } else {
                // Reached when handle() never stored an ad, for example when the bidding path had
                // no usable ad object.
                listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the SDK ad; a later show will report failure until handle() runs again.
        mRewardVideoAd = null;
    }

    private static int networkType() {
        return 5;
    }

    /**
     * The adapter is registered only when the SDK class is on the classpath; the registry key
     * joins a fixed prefix with networkType().
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.RewardVideoAd");
            registry.registerClass("百度_" + networkType(), BdVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.d("注册失败：%s", e.getMessage());
        }
    }
}
