/*
 * Base for template-ad adapters that connect a custom third-party network. It registers the
 * subclass under its canonical name plus "_10". handle() reports the request and wires the load
 * and event listeners before calling loadCustomNetworkAd. On load success it takes the subclass's
 * getTemplateView list and passes it on if non-empty, otherwise it fails with code "0". Show,
 * click and close events are reported and forwarded by position or view.
 */
package com.yd.saas.base.custom.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class CustomTemplateAdapter extends AdViewTemplateAdapter {
    /**
     * Taken just before loading starts and used to compute adSource.responseTime when data
     * arrives.
     */
    private long requestStartTime;
    /**
     * Created in handle before loadCustomNetworkAd runs. The subclass must call it when its
     * network finishes loading or fails.
     */
    protected CustomLoadListener mLoadListener;
    /**
     * Created alongside mLoadListener. The subclass fires it per template item, using the item's
     * position for show and click.
     */
    protected CustomTemplateEventListener mImpressionEventListener;

    /**
     * Registers the adapter under its canonical name, "_" and the template type, e.g.
     * "com.a.MyTemplate_10". Exceptions are logged and not rethrown.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry, Class<? extends AdViewAdapter> adViewAdapterClass) {
        try {
            Timber.d("load: %s", adViewAdapterClass.getCanonicalName());
            adViewAdRegistry.registerClass(adViewAdapterClass.getCanonicalName() + "_" + getTemplateType(), adViewAdapterClass);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static int getTemplateType() {
        return 10;
    }

    @Override
    public final void handle() {
        // Unlike the splash adapter, this does not check the context. When config is not ready,
        // nothing is reported and no callback fires.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(this.key, this.uuid, this.adSource, 1);
            requestStartTime = System.currentTimeMillis();
            //回调监听
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onTemplateAdSuccessLoad");
                    // The elapsed milliseconds since loading started, e.g. 800 when data arrives
                    // 800 ms after the request.
                    adSource.responseTime = System.currentTimeMillis() - requestStartTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    // getTemplateView is called up to three times here, so it should return the
                    // same list on each call. A null or empty list is treated as a failure.
                    if (getTemplateView() != null && getTemplateView().size() > 0) {
                        onYdAdSuccess(getTemplateView());
                    } else {
                        // This failure is raised locally when the network reports success but
                        // supplies no views. It carries code "0" and a fixed message.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.adv_id = adSource.adv_id + "";
                        errorInfo.tagid = adSource.tagid;
                        errorInfo.code = "0";
                        errorInfo.msg = "custom template return null";
                        //子类失败回调
                        onFailed(errorInfo);
                    }
                }

                @Override
                public void onAdLoadError(String code, String message) {
                    Timber.d("disposeError, " + code + "___" + message);
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.adv_id = adSource.adv_id + "";
                    errorInfo.tagid = adSource.tagid;
                    errorInfo.code = code;
                    errorInfo.msg = message;
                    //子类失败回调
                    onFailed(errorInfo);
                }
            };
            // Show and click are reported before forwarding. Close is only forwarded, with the
            // view that was closed.
            mImpressionEventListener = new CustomTemplateEventListener() {
                @Override
                public void onTemplateAdShow(int position) {
                    Timber.d("onADExposure");
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    // The display is reported regardless. The outer listener gets the position
                    // only if it is set.
                    if (listener != null) {
                        listener.onAdShow(position);
                    }
                }

                @Override
                public void onTemplateAdClicked(int position) {
                    Timber.d("onADClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    // Passes the clicked item's position with an empty expId.
                    onYdAdClick(position, "");
                }

                @Override
                public void onTemplateAdClose(View view) {
                    Timber.d("onADClosed");
                    if (listener != null) {
                        listener.onClosed(view);
                    }
                }
            };
            // adSource.customParameJson可以增加上层自定义传递sdk参数
            HashMap<String, Object> paramsMap = new HashMap<>();
            // Defaults used only when the source has no custom JSON.
            paramsMap.put("appId", adSource.app_id);
            paramsMap.put("placeId", adSource.tagid);
            paramsMap.put("appKey", adSource.app_key);
            //处理自定义参数 JSON没有数据问题
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                // A non-empty custom JSON replaces all default keys instead of merging with them.
                paramsMap.clear();
                paramsMap.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }
            //各个平台具体回调
            loadCustomNetworkAd(getActivity(), paramsMap, adSource.locationMap);
        }
    }

    /**
     * Intentionally empty; bidding results are not forwarded to the custom network.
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
     * 获取第三方的模板view
     * 此处获取返回一定是list集合
     */
    public abstract List<View> getTemplateView();

    /**
     * Final no-op; errors reach onFailed only through mLoadListener.onAdLoadError.
     */
    @Override
    protected final void disposeError(YdError error) {
    }
}
