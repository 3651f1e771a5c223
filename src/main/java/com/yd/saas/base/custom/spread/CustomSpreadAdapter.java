/*
 * Base for splash-ad adapters that plug a custom third-party network into the SDK. The static load
 * registers the subclass under its canonical name plus "_7". handle() then reports the request and
 * builds mLoadListener and mImpressionListener before calling the subclass's loadCustomNetworkAd,
 * so the subclass can fire them from its network's callbacks. A load success reports the response
 * time and routes a container to the subclass's show. A load failure goes to onFailed. Display,
 * click and dismiss events are reported and forwarded to the outer listener.
 */
package com.yd.saas.base.custom.spread;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Describe:自定义第三方接入开屏适配器基类
 * 继承AdViewSpreadAdapter：基础广告类型适配器（表示广告集成SDK）
 */
public abstract class CustomSpreadAdapter extends AdViewSpreadAdapter {
    public RelativeLayout nativeRenderAdView;
    /**
     * Set in handle just before loading starts; onAdDataLoaded subtracts it to get
     * adSource.responseTime in milliseconds.
     */
    private long requestStartTime;
    /**
     * Null until handle runs. The subclass must call it from its network's load callbacks, since
     * the success and failure paths start there.
     */
    protected CustomLoadListener mLoadListener;
    /**
     * Built in handle together with mLoadListener. The subclass fires it on show, click and
     * dismiss so those events are reported and forwarded.
     */
    protected CustomSplashEventListener mImpressionListener;

    /**
     * Registers the adapter under a key made of the canonical class name, "_" and the spread type,
     * e.g. "com.a.MyAdapter_7". Any exception is logged and swallowed, so a failed registration is
     * silent.
     */
    public final static void load(AdViewAdRegistry adViewAdRegistry, Class<? extends AdViewAdapter> adViewAdapterClass) {
        try {
            Timber.d("load: %s", adViewAdapterClass.getCanonicalName());
            adViewAdRegistry.registerClass(adViewAdapterClass.getCanonicalName() + "_" + getSpreadType(), adViewAdapterClass);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * @return spread type
     */
    private static final int getSpreadType() {
        return 7;
    }

    @Override
    public final void handle() {
        Timber.d("handle");
        // Returns with no report and no failure callback, so a caller waiting on this adapter gets
        // no answer when config or context is missing.
        if (!isConfigDataReady() || getContext() == null) {
            return;
        }

        // The request is reported before the start time is taken. The measured response time
        // therefore covers only the network load.
        ReportHelper.getInstance().reportRequest(this.key, this.uuid, this.adSource, 1);
        requestStartTime = System.currentTimeMillis();

        //回调监听
        mLoadListener = new CustomLoadListener() {

            @Override
            public void onAdDataLoaded() {
                Timber.d("onSplashAdSuccessLoad");
                // For example, a start at 1000 ms and a callback at 2300 ms store a response time
                // of 1300.
                adSource.responseTime = System.currentTimeMillis() - requestStartTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // The null view means setAdView supplies the container itself; whatever ViewGroup
                // it yields is handed to the subclass's show.
                setAdView(null, new AdViewLoadListener() {
                    @Override
                    public void AdViewLoad(ViewGroup adView) {
                        show(adView);
                    }
                });
            }

            @Override
            public void onAdLoadError(String code, String message) {
                Timber.d("disposeError, " + code + "___" + message);
                // Wraps the network's code and message with the source's adv_id (as a string) and
                // tagid, so onFailed can tell which source failed.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.adv_id = adSource.adv_id + "";
                errorInfo.tagid = adSource.tagid;
                errorInfo.code = code;
                errorInfo.msg = message;
                //子类失败回调
                onFailed(errorInfo);
            }
        };

        mImpressionListener = new CustomSplashEventListener() {
            @Override
            public void onSplashAdShow() {
                // The display is reported even when no outer listener is attached; only the
                // forwarding depends on it.
                if (listener != null) {
                    listener.onAdDisplay(adSource);
                }
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            }

            @Override
            public void onSplashAdClicked() {
                Timber.d("onADClicked");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                // The click is reported first and then passed on with an empty expId.
                onYdAdClick("");
            }

            @Override
            public void onSplashAdDismiss() {
                Timber.d("onADDismissed");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            // Left empty, so download confirmations from the network are ignored unless a subclass
            // replaces the listener.
            @Override
            public void onDownloadConfirm(Context context) {
                //根据情况处理
            }

            @Override
            public void onDeeplinkCallback(boolean success) {
                //根据情况处理
            }
        };
        // adSource.customParameJson可以增加上层自定义传递sdk参数
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Default parameters the subclass receives when the source carries no custom JSON.
        paramsMap.put("appId", adSource.app_id);
        paramsMap.put("placeId", adSource.tagid);
        paramsMap.put("appKey", adSource.app_key);

        // A non-empty custom JSON replaces the defaults entirely rather than merging. appId,
        // placeId and appKey are present only if the JSON itself contains them.
        if (!TextUtils.isEmpty(adSource.customParameJson)) {
            paramsMap.clear();
            paramsMap.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
        }
        //各个平台具体回调
        loadCustomNetworkAd(getActivity(), paramsMap, adSource.locationMap);
    }

    /**
     * No-op, so bidding outcomes are not passed to the custom network.
     */
    @Override
    public void biddingResult(boolean win, int myPri, int secondPri, int expId) {
    }

    /**
     * 此处接入自定义的网络
     * 各平台具体处理
     *
     * @param activity 上下文
     * @param paramsMap 传递给第三方sdk所需要额外信息列表
     * @param requestParameter adSource.locationMap 中的参数
     */
    public abstract void loadCustomNetworkAd(Context activity, Map<String, Object> paramsMap, Map<String, Object> requestParameter);

    /**
     * @param container 显示开屏广告的容器
     */
    public abstract void show(ViewGroup container);

    /**
     * Final and empty, so subclasses cannot hook it. Custom-network errors must travel through
     * mLoadListener.onAdLoadError to reach onFailed.
     */
    @Override
    protected final void disposeError(YdError error) {
    }
}
