/*
 * Adapts the GDT unified interstitial SDK to the base full-screen video adapter. The static load
 * hook registers the class only when the SDK class can be found. handle() reports the request,
 * initialises the SDK, builds the ad object and starts a full-screen load. SDK callbacks in
 * adListener then report response, display and click and forward them to the base listener.
 * handle() must run first because showRewardVideo, biddingResult, destroy and the callbacks all
 * work on the iad it creates, and onADReceive measures response time from the reqTime it records.
 */
package com.yd.saas.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import timber.log.Timber;

/**
 * 广点通全屏视频
 */
public class GdtFullVideoAdapter extends AdViewFullVideoAdapter {
    private UnifiedInterstitialAD iad;
    private long reqTime;

    /**
     * Class.forName probes for the SDK class; if it is missing the exception is logged and the
     * adapter is never registered. The registry key joins the label with networkType(), giving
     * "广点通_13".
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
            registry.registerClass("广点通_" + networkType(), GdtFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e("注册失败：%s", e.getMessage());
        }
    }

    /**
     * Acts only for client-side bid ads whose iad already exists. A win forwards bidWinPrice. A
     * loss picks a reason string from dspId: 5 or anything from 900 up gives "3", 2 gives "1", and
     * every other id gives "2". For example, dspId 901 sends "3" and dspId 7 sends "2".
     */
    @Override
    public void biddingResult(boolean isWin, int bidWinPrice, int secondPrice, int dspId) {
        if (null != adSource && adSource.isC2SBidAd) {
            if (iad == null) {
                return;
            }
            if (isWin) {
                iad.sendWinNotification(bidWinPrice);
            } else {
                //判断竞败原因
                if (dspId == 5 || dspId >= 900) {
                    iad.sendLossNotification(bidWinPrice, 1, "3");
                } else if (dspId == 2) {
                    iad.sendLossNotification(bidWinPrice, 1, "1");
                } else {
                    //其他DSP
                    iad.sendLossNotification(bidWinPrice, 1, "2");
                }
            }
        }
    }

    /**
     * Copies the error code and message into an ErrorInfo, turning the numbers into strings, and
     * tags it with the source's adv_id and tagid before passing it to onFailed. It reads adSource,
     * so it needs adSource to be set.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        // When the config is not ready nothing is requested and no error is raised.
        if (isConfigDataReady()) {
            Activity activity = getActivity();
            // The application context only serves to check that an activity is present; the SDK
            // itself receives the activity from activityRef.
            Context context = activity != null ? activity.getApplicationContext() : null;
            if (context != null) {
                ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
                // Boot-clock start of the request; onADReceive subtracts it to get responseTime.
                reqTime = DeviceUtil.getBootTime();// 起始时间
                GDTManagerHolder.init(activityRef.get(), adSource.app_id);
                // For SDK bidding, the handler is sent message 0 after adSource.timeout, and the
                // ad is built with the bid token.
                if (adSource.isSDKBidAd) {
                    isSdkBidAd = true;
                    if (null != sdkBidTimeHandler) {
                        sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                    }
                    iad = new UnifiedInterstitialAD(activityRef.get(), adSource.tagid, adListener, null, adSource.token);
                } else {
                    iad = new UnifiedInterstitialAD(activityRef.get(), adSource.tagid, adListener);
                }
                // The load result arrives asynchronously through adListener, either as onADReceive
                // or as onNoAD.
                iad.loadFullScreenAD();
                Timber.d("load");
            } else {
                disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
            }
        }
    }

    @Override
    public void showRewardVideo() {
        // The base method runs before the validity check, so it runs even when nothing can be
        // shown.
        super.showRewardVideo();
        // Shows only a created ad that the SDK still reports as valid, then clears isVideoReady.
        // Otherwise it fails with code 400.
        if (iad != null && iad.isValid()) {
            iad.showFullScreenAD(getActivity());
            isVideoReady = false;
        } else {
            disposeError(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        // Releases the SDK ad and nulls it, so later biddingResult calls return early and show
        // calls take the error path.
        super.destroy();
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Built when the instance is constructed, so it is ready before handle() passes it to the SDK.
     */
    private UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            // Client-side bidding takes the price from the SDK's eCPM. SDK bidding instead hands
            // the configured bidfloor back to the SDK as the bid eCPM.
            if (null != adSource && null != iad) {
                if (adSource.isC2SBidAd) {
                    adSource.price = iad.getECPM();
                }
                if (isSdkBidAd) {
                    iad.setBidECPM(adSource.bidfloor);
                }
            }
            // Elapsed boot time since handle(), for example 1500 − 1200 = 300.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // Success is signalled as soon as the ad is received, without waiting for
            // onVideoCached or onRenderSuccess.
            onYdAdSuccess();
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            // The SDK error code and message pass through unchanged to the common failure path.
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }

        @Override
        public void onADExposure() {
            Timber.d("onVideoPlayStart");
            // Exposure counts as a display and is forwarded as the start of video playback.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (null != listener) {
                listener.onVideoPlayStart();
            }
        }

        @Override
        public void onADClicked() {
            Timber.d("onAdClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADClosed() {
            // Closing the ad is forwarded as a page dismissal.
            Timber.d("onPageDismiss");
            if (null != listener) {
                listener.onPageDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
            // A render failure is reported with code -1 through the same failure path as a load
            // failure.
            disposeError(new YdError(-1, "GDT loadFullVideoAd onRenderFail"));
        }
    };

    /**
     * Fixed network number used in the registration key.
     */
    private static int networkType() {
        return 13;
    }
}
