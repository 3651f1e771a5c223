/*
 * Base class for externally supplied full-screen video networks, registered under the video type
 * code. handle() reports the request, records the start time, installs the load and event
 * listeners, builds the parameter map and then asks the subclass to load. Loading and showing are
 * separate steps: success only signals readiness, and the later showRewardVideo call plays the ad
 * through the subclass's show(Activity).
 */
package com.yd.saas.base.custom.fullvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class CustomFullVideoAdapter extends AdViewFullVideoAdapter {
    protected CustomLoadListener mLoadListener;
    protected CustomFullVideoEventListener mImpressionEventListener;
    //记录请求发送时间
    private long requestStartTime;

    /**
     * The registry key is the canonical class name plus "_13", for example "a.b.MyVideo_13";
     * registration errors are only logged.
     */
    public static void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> adapter) {
        try {
            Timber.d("load: %s", adapter.getCanonicalName());
            registry.registerClass(adapter.getCanonicalName() + "_" + getAdTypeCode(), adapter);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private static int getAdTypeCode() {
        return 13;
    }

    @Override
    public void biddingResult(boolean isWin, int price, int secondPrice, int lossReason) {
    }

    /**
     * Final and empty; subclass failures have to go through mLoadListener.onAdLoadError.
     */
    @Override
    protected final void disposeError(YdError ydError) {
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    @Override
    public final void handle() {
        Timber.d("handle");
        // Without ready configuration data, handle does nothing at all, not even the request
        // report.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            //记录请求发送时间
            requestStartTime = System.currentTimeMillis();
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onSplashAdSuccessLoad");
                    // Elapsed milliseconds since the request, e.g. a request at 5000 ms and a load
                    // at 5400 ms give 400.
                    adSource.responseTime = System.currentTimeMillis() - requestStartTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    // Unlike the banner, success carries no view, because the video is presented
                    // later by show.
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
            mImpressionEventListener = new CustomFullVideoEventListener() {
                @Override
                public void onFullVideoAdShow() {
                    // A show event from the subclass counts as the display report and is forwarded
                    // as the start of video playback.
                    Timber.d("onVideoPlayStart");
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null)
                        listener.onVideoPlayStart();
                }

                @Override
                public void onFullVideoAdClicked() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }

                @Override
                public void onFullVideoAdClose() {
                    Timber.d("onPageDismiss");
                    if (listener != null)
                        listener.onPageDismiss();
                }

            };

            Map<String, Object> serverExtra = new HashMap<>();
            //服务端返回的参数和一些SDK里的参数：
            serverExtra.put("appId", adSource.app_id);
            serverExtra.put("placeId", adSource.tagid);
            serverExtra.put("appKey", adSource.app_key);
            //假如配置了自定义参数，优先自定义参数
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                // Custom JSON fully replaces appId, placeId and appKey, so it must supply every
                // key the subclass reads.
                serverExtra.clear();
                serverExtra.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }
            //初始化渠道，并请求广告
            loadCustomNetworkAd(getActivity(), serverExtra, adSource.locationMap);

        }

    }


    public abstract void show(Activity activity);

    /**
     * Final so the super call always runs before the subclass's show, which receives the adapter's
     * own activity.
     */
    @Override
    public final void showRewardVideo() {
        super.showRewardVideo();
        Timber.d("showRewardVideo");
        show(getActivity());
    }
}
