/*
 * Base class for externally supplied interstitial networks, registered under the interstitial type
 * code. handle() reports the request, records the start time, installs the load and event
 * listeners, builds the parameter map and calls loadCustomNetworkAd. Showing is routed through the
 * two final showInterstitialAd overloads to the subclass's matching show methods, so a subclass
 * implements both show variants.
 */
package com.yd.saas.base.custom.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 开发者自定义的广告类可以扩展自该类。
 */
public abstract class CustomInterstitialAdapter extends AdViewInterstitialAdapter {
    protected CustomLoadListener mLoadListener;
    protected CustomInterstitialEventListener mImpressionEventListener;
    //记录请求发送时间
    private long requestStartTime;

    /**
     * The registry key is the canonical class name plus "_2", for example "a.b.MyInterstitial_2";
     * exceptions are logged and swallowed.
     */
    public static final void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> adapter) {
        try {
            Timber.d("load:%s", adapter.getCanonicalName());
            registry.registerClass(adapter.getCanonicalName() + "_" + getAdTypeCode(), adapter);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
    private static final int getAdTypeCode() {
        return 2;
    }

    @Override
    public void biddingResult(boolean isWin, int price, int secondPrice, int lossReason) {

    }

    /**
     * Final and empty; failures arrive through mLoadListener.onAdLoadError instead.
     */
    @Override
    protected final void disposeError(YdError ydError) {
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    @Override
    public final void handle() {
        Timber.d("handle");
        // Every later step, including the request report, is skipped when the configuration data
        // is not ready.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            //记录请求发送时间
            requestStartTime = System.currentTimeMillis();
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onSplashAdSuccessLoad");
                    // Request-to-load duration, e.g. a start at 2000 ms and a load at 2300 ms give
                    // 300.
                    adSource.responseTime = System.currentTimeMillis() - requestStartTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    onYdAdSuccess();
                }

                @Override
                public void onAdLoadError(String code, String msg) {
                    Timber.d("disposeError, " + code + "___" + msg);
                    ErrorInfo tempError = new ErrorInfo();
                    tempError.adv_id = "" + adSource.adv_id;
                    tempError.tagid = adSource.tagid;
                    tempError.code = code;
                    tempError.msg = msg;
                    onFailed(tempError);
                }
            };
            // These handlers do no logging; show and click are reported before anything is
            // forwarded, and close is only forwarded when a listener is set.
            mImpressionEventListener = new CustomInterstitialEventListener() {
                @Override
                public void onInterstitialAdShow() {
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null)
                        listener.onAdDisplay();
                }

                @Override
                public void onInterstitialAdClicked() {
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }

                @Override
                public void onInterstitialAdClose() {
                    if (listener != null)
                        listener.onAdClosed();
                }

            };
            Map<String, Object> serverExtra = new HashMap<>();
            //服务端返回的参数和一些SDK里的参数：
            serverExtra.put("appId", adSource.app_id);
            serverExtra.put("placeId", adSource.tagid);
            serverExtra.put("appKey", adSource.app_key);
            //假如配置了自定义参数，优先自定义参数
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                // A non-empty custom JSON replaces the default entries entirely instead of adding
                // to them.
                serverExtra.clear();
                serverExtra.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }
            //初始化渠道，并请求广告
            loadCustomNetworkAd(getActivity(), serverExtra, adSource.locationMap);

        }

    }

    public abstract void show();

    /**
     * The no-argument overload maps to show(); the activity overload below maps to show(Activity).
     */
    @Override
    public final void showInterstitialAd() {
        show();
    }

    public abstract void show(Activity activity);

    @Override
    public final void showInterstitialAd(Activity activity) {
        show(activity);
    }

}
