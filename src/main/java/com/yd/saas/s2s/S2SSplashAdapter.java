/*
 * Runs the S2S splash ad inside the spread-ad adapter flow. handle() reports the request and
 * builds a SplashAd with this adapter as its listener, and the SplashAd's callbacks come back here
 * to report response, display and click and to hand results to the base class. For API-bid sources
 * a main-thread timeout is armed in handle() and removed by the first view or failure callback.
 * Ads stored by onNativeAdReceived are what biddingResult later reports on.
 */
package com.yd.saas.s2s;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.manager.AdViewSpreadManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.SplashAd;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.List;

import timber.log.Timber;

public class S2SSplashAdapter extends AdViewSpreadAdapter implements OnYqAdListener {
    private SplashAd splashAd;
    private List<AdInfoPoJo> nativeAds;
    //超时使用
    private int timeoutWhat = 0;
    /**
     * Runs on the main looper and turns only a message whose what equals timeoutWhat into a
     * timeout error; both cancel points remove that same what, so a cancelled timeout never
     * reports.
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
        try {
            // Class.forName either returns the class or throws, so the adapter is registered under
            // "s2s_7" exactly when SplashAd can be loaded, and is otherwise only logged.
            Class<?> clazz = Class.forName("com.yd.saas.s2s.sdk.ad.SplashAd");
            if (clazz != null) {
                registry.registerClass("s2s_" + getAdapterType(), S2SSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isSuccess, int price, int bezelPrice, int AdInfoPoJo) {
        // With no ads stored, because onNativeAdReceived has not run or gave an empty list, the
        // bidding outcome is dropped.
        if (nativeAds == null || nativeAds.size() == 0) return;
        if (isSuccess) {
            // Each stored ad gets the given price before it is reported; a price of 200 sets 200
            // on every ad, on the success and failure paths alike.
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
    public void setSoundEnable(boolean isSoundEnable) {
        Timber.d("setSoundEnable: %s", isSoundEnable);
        if (splashAd != null) {
            splashAd.setSoundEnable(isSoundEnable);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        // The timeout is armed before the context check, so even with no context an API-bid load
        // still ends in "api bid ad timeout" after adSource.timeout milliseconds.
        if (adSource.isApiBidAd) {
            isApiBidAd = true;
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, adSource.timeout);
            }
        }
        Context context = getContext();
        if (context != null) {
            requestTime = DeviceUtil.getBootTime();
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            // Assumes adViewManagerReference still holds an AdViewSpreadManager, whose view group
            // the SplashAd receives.
            splashAd = new SplashAd(adSource, context, key, uuid, ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup, S2SSplashAdapter.this);
        }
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
    public void onADExposure() {
        // Display is reported before the listener is told, and is reported even when no listener
        // is set.
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdDisplay(adSource);
        }
    }

    @Override
    public void onAdClick(String url) {
        Timber.d("onAdClick");
        ReportHelper.getInstance().reportClick(key, uuid, adSource);
        onYdAdClick(url);
    }

    @Override
    public void onAdFailed(YdError error) {
        // Removing the pending timeout first keeps it from reporting a second failure for the same
        // load.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(timeoutWhat);
        }
        disposeError(new YdError(error.getCode(), error.getMsg()));
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> ads) {
        Timber.d("onNativeAdReceived");
        nativeAds = ads;
        // The list is kept as received, even if null or empty; creative_id changes only when the
        // first ad has a creative with a non-empty cid.
        if (nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) != null && nativeAds.get(0).creative != null && !TextUtils.isEmpty(nativeAds.get(0).creative.cid)) {
            adSource.creative_id = nativeAds.get(0).creative.cid;
        }
    }

    @Override
    public void onAdViewReceived(View view) {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(timeoutWhat);
        }
        Timber.d("onAdViewReceived");
        // Elapsed time since the stamp taken in handle(), in the units of DeviceUtil.getBootTime.
        adSource.responseTime = (DeviceUtil.getBootTime() - requestTime);
        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        setAdView(view, new AdViewSpreadAdapter.AdViewLoadListener() {
            @Override
            public void AdViewLoad(ViewGroup adView) {
            }
        });
    }

    @Override
    public void onAdClose(View adView) {
        if (listener != null) {
            listener.onAdClose();
        }
    }


    private static int getAdapterType() {
        return 7;
    }
}
