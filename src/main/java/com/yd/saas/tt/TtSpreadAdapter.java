/*
 * Requests a splash ad from the bytedance open ad SDK and passes its lifecycle to the base
 * adapter's listener and ReportHelper. handle() checks config, reports the request, initializes
 * the SDK holder, validates listener and viewGroup, settles the ad size, then picks
 * requestNewSdkAd (CSJ listener) or requestAd (older TTSplashAd listener) from the SDK version.
 * Both paths store the response time measured from reqTime, hand the splash view to setAdView and
 * forward show, click and close events. Load errors, SDK timeouts and requestTimeout all go
 * through disposeError, which calls onFailed at most once per adapter instance.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import timber.log.Timber;

public class TtSpreadAdapter extends AdViewSpreadAdapter  {
    /**
     * Passed as the timeout argument to both loadSplashAd calls.
     */
    private static final int AD_TIME_OUT = 2000;
    /**
     * Boot time taken just before the ad native is created; the success callbacks subtract it to
     * fill adSource.responseTime.
     */
    private long reqTime;
    /**
     * Chooses requestNewSdkAd over requestAd; only handle() sets it, and only to true.
     */
    private boolean isNewSDK = false;
    /**
     * Set after the first onFailed so later errors (for example an SDK timeout followed by
     * requestTimeout) are not reported twice.
     */
    private boolean isFailCallback = false;

    public TtSpreadAdapter() {}


    /**
     * Registers under the key "头条_7" only when the SDK's TTAdNative class can be loaded; a
     * ClassNotFoundException is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass("头条_" + networkType(),
                        TtSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Returns without any request report or failure callback when config is not ready.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        Context context = getContext();
        // A null context returns silently, after the request has already been reported.
        if (context == null) return;
        if(!TTAdManagerHolder.newInstance().init(context, adSource.app_id)){
            disposeError(new YdError("TT Spread not init."));
            return;
        }

        // With no listener nothing is requested, since every later callback reports to it.
        if (listener == null) {
            return;
        }
        // This failure goes straight to the listener, bypassing disposeError and its once-only
        // flag.
        if (viewGroup == null) {
            listener.onAdFailed(new YdError("viewGroup is null"));
            return;
        }

        int width = acceptedSize[0];
        int height = acceptedSize[1];
        //判断是否为高版本
        try {
            // The CSJ path is used only when the version has more than two dot-separated parts
            // and the major.minor version is at least 4.7. Any parse or SDK
            // failure is logged and leaves the older path.
            String[] versionName = TTAdSdk.getAdManager().getSDKVersion().split("\\.");
            if (versionName.length > 2 && (Integer.parseInt(versionName[0]) > 4 || (Integer.parseInt(versionName[0]) == 4 && Integer.parseInt(versionName[1]) >= 7))) {
                isNewSDK = true;
            }
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }

        String adPlaceId = adSource.tagid;
        Timber.d("TtSpreadAdapter requestAd adPlaceId: %s", adPlaceId);

        // Height is derived only when none was given and screenPercentage lies in (0.75, 1.0]; for
        // example a 2400 px screen at 0.8 gives 1920.
        if (height <= 0 && screenPercentage > 0.75 && screenPercentage <= 1.0f) {
            height = (int) (DeviceUtil.getMobileHeight() * screenPercentage);
        }

        // If either side is still non-positive both are replaced, so a valid width is dropped in
        // favour of 1080 x 1920.
        if(width <= 0 || height <= 0) {
            width = 1080;
            height = 1920;
        }

        // The express size is converted from pixels to dp, while the image size stays in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DeviceUtil.px2dip(width),
                        DeviceUtil.px2dip(height))
                .setImageAcceptedSize(width, height)
                .build();

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }
        // reqTime is set only once every earlier check has passed, so responseTime covers just the
        // SDK call.
        reqTime = DeviceUtil.getBootTime();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // 请求开屏广告
        if (ttAdNative == null || adSlot == null) {
            disposeError(new YdError("ttAdNative or adSlot is null."));
            return;
        }

        if (isNewSDK) requestNewSdkAd(ttAdNative, adSlot);
        else requestAd(ttAdNative, adSlot);
    }

    /**
     * Success is taken from onSplashRenderSuccess rather than onSplashLoadSuccess, so the view is
     * handed over only after it has rendered.
     */
    private void requestNewSdkAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                Timber.d("onSplashAdLoad");
                // A null ad reports to the listener directly rather than through disposeError;
                // listener was checked non-null in handle.
                if(ad == null) {
                    listener.onAdFailed(new YdError("tt ad is null"));
                } else {

                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    View splashView = ad.getSplashView();
                    setAdView(splashView);
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        // 广告曝光后回调
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            Timber.d("onAdShow");
                            if (listener != null)
                                listener.onAdDisplay(adSource);
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        }

                        // 广告被点击后回调
                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            Timber.d("onAdClicked");
                            // 上报点击
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            onYdAdClick("");
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                            Timber.d("onAdSkip");
                            if (listener != null)
                                listener.onAdClose();
                        }
                    });
                }
            }

            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // A missing error object becomes code 0 so onFailed still receives a code.
                if (csjAdError != null)
                    disposeError(new YdError(csjAdError.getCode(), csjAdError.getMsg()));
                else
                    disposeError(new YdError(0, "TT onSplashLoadFail"));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (csjAdError != null)
                    disposeError(new YdError(csjAdError.getCode(), csjAdError.getMsg()));
                else
                    disposeError(new YdError(0, "TT onSplashRenderFail"));
            }
        }, AD_TIME_OUT);
    }

    /**
     * Older listener path; an SDK timeout here maps to code 7423, the same code requestTimeout
     * uses.
     */
    private void requestAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String s) {
                disposeError(new YdError(code, s));
            }

            @Override
            public void onTimeout() {
                Timber.d("onTimeout");
                disposeError(new YdError(7423, "ttspread超时"));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                Timber.d("onSplashAdLoad");
                if(ad == null) {
                    listener.onAdFailed(new YdError("tt ad is null"));
                } else {

                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    // adSource.skip must be non-null here; "A" turns off the SDK countdown.
                    if (adSource.skip.equals("A")) {
                        ad.setNotAllowSdkCountdown();
                    }

                    View splashView = ad.getSplashView();
                    setAdView(splashView);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        // 广告被点击后回调
                        @Override
                        public void onAdClicked(View view, int type) {
                            Timber.d("onAdClicked");
                            // 上报点击
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            onYdAdClick("");
                        }

                        // 广告曝光后回调
                        @Override
                        public void onAdShow(View view, int type) {
                            Timber.d("onAdShow");
                            if (listener != null)
                                listener.onAdDisplay(adSource);
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        }
                        // 广告点击“跳过”后回调
                        @Override
                        public void onAdSkip() {
                            Timber.d("onAdSkip");
                            if (listener != null)
                                listener.onAdClose();
                        }
                        // SDK倒计时结束后回调
                        @Override
                        public void onAdTimeOver() {
                            Timber.d("onAdTimeOver");
                            if (listener != null)
                                listener.onAdClose();
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }


    @Override
    protected void disposeError(YdError mYdError) {
        if (!isFailCallback) {
            Timber.d("disposeError, %s", mYdError.toString());
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.adv_id = "" + adSource.adv_id;
            errorInfo.tagid = adSource.tagid;
            errorInfo.code = "" + mYdError.getCode();
            errorInfo.msg = mYdError.getMsg();
            onFailed(errorInfo);
            isFailCallback = true;
        }
    }

    @Override
    public void requestTimeout() {
        // The base class handles the timeout first; the failure report is then dropped if an error
        // was already dispatched.
        super.requestTimeout();
        disposeError(new YdError(7423, "ttspread超时"));
    }

    /**
     * Supplies the suffix of the registry key, giving "头条_7".
     */
    private static int networkType() {
        return 7;
    }

    @Override
    public void biddingResult(boolean success, int winPrice, int loseReason, int secondWinPrice) {
    }

    @Override
    public void resume() {

    }
}
