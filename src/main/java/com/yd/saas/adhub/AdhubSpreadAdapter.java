/*
 * Bridges the external SDK's splash ad into the host spread-ad framework, registering under
 * "ADHUB_7" only when SplashAd is present. handle reports the request, initialises the SDK holder,
 * arms an optional bidding timeout, then turns the wanted pixel size into dp for loadAd. On load
 * the listener records response time and, for client-side bids, the price, then obtains a
 * container from the base class and shows the splash there. destroy cancels the ad and clears
 * mSplashAd.
 */
package com.yd.saas.adhub;

import android.content.Context;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.yd.saas.adhub.config.AdhubAdManagerHolder;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * Adhub 开屏广告适配器。
 *
 */
public class AdhubSpreadAdapter extends AdViewSpreadAdapter {

    private SplashAd mSplashAd;
    /**
     * Boot time when the request starts; onAdLoaded subtracts it from the current boot time to
     * fill adSource.responseTime.
     */
    private long reqTime;
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            // Throws when the SDK is absent, so the catch skips registration.
            Class clazz = Class.forName("com.beizi.fusion.SplashAd");
            if (clazz != null)
                registry.registerClass("ADHUB_" + AdhubSpreadAdapter.networkType(), AdhubSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d(error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id+"";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode()+"";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) return;

        // Reported before the context check, so a missing context still counts a request but loads
        // nothing.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource,1);
        Context ctx = getContext();
        if (ctx != null) {
            AdhubAdManagerHolder.init(ctx,adSource.app_id);
            /**开始广告请求 记录广告请求开始时间*/
            reqTime = DeviceUtil.getBootTime();
            //是否是竞价广告
            if (adSource.isSDKBidAd){
                isSdkBidAd = true;
                if (sdkBidTimeHandler!=null)sdkBidTimeHandler.sendEmptyMessageDelayed(0,adSource.timeout);
            }
            mSplashAd = new SplashAd(ctx, null,adSource.tagid, new AdhubAdListener(),5000);

            // acceptedSize holds the wanted width and height in pixels; a non-positive value is
            // treated as unset below.
            int expWidth = acceptedSize[0];
            int expHeight = acceptedSize[1];
            // Example: no height, a screenPercentage of 0.8 and a 2400 px screen give 1920; a
            // percentage of 0.75 or less leaves the height unset.
            if (expHeight <= 0 && screenPercentage > 0.75 && screenPercentage <= 1) {//根据屏幕比例优化高度
                expHeight = (int) (DeviceUtil.getMobileHeight() * screenPercentage);
            }
            // Any size still unset resets both values to 1080 by 1920, so a known width is
            // discarded when the height is missing.
            if (expWidth <= 0 || expHeight <= 0) {
                expWidth = 1080;
                expHeight = 1920;
            }
            float density = ctx.getResources().getDisplayMetrics().density;
            if (density <= 0) density = 1;
            // Pixels to dp, rounded half up: at density 2.75, 1080 by 1920 becomes 393 by 698.
            int width = (int) (expWidth / density + 0.5f);
            int height = (int) (expHeight / density + 0.5f);
            mSplashAd.loadAd(width,height);
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mSplashAd != null) {
            // Clearing the field makes the show callback in onAdLoaded skip a destroyed ad.
            mSplashAd.cancel(getContext());
            mSplashAd = null;
        }
    }

    private static int networkType() {
        return 7;
    }

    @Override
    public void biddingResult(boolean isWin, int newPrice, int adnID, int secondPrice) {
    }

    class AdhubAdListener implements com.beizi.fusion.AdListener {

        @Override
        public void onAdLoaded() {
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            Timber.d( "onAdLoaded");
            if (adSource!=null&&mSplashAd!=null){
                boolean sdkBidAd = isSdkBidAd;
                boolean c2sBidAd = adSource.isC2SBidAd;
                // Only client-side bids take their price from the SDK's eCPM, and it is set before
                // the response report below.
                if (c2sBidAd)adSource.price = mSplashAd.getECPM();
            }
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // The base class supplies the container; the splash is shown only if both the
            // container and the ad still exist.
            setAdView(null, new AdViewLoadListener() {
                @Override
                public void AdViewLoad(ViewGroup adView) {
                    if (mSplashAd!=null&&adView!=null)mSplashAd.show(adView);
                }
            });
        }

        @Override
        public void onAdShown() {
            Timber.d( "onAdShown");
            if (listener != null) {
                listener.onAdDisplay(adSource);
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Timber.d( "onAdFailedToLoad: %s", i);
            disposeError(new YdError(i, "ADHUB ad fail to load"));
        }

        @Override
        public void onAdClosed() {
            Timber.d( "onAdClosed");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdTick(long l) {
            Timber.v( "onAdTick: %s", l);
        }

        @Override
        public void onAdClicked() {
            Timber.d( "onAdClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            onYdAdClick("");
        }
    }
}
