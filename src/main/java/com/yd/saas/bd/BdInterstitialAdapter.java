/*
 * Adapts the Baidu express interstitial ad to the mediation layer's interstitial adapter. The
 * static load step registers the class only when the SDK class resolves. handle() gets an
 * ExpressInterstitialAd, either from a pre-bid manager stored on adSource or by building a new
 * one, attaches one listener and starts the load. The listener turns SDK events into report calls
 * and base-class callbacks. State is shared through iad, reqTime and the inherited isIntersReady
 * flag, which a successful load sets and a show clears. Bidding results and show calls do nothing
 * until handle() has set iad.
 */
package com.yd.saas.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class BdInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * The SDK ad object. It stays null until handle() assigns it, and each method here checks it
     * before use.
     */
    private ExpressInterstitialAd iad;
    /**
     * Boot-clock time when the request was sent; onADLoaded subtracts it to get responseTime.
     */
    private long reqTime;

    /**
     * Registers under the prefix plus networkType(), giving "百度_2", only when the express
     * interstitial class can be loaded; otherwise the ClassNotFoundException is just logged.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Object obj = Class.forName("com.baidu.mobads.sdk.api.ExpressInterstitialAd");
            if (obj != null) {
                registry.registerClass("百度_" + networkType(), BdInterstitialAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int winnerPrice, int lossReason) {
        if (adSource != null && adSource.isC2SBidAd && (iad != null)) {
            if (isWin) {
                iad.biddingSuccess(winnerPrice + "");
            } else {
                iad.biddingFail("203");
            }
        }
    }

    @Override
    public void destroy() {
        // The parent is released first, then the SDK ad; nulling iad turns later show and bidding
        // calls into no-ops.
        super.destroy();
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void handle() {
        // Nothing is reported, timed or requested unless the config data is ready.
        if (isConfigDataReady()) {
            // One requested ad is reported before loading, and the time taken next is the start
            // point for responseTime.
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            reqTime = DeviceUtil.getBootTime();
            // The SDK is initialised with the app id before any ad object is created or loaded.
            BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
            // For SDK bidding, a delayed message is posted after adSource.timeout so the bid can
            // time out. The ad object is reused from adSource instead of built; if it is missing
            // or of another type, this branch does not set iad.
            if (adSource.isSDKBidAd) {//竞价
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof ExpressInterstitialAd) {
                    iad = (ExpressInterstitialAd) adSource.baiduAdManager;
                }
            } else {
                iad = new ExpressInterstitialAd(activityRef.get(), adSource.tagid);
            }
            if (iad != null) {
                // Load, click, close, exposure and failure events are acted on; cache,
                // landing-page and video download events are ignored.
                iad.setLoadListener(new ExpressInterstitialListener() {

                    @Override
                    public void onAdCacheFailed() {
                    }

                    @Override
                    public void onAdCacheSuccess() {
                    }

                    @Override
                    public void onAdClick() {
                        // The click is reported to the backend before the base click callback
                        // runs.
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick("");
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onADExposed() {
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if (listener != null) {
                            listener.onAdDisplay();
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        // Load failures use code -1 instead of the SDK code, while onNoAd keeps
                        // the SDK code; both go through disposeError.
                        disposeError(new YdError(-1, msg));
                    }

                    @Override
                    public void onADExposureFailed() {
                        // Exposure failure goes straight to the listener, bypassing disposeError,
                        // so no ErrorInfo is built.
                        if (listener != null) {
                            listener.onAdFailed(new YdError(-1, "Baidu AD Exposure Failed"));
                        }
                    }

                    @Override
                    public void onADLoaded() {
                        // Elapsed boot time since the request: sent at 10000 and loaded at 10350
                        // gives 350.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        // Marks the ad as showable; each show call clears this flag again.
                        isIntersReady = true;
                        if (adSource.isC2SBidAd && iad != null) {
                            try {
                                // For C2S bidding the SDK's eCPM level string becomes the price; a
                                // non-numeric value leaves the previous price unchanged.
                                adSource.price = Integer.parseInt(iad.getECPMLevel());
                            } catch (NumberFormatException e) {
                            }
                        }
                        onYdAdSuccess();
                    }

                    @Override
                    public void onLpClosed() {

                    }

                    @Override
                    public void onNoAd(int code, String msg) {
                        disposeError(new YdError(code, msg));
                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }

                    @Override
                    public void onVideoDownloadSuccess() {

                    }
                });
                // Bid ads load with the server token; other ads use a plain load.
                if (adSource.isSDKBidAd) {
                    iad.loadBiddingAd(adSource.token);
                } else {
                    iad.load();
                }
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.e("interstitial-error-bd ==== %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void resume() {
    }

    @Override
    public void showInterstitialAd() {
        // The parent show runs first; the flag is cleared only when an ad object existed to show.
        super.showInterstitialAd();
        if (iad != null) {
            iad.show();
            isIntersReady = false;
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // Unlike the no-argument version, this skips the parent show. It does nothing when either
        // the ad or the activity is null.
        if (iad != null && activity != null) {
            iad.show(activity);
            isIntersReady = false;
        }
    }

    private static int networkType() {
        return 2;
    }
}
