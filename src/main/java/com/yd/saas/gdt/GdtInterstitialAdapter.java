/*
 * Adapts the GDT unified interstitial SDK to the base interstitial adapter. handle() reports the
 * request, initialises the SDK, builds the ad object and calls loadAD. adListener reports
 * response, display and click, and it marks the ad ready only when rendering succeeds. The show
 * methods, biddingResult and destroy all depend on the iad that handle() creates. reqTime is
 * shared between handle() and onADReceive for timing.
 */
package com.yd.saas.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import timber.log.Timber;

/**
 * 广点通模板插屏
 */
public class GdtInterstitialAdapter extends AdViewInterstitialAdapter {
    private UnifiedInterstitialAD iad;
    private long reqTime;

    /**
     * Acts only for client-side bid ads once iad exists. A win forwards bidWinPrice. A loss sends
     * reason "3" for dspId 5 or any id from 900 up, "1" for dspId 2, and "2" otherwise. For
     * example, dspId 2 sends "1".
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
     * Registers under "广点通_2" only when the SDK class loads; a missing class is logged and
     * registration is skipped.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            if (null != Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
                registry.registerClass("广点通_" + networkType(), GdtInterstitialAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the SDK ad is released and nulled, so later show calls
        // become no-ops.
        super.destroy();
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void handle() {
        // Unlike the full-screen adapter, no activity check is made here; activityRef.get() is
        // passed straight to the SDK.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            // Start time for the responseTime that onADReceive computes.
            reqTime = DeviceUtil.getBootTime();
            GDTManagerHolder.init(activityRef.get(), adSource.app_id);
            // For SDK bidding, the handler is sent message 0 after adSource.timeout, and the ad is
            // built with the bid token.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (null != sdkBidTimeHandler) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                iad = new UnifiedInterstitialAD(activityRef.get(), adSource.tagid, adListener, null, adSource.token);
            } else {
                iad = new UnifiedInterstitialAD(activityRef.get(), adSource.tagid, adListener);
            }
            // Outcome arrives through adListener: onNoAD on failure, or onADReceive followed by
            // onRenderSuccess or onRenderFail.
            iad.loadAD();
        }
    }

    @Override
    protected void disposeError(YdError error) {
        // Logs the error, then converts it to an ErrorInfo with string code and message plus the
        // source's adv_id and tagid for onFailed. It needs adSource to be set.
        Timber.d("interstitial-error-gdt ==== %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void resume() {
    }

    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
        // Calls super first and shows only if an ad was created. isIntersReady is cleared so the
        // same ad is not treated as ready again. With no ad it silently does nothing.
        if (iad != null) {
            iad.show();
            isIntersReady = false;
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // Shows on the given activity, but only when both the ad and the activity are present.
        // This overload does not call the base method.
        if (null != iad && null != activity) {
            iad.show(activity);
            isIntersReady = false;
        }
    }

    private UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            // Client-side bidding takes the price from the SDK eCPM. SDK bidding hands bidfloor
            // back as the bid eCPM.
            if (null != adSource && null != iad) {
                if (adSource.isC2SBidAd) {
                    adSource.price = iad.getECPM();
                }
                if (isSdkBidAd) {
                    iad.setBidECPM(adSource.bidfloor);
                }
            }
            // Response time is the boot time elapsed since handle(). Success is not signalled
            // here, only the response report.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        }

        @Override
        public void onNoAD(AdError adError) {
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }

        @Override
        public void onADExposure() {
            // The display report comes from the SDK exposure callback, not from the show call.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (null != listener) {
                listener.onAdDisplay();
            }
        }

        @Override
        public void onADClicked() {
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }

        // Closing is forwarded only when a listener is attached.
        @Override
        public void onADClosed() {
            if (null != listener) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onRenderSuccess() {
            // Rendering, not receipt, marks the ad ready and triggers the success callback, so a
            // received ad that fails to render reports failure instead.
            isIntersReady = true;
            onYdAdSuccess();
        }

        @Override
        public void onRenderFail() {
            // A render failure goes through the common failure path with code -1.
            disposeError(new YdError(-1, "GDT Interstitial onRenderFail"));
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpened() {
        }
    };

    /**
     * Fixed network number used in the registration key.
     */
    private static int networkType() {
        return 2;
    }
}
