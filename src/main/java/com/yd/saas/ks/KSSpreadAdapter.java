/*
 * Loads a Kuaishou splash ad through KsAdSDK and hands its view to the base spread adapter.
 * handle() initialises the SDK and starts the load. In onSplashScreenAdLoad it records timing and
 * price, builds the ad view with a KSSplashScreenAdInteractionListener, adds a skip button when
 * asked to, and passes the view to setAdView. The inner listener turns later show, click, skip and
 * error events into reports and listener calls. For client-side bids the loaded ad is kept in
 * splashAd, so biddingResult can send the settled price.
 */
package com.yd.saas.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.util.SplashJumpViewUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;

import timber.log.Timber;

/**
 * 快手开屏广告
 */
public class KSSpreadAdapter extends AdViewSpreadAdapter {

    private long reqTime;
    /**
     * Set only for client-side bids; otherwise it stays null and biddingResult has no effect.
     */
    private KsSplashScreenAd splashAd;

    /**
     * Registers under "快手_7" if KsLoadManager can be loaded; a missing class is only logged.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        Timber.d("load");
        try {
            if (Class.forName("com.kwad.sdk.api.KsLoadManager") != null) {
                adViewAdRegistry.registerClass("快手_" + networkType(), KSSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.d(e,"注册失败：%s", e.getMessage());
        }
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int win_price, int bidFailedReason) {
        if (isWin&&adSource!=null&&adSource.isC2SBidAd){
            if (splashAd!=null){
                // A positive win_price takes precedence over secondPrice: win_price 300 sends 300,
                // while win_price 0 with secondPrice 180 sends 180.
                if (win_price>0){
                    splashAd.setBidEcpm(win_price);
                }else{
                    splashAd.setBidEcpm(secondPrice);
                }
            }
        }
    }

    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("disposeError: %s", new YdError(ydError.getCode(), ydError.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = ydError.getCode() + "";
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void resume() {

    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // SDK initialisation comes before the request report and the load, and all three are
        // skipped when no context is available.
        KSAdManagerHolder.init(context, adSource.app_id);

        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        long posId;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            // A non-numeric tagid falls back to slot id 0.
            posId = 0;
            Timber.e(e);
        }
        KsScene scene = new KsScene.Builder(posId).build();
        // Timing starts after the scene is built, just before the load call.
        reqTime = DeviceUtil.getBootTime();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onRequestResult(int i) {
                Timber.d("onRequestResult: %s", i);
            }

            @Override
            public void onError(int code, String msg) {
                Timber.d("loadSplashError: %s", new YdError(code, msg));
                disposeError(new YdError(code, "loadSplashError:" + msg));
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                Timber.d("onSplashScreenAdLoad");
                if (adSource != null && adSource.isC2SBidAd && ksSplashScreenAd != null){
                    splashAd = ksSplashScreenAd;
                    // For client-side bids, the loaded ad's eCPM becomes adSource.price.
                    adSource.price = ksSplashScreenAd.getECPM();
                }
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // If the context is gone by load time, the view is never built and no ad view
                // reaches the base adapter.
                if (getContext() != null) {
                    View view = ksSplashScreenAd.getView(activityRef.get(), new KSSplashScreenAdInteractionListener());
                    if (view != null) {
                        //需要有跳过按钮
                        if (adSource.skip.equals("A")){
                            //添加跳过按钮
                            try {
                                // A skip value of "A" asks for a skip button. SplashJumpViewUtils
                                // gets the view plus two ids from the SDK's layout, and any
                                // failure is only logged, so the view is still attached.
                                SplashJumpViewUtils.checkKSJumpView(view, R.id.ksad_preload_container, R.id.ksad_skip_view_area);
                            } catch (Throwable throwable) {
                                Timber.e(throwable);
                            }
                        }

                        // The view is sized to fill its parent before it goes to setAdView.
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        setAdView(view);
                    }
                }
            }
        });
    }

    /**
     * Maps SDK splash events onto reports and listener calls; the download-tips dialog callbacks
     * are ignored.
     */
    class KSSplashScreenAdInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        @Override
        public void onAdClicked() {
            Timber.d("onAdClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }

        /**
         * A display failure goes straight to listener.onAdFailed and not through disposeError, so
         * no ErrorInfo is built.
         */
        @Override
        public void onAdShowError(int i, String s) {
            Timber.d("onAdShowError:code:" + i + ",msg:" + s);
            if (listener != null) {
                listener.onAdFailed(new YdError(i, s));
            }
        }

        @Override
        public void onAdShowEnd() {
            Timber.d("onAdShowEnd");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdShowStart() {
            // The listener gets the source before the display report is sent.
            Timber.d("onAdShowStart");
            if (listener != null) {
                listener.onAdDisplay(adSource);
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        /**
         * A skip and a finished show both end in onAdClose.
         */
        @Override
        public void onSkippedAd() {
            Timber.d("onSkippedAd");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogCancel() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    }

    private static int networkType() {
        return 7;
    }
}
