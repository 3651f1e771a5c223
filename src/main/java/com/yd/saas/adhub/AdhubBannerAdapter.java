/*
 * Bridges the external SDK's banner ad into the host adapter framework, registering under
 * "ADHUB_1" only when the SDK's BannerAd class can be found. handle reports the request,
 * initialises the SDK holder, optionally arms a bidding timeout, and asks the SDK to fill a
 * FrameLayout it creates. The inner listener turns SDK callbacks into response, display and click
 * reports and into the base class's success, failure, exposure and close notifications. reqTime
 * links handle to onAdLoaded.
 */
package com.yd.saas.adhub;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beizi.fusion.BannerAd;
import com.beizi.fusion.BannerAdListener;
import com.yd.saas.adhub.config.AdhubAdManagerHolder;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * adhub 横幅广告适配器。
 *
 */
public class AdhubBannerAdapter extends AdViewBannerAdapter{

    /**
     * Container created in handle that the SDK renders the banner into; onYdAdSuccess hands this
     * view to the host.
     */
    private FrameLayout mBannerView;
    private BannerAd mBannerAd;

    /**
     * Boot time at request start; onAdLoaded subtracts it from the current boot time to fill
     * adSource.responseTime.
     */
    private long reqTime;

    /**
     * 如果SDK已引入才注册
     *
     * @param registry
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            // Class.forName throws when the SDK is absent, so registration happens only when the
            // SDK is on the classpath.
            Class clazz = Class.forName("com.beizi.fusion.BannerAd");
            if (clazz != null)
                registry.registerClass("ADHUB_" + AdhubBannerAdapter.networkType(), AdhubBannerAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d(error.toString());
        // Copies the ids and code into string fields before passing the failure to the base class
        // through onFailed.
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
        // The request is reported before the context check, so a null context still counts as a
        // request but loads nothing and fires no callbacks.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource,1);
        Context context = getContext();
        if (context != null) {
            AdhubAdManagerHolder.init(context, adSource.app_id);
            /**开始广告请求 记录广告请求开始时间*/
            reqTime = DeviceUtil.getBootTime();
            //是否是竞价广告
            if (adSource.isSDKBidAd){
                isSdkBidAd = true;
                // For SDK bidding, message 0 is posted to the base handler once adSource.timeout
                // has passed.
                if (sdkBidTimeHandler!=null)sdkBidTimeHandler.sendEmptyMessageDelayed(0,adSource.timeout);
            }
            mBannerAd = new BannerAd(context, adSource.tagid, new AdhubBannerListener(),5000);
            mBannerView = new FrameLayout(context);
            // Full width, with the height wrapping the banner the SDK inserts.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBannerView.setLayoutParams(layoutParams);
            mBannerAd.loadAd(this.width,this.height,mBannerView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mBannerAd!=null)mBannerAd.destroy();
    }

    @Override
    public void resume() {
        super.resume();
    }

    private static int networkType() {
        return 1;
    }

    @Override
    public void biddingResult(boolean isWin, int newPrice, int adnID, int secondPrice) {
    }

    class AdhubBannerListener implements BannerAdListener {
        @Override
        public void onAdFailed(int code) {
            Timber.d("onAdFailed, %s", code);
            disposeError(new YdError(code, "adhub banner on ad failed"));
        }

        @Override
        public void onAdLoaded() {
            Timber.d("onAdLoaded");
            // Example: reqTime 1000 and a load at 1350 give a responseTime of 350.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            if (mBannerView != null) {
                boolean sdkBid = isSdkBidAd;
                boolean c2sBid = adSource!=null?adSource.isC2SBidAd:false;
                onYdAdSuccess(mBannerView);
            }
        }

        @Override
        public void onAdShown() {
            Timber.d("onAdShown");
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (listener!=null)listener.onAdExposure();
        }

        @Override
        public void onAdClosed() {
            Timber.d("onAdClosed");
            if (listener!=null)listener.onClosed();
        }

        @Override
        public void onAdClick() {
            Timber.d("onAdClick");
            ReportHelper.getInstance().reportClick(key,uuid,adSource);
            onYdAdClick("");
        }

    }
}
