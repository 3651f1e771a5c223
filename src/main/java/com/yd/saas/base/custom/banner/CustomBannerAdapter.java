/*
 * Base class for externally supplied banner networks, registered under a banner-specific key.
 * handle() drives one load: it reports the request, installs the load and event listeners, builds
 * the parameter map and calls loadCustomNetworkAd. The subclass signals outcomes through
 * mLoadListener and mImpressionEventListener, which turn them into reports and callbacks. On
 * success the view from getBannerView is passed on. Both listeners are assigned before
 * loadCustomNetworkAd runs, so they already exist while the subclass loads.
 */
package com.yd.saas.base.custom.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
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
public abstract class CustomBannerAdapter extends AdViewBannerAdapter {

    protected CustomLoadListener mLoadListener;
    protected CustomBannerEventListener mImpressionEventListener;
    //记录请求发送时间
    private long requestStartTime;

    /**
     * The registry key is the canonical class name plus "_" and the banner code 1, for example
     * "a.b.MyBanner_1"; any exception during registration is logged and swallowed.
     */
    public static void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> adapter) {
        try {
            Timber.d("load:%s", adapter.getCanonicalName());
            registry.registerClass(adapter.getCanonicalName() + "_" + getAdTypeCode(), adapter);
        } catch (Exception ex) {
            Timber.e(ex, "load Exception: %s", ex.getMessage());
        }
    }
    private static int getAdTypeCode() {
        return 1;
    }


    @Override
    public void biddingResult(boolean isWin, int price, int secondPrice, int lossReason) {
    }

    /**
     * Final and empty, so subclasses cannot hook in here; network failures reach the base class
     * through mLoadListener.onAdLoadError instead.
     */
    @Override
    protected final void disposeError(YdError ydError) {
    }

    public abstract View getBannerView();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    @Override
    public final void handle() {
        // Nothing is reported, timed or loaded until the configuration data is ready.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            //记录请求发送时间
            requestStartTime = System.currentTimeMillis();

            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onBannerAdSuccessLoad");
                    // Response time is the gap from request to load; for example, a request at
                    // 1000 ms and a load at 1250 ms give 250.
                    adSource.responseTime = System.currentTimeMillis() - requestStartTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    // getBannerView is called a second time for the success call, so it has to
                    // return the same view both times; a null view turns the load into a failure
                    // with code "0".
                    if (getBannerView() != null) {
                        onYdAdSuccess(getBannerView());
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.adv_id = "" + adSource.adv_id;
                        errorInfo.tagid = adSource.tagid;
                        errorInfo.code = "0";
                        errorInfo.msg = "custom banner return null";
                        onFailed(errorInfo);
                    }
                }

                @Override
                public void onAdLoadError(String code, String msg) {
                    Timber.d("disposeError, "+code+"___"+msg);
                    ErrorInfo tempError = new ErrorInfo();
                    tempError.adv_id = "" + adSource.adv_id;
                    tempError.tagid = adSource.tagid;
                    tempError.code = code;
                    tempError.msg = msg;
                    onFailed(tempError);
                }
            };
            mImpressionEventListener = new CustomBannerEventListener() {
                @Override
                public void onBannerAdShow() {
                    Timber.d("onADExposure");
                    // The display is reported even when no outer listener is set; only the
                    // forwarding depends on the listener.
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null)
                        listener.onAdExposure();
                }

                @Override
                public void onBannerAdClicked() {
                    Timber.d("onADClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }

                @Override
                public void onBannerAdClose() {
                    Timber.d("onADClosed");
                    if (listener != null)
                        listener.onClosed();
                }
            };

            Map<String, Object> serverExtra = new HashMap<>();
            //服务端返回的参数和一些SDK里的参数：
            serverExtra.put("appId", adSource.app_id);
            serverExtra.put("placeId", adSource.tagid);
            serverExtra.put("appKey", adSource.app_key);
            //假如配置了自定义参数，优先自定义参数
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                // When custom JSON is configured, the three default entries are dropped rather
                // than merged, because the map is cleared before the JSON contents are copied in.
                serverExtra.clear();
                serverExtra.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }

            //初始化渠道，并请求广告
            loadCustomNetworkAd(getActivity(), serverExtra, adSource.locationMap);

        }
    }


}
