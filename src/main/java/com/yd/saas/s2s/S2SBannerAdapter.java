/*
 * Connects the s2s BannerView to the AdView banner adapter. load registers this class only when
 * BannerView can be found, and handle reports the request, arms a timeout for API-bid sources and
 * asks BannerView for an ad. The anonymous OnYqAdListener turns BannerView callbacks into reports
 * and base-class success, failure, click, close and exposure calls, and every load callback
 * removes the pending timeout message. Bid entries captured in onNativeAdReceived are kept so that
 * biddingResult can later report a win or loss for each of them.
 */
package com.yd.saas.s2s;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.BannerView;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.List;

import timber.log.Timber;

public class S2SBannerAdapter extends AdViewBannerAdapter {

    /**
     * Created in handle and released in destroy, so it is null before the first load and after
     * destroy.
     */
    private BannerView bannerView = null;
    private int width;
    private int height;
    /**
     * Boot-time stamp taken just before the view is created; onAdViewReceived subtracts it to get
     * the response time.
     */
    private long loadStartTime;
    /**
     * Message code shared by the timeout post in handle, the removals in the callbacks and the
     * check in timeoutHandler.
     */
    private int timeoutWhat = 0;
    /**
     * Written by onNativeAdReceived and read by biddingResult; stays null when no bid data
     * arrived.
     */
    private List<AdInfoPoJo> apiBidAds;

    /**
     * Registers only when Class.forName finds BannerView, under the key "s2s_" plus networkType,
     * here "s2s_1"; otherwise the ClassNotFoundException is logged and nothing is registered.
     */
    public static void load (AdViewAdRegistry registry) {
        try {
            Class<?> adapterClass = Class.forName("com.yd.saas.s2s.sdk.ad.BannerView");
            if (adapterClass != null) {
                registry.registerClass("s2s_" + networkType(), S2SBannerAdapter.class);
            }
        } catch (ClassNotFoundException ignored) {
            Timber.e(ignored);
        }
    }

    @Override
    public void handle() {
        // Without a listener no failure can be reported, so the load stops after logging.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        if (getContext() == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }

        // Only API-bid sources get a timeout: with adSource.timeout of 3000, the message fires on
        // the main looper 3000 ms later unless a load callback removes it first.
        if (adSource.isApiBidAd) {
            isApiBidAd = true;
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, adSource.timeout);
            }
        }

        ReportHelper.getInstance().reportRequest(key,uuid,adSource,1);

        loadStartTime = DeviceUtil.getBootTime();
        bannerView = new BannerView(getContext(), key, uuid, new OnYqAdListener() {
            @Override
            public void onAdViewReceived(View view) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                Timber.d("onADReceive");

                // Elapsed boot time since the load started, e.g. started at 1500 and received at
                // 1820 gives 320.
                adSource.responseTime=DeviceUtil.getBootTime()-loadStartTime;
                ReportHelper.getInstance().reportResponse(key,uuid,adSource);

                // Success is forwarded only for a non-null view; a null view still gets the
                // response report.
                if (view != null) {
                    onYdAdSuccess(view);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                // Rebuilds the error from its code and message before handing it to disposeError.
                disposeError(new YdError(error.getCode(),error.getMsg()));
            }

            @Override
            public void onAdClose(View arg0) {
                Timber.d("onADClosed");
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdClick(String arg0) {
                Timber.d("onADClicked");
                ReportHelper.getInstance().reportClick(key,uuid,adSource);

                onYdAdClick("");

            }

            @Override
            public void onADExposure() {
                Timber.d("onADExposure");
                ReportHelper.getInstance().reportDisplay(key,uuid,adSource);

                if (listener != null) {
                    listener.onAdExposure();
                }

            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> botResponseAds) {
                // Replaces any earlier list, even with null or an empty one; creative_id is set
                // only when the first entry has a non-empty cid.
                apiBidAds = botResponseAds;
                if (botResponseAds != null && botResponseAds.size() > 0 && botResponseAds.get(0) != null
                        && botResponseAds.get(0).creative != null && !TextUtils.isEmpty(botResponseAds.get(0).creative.cid)) {
                    adSource.creative_id = botResponseAds.get(0).creative.cid;
                }
            }
        });

        // Fall back to a default banner size when none was set
        if (width == 0) {
            width = 640;
        }
        if (height == 0) {
            height = 100;
        }
        // With both fields left at zero, this requests a 640 by 100 banner.
        bannerView.loadAd(width,height,adSource);
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d(error.toString());
        ErrorInfo errorInfo=new ErrorInfo();
        errorInfo.adv_id= ""+adSource.adv_id;
        errorInfo.tagid=adSource.tagid;
        errorInfo.code=  error.getCode()+"";
        errorInfo.msg=error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        // After the view is destroyed, the field is nulled so that a second destroy call skips it.
        super.destroy();
        if (bannerView!=null){
            bannerView.destroy();
            bannerView=null;
        }
    }

    @Override
    public void biddingResult(boolean biddingResult, int secondPrice, int supplierPrice, int sort) {
        if (apiBidAds != null && apiBidAds.size() != 0) {
            if (biddingResult) {
                for (AdInfoPoJo adInfoPoJo : apiBidAds) {
                    adInfoPoJo.price = secondPrice;
                    CommReportHelper.getInstance().reportApiBidSuccess(adInfoPoJo);
                }
            } else {
                for (AdInfoPoJo adInfoPoJo : apiBidAds) {
                    adInfoPoJo.price = secondPrice;
                    CommReportHelper.getInstance().reportApiBidFail(adInfoPoJo);
                }
            }
        }
    }

    private static int networkType() {
        return 1;
    }

    @SuppressLint("handlerLeak")
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutWhat == msg.what) {
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };

}
