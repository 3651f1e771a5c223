/*
 * Runs the S2S template ad inside the template adapter flow. handle() checks the listener and
 * activity reference, arms the API-bid timeout and calls loadTemplateAd, which reports the request
 * and starts an S2STemplateAD whose listener reports each event and passes the result to the base
 * class. The timeout handler and both cancel points share timeoutWhat, so a response or failure
 * that arrives first stops the timeout error. Ads from onNativeAdReceived are kept for
 * biddingResult.
 */
package com.yd.saas.s2s;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.template.S2STemplateAD;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class S2STemplateAdapter extends AdViewTemplateAdapter {
    private List<AdInfoPoJo> nativeAds;
    //超时使用
    private int timeoutWhat = 0;
    /**
     * Main-looper handler; a message with what equal to timeoutWhat fires only if neither
     * onAdFailed nor onAdViewReceived removed it first, and then ends the load through
     * disposeError.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutWhat == msg.what) {
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };
    private long requestTime;

    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            // forName either returns or throws, so registration under "s2s_10" happens exactly
            // when S2STemplateAD resolves.
            Class<?> clazz = Class.forName("com.yd.saas.s2s.sdk.ad.template.S2STemplateAD");
            if (clazz != null) {
                registry.registerClass("s2s_" + getAdapterType(), S2STemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isSuccess, int price, int bezelPrice, int AdInfoPoJo) {
        // Nothing is reported until onNativeAdReceived has stored a non-empty list.
        if (nativeAds == null || nativeAds.size() == 0) return;
        if (isSuccess) {
            // Every stored ad is given the same price before its success or failure report.
            for (AdInfoPoJo AdInfoPoJo1 : nativeAds) {
                AdInfoPoJo1.price = price;
                CommReportHelper.getInstance().reportApiBidSuccess(AdInfoPoJo1);
            }
        } else {
            for (AdInfoPoJo AdInfoPoJo1 : nativeAds) {
                AdInfoPoJo1.price = price;
                CommReportHelper.getInstance().reportApiBidFail(AdInfoPoJo1);
            }
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        // Only the reference itself is checked here; a missing reference fails at once through the
        // listener rather than through disposeError.
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        if (adSource.isApiBidAd) {
            isApiBidAd = true;
            if (timeoutHandler != null) {
                // Armed before loadTemplateAd so the delay covers the whole request.
                timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, adSource.timeout);
            }
        }

        loadTemplateAd();

    }

    private void loadTemplateAd() {
        requestTime = DeviceUtil.getBootTime();
        // Unlike the splash adapter, the request is reported with the configured adCount.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        S2STemplateAD s2STemplateAD = new S2STemplateAD(activityRef.get(), key, uuid, new OnYqAdListener() {
            @Override
            public void onADExposure() {
                Timber.d("onADExposure");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    // The template ad yields a single view, so show and click events always name
                    // index 0.
                    listener.onAdShow(0);
                }
            }

            @Override
            public void onAdClick(String url) {
                Timber.d("onAdClick");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdClick(0, url);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                disposeError(new YdError(error.getCode(), error.getMsg()));
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                Timber.d("onNativeAdReceived");
                nativeAds = ads;
                // creative_id comes only from the first ad and only when its cid is non-empty;
                // otherwise the earlier value stays.
                if (nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) != null && nativeAds.get(0).creative != null && !TextUtils.isEmpty(nativeAds.get(0).creative.cid)) {
                    adSource.creative_id = nativeAds.get(0).creative.cid;
                }
            }

            @Override
            public void onAdViewReceived(View view) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                // Response time is measured from the boot time stamped at the start of
                // loadTemplateAd.
                adSource.responseTime = (DeviceUtil.getBootTime() - requestTime);
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // A null view is still reported as a response, then goes to disposeError, because
                // the timeout is already removed.
                if (view != null) {
                    // Wraps the single view in a list because onYdAdSuccess takes a list of views.
                    List<View> adViews = new ArrayList<>();
                    adViews.add(view);
                    onYdAdSuccess(adViews);
                } else {
                    disposeError(new YdError("template ad view is null"));
                }
            }

            @Override
            public void onAdClose(View adView) {
                if (listener != null) {
                    listener.onClosed(adView);
                }
            }
        });
        // Size comes from the adapter's width and height, and the template kind from
        // adSource.s2sTemplateType.
        s2STemplateAD.loadAd(adSource, width, height, adSource.s2sTemplateType);
    }

    /**
     * S2S错误处理
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError, %s", error.toString());
        //自定义处理
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private static int getAdapterType() {
        return 10;
    }


}
