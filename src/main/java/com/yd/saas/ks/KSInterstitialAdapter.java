/*
 * Loads one Kuaishou interstitial through KsAdSDK, keeps it until it is shown, and passes its
 * load, display, click and dismiss events to the base adapter's reporting and listener. handle()
 * must run first: it initialises the SDK through KSAdManagerHolder and starts the load. On success
 * it stores the first returned ad in mKsInterstitialAd and sets isIntersReady. Either
 * showInterstitialAd overload then shows that stored ad with sound off and clears isIntersReady,
 * and biddingResult pushes the settled price into it for client-side bids. destroy drops the
 * reference, so a later show does nothing.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.util.List;

import timber.log.Timber;

/**
 * 快手插屏
 *
 */
public class KSInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * Set only in onInterstitialAdLoad, from the first element of the returned list. It is null
     * before a successful load and after destroy, which turns show and biddingResult into no-ops.
     */
    private KsInterstitialAd mKsInterstitialAd;
    /**
     * Boot time when the request starts; onInterstitialAdLoad subtracts it from the boot time at
     * load to fill adSource.responseTime.
     */
    private long reqTime;

    /**
     * Registers this adapter under the key "快手_2" only when the SDK's KsLoadManager class can be
     * loaded; if it is absent, Class.forName throws and the adapter is just not registered.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            if (Class.forName("com.kwad.sdk.api.KsLoadManager") != null) {
                adViewAdRegistry.registerClass("快手_" + networkType(), KSInterstitialAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int win_price, int bidFailedReason) {
        // Only a won client-side bid with a loaded ad sends a price back to the SDK; a lost bid or
        // a non-C2S source changes nothing.
        if (isWin&&adSource!=null&&adSource.isC2SBidAd){
            if (mKsInterstitialAd != null){
                // The winning price is used when it is positive, otherwise the second price:
                // win_price 0 with secondPrice 120 sends 120.
                if (win_price>0){
                    mKsInterstitialAd.setBidEcpm(win_price);
                }else{
                    mKsInterstitialAd.setBidEcpm(secondPrice);
                }
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
        mKsInterstitialAd = null;
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported before the context checks, so a missing activity still counts as
        // one request that never gets a response.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        Context context = getContext();
        Activity activity = getActivity();
        if (context == null || activity == null) {
            return;
        }
        // SDK initialisation uses the application context of the held activity and the source's
        // app id, and has to happen before getLoadManager below.
        KSAdManagerHolder.init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id);
        long posId;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            // A non-numeric tagid does not abort the request; the load still goes out with slot id
            // 0.
            posId = 0;
            Timber.d("广告位ID解析异常：%s", adSource.tagid);
        }
        reqTime = DeviceUtil.getBootTime();
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int i) {
                Timber.d("onRequestResult, code:%s", i);
            }

            @Override
            public void onError(int code, String msg) {
                Timber.d("onError, code: %s, msg: %s", code, msg);
                disposeError(new YdError(code, msg));
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                Timber.d("onInterstitialAdLoad, ad size:%s", list == null ? "null" : list.size());
                // A null or empty result is reported as an error.
                if (list == null || list.size() <= 0) {
                    disposeError(new YdError(-1, "onInterstitialAdLoad, ad list is empty"));
                    return;
                }
                // Response time and the response report are recorded only for a non-empty result.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                mKsInterstitialAd = list.get(0);
                if (adSource != null && adSource.isC2SBidAd && mKsInterstitialAd != null) {
                    // For client-side bidding, the ad's own eCPM becomes adSource.price.
                    adSource.price = mKsInterstitialAd.getECPM();
                }
                new KsVideoPlayConfig.Builder().build();
                mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Timber.d("onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Timber.d("onAdShow");
                        // Display is reported to the backend before the listener is told.
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        if (listener != null) {
                            listener.onAdDisplay();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Timber.d("onAdClosed");
                    }

                    // Close reaches the listener here, when the ad page is dismissed, and not in
                    // onAdClosed, which only logs.
                    @Override
                    public void onPageDismiss() {
                        Timber.d("onPageDismiss");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        Timber.d("onVideoPlayError, code:" + i + ", extra:" + i1);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        Timber.d("onVideoPlayEnd");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Timber.d("onVideoPlayStart");
                    }

                    @Override
                    public void onSkippedAd() {
                        Timber.d("onSkippedAd");
                    }
                });
                // The ad is marked ready before success is signalled, so code reacting to
                // onYdAdSuccess can show it at once.
                isIntersReady = true;
                onYdAdSuccess();
            }
        });

    }

    /**
     * 处理错误并分发
     *
     * @param ydError 错误内容
     */
    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("YdSDK-KS-Interstitial %s", ydError.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        // Turns the SDK error into an ErrorInfo tagged with the source's advertiser and slot ids;
        // the numeric code and adv_id become strings.
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = ydError.getCode() + "";
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void showInterstitialAd() {
        Timber.d("showInterstitialAd");
        // Shows in the activity from getActivity(); a destroyed activity or no loaded ad makes the
        // call return without showing anything.
        super.showInterstitialAd();
        Activity activity = getActivity();
        if (activity != null) {
            if (activity.isDestroyed()) return;
            if (mKsInterstitialAd != null) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .build();
                mKsInterstitialAd.showInterstitialAd(activity, config);
                // The ready flag is cleared once the ad is handed to the SDK, so the same ad is
                // not reported ready again.
                isIntersReady = false;
            }
        }
    }

    /**
     * Works like the no-argument overload, but shows in the caller's activity and skips the base
     * showInterstitialAd call.
     */
    @Override
    public void showInterstitialAd(Activity activity) {
        Timber.d("showInterstitialAd activity");
        if (activity != null) {
            if (activity.isDestroyed()) return;
            if (mKsInterstitialAd != null) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .build();
                mKsInterstitialAd.showInterstitialAd(activity, config);
                isIntersReady = false;
            }
        }
    }

    private static int networkType() {
        return 2;
    }
}
