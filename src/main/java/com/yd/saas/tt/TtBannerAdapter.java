/*
 * Loads one express banner through the openadsdk SDK and passes its events on to the host adapter
 * framework. handle() reports the request and initialises the shared SDK holder. It then asks for
 * one express banner sized from the adapter's pixel width and height. When the banner loads, the
 * first ad is stored in mTTAd, its view goes to onYdAdSuccess, listeners are bound, and then the
 * ad is rendered. Failures from init, load or an empty result go through disposeError, which turns
 * a YdError into an ErrorInfo for onFailed. bindAdListener and destroy only act once a load has
 * set mTTAd.
 */
package com.yd.saas.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.util.List;

import timber.log.Timber;

public class TtBannerAdapter extends AdViewBannerAdapter {

    /**
     * Registers the adapter under "头条_" plus networkType() only when the SDK class TTAdNative can
     * be loaded. If it is missing, the ClassNotFoundException is logged and nothing is registered,
     * so the adapter is skipped instead of failing at load time.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (aClass != null)
                registry.registerClass("头条_" + networkType(), TtBannerAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * The single banner taken from the load result. It stays null until onNativeExpressAdLoad
     * runs; bindAdListener, the listeners and destroy all read it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Boot-time stamp taken just before the SDK request. onNativeExpressAdLoad subtracts it from
     * the current boot time to get adSource.responseTime; for example 5000 at request and 5320 at
     * load gives 320, in the same units.
     */
    private long reqTime;
    @Override
    protected void disposeError(YdError error) {
        Timber.d(error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource,1);
            // 初始化SDK
            reqTime = DeviceUtil.getBootTime();
            // Initialisation uses the application context and adSource.app_id. A false return ends
            // the request as a failure before any ad is asked for.
            if(!TTAdManagerHolder.newInstance().init(getContext().getApplicationContext(), adSource.app_id)){
                disposeError(new YdError("TtBannerAdapter not init."));
                return;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            // A null manager reports straight to listener instead of disposeError, so onFailed is
            // not called on this path. When listener is null, nothing is reported at all.
            if (mTTAdManager == null) {
                if(listener == null) return;
                listener.onAdFailed(new YdError("no ad fill"));
                return;
            }
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(getContext());

            mTTAdNative.loadBannerExpressAd(new AdSlot.Builder().setCodeId(adSource.tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(DeviceUtil.px2dip(width), DeviceUtil.px2dip(height))
                    .setImageAcceptedSize(640, 320).build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    disposeError(new YdError(i,s));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    Timber.d("onNativeExpressAdLoad");
                    // A null or empty list is reported through disposeError, without a response
                    // report.
                    if(list == null || list.size()==0){
                        disposeError(new YdError("no ad fill"));
                        return;
                    }
                    // Response time and the response report are recorded only after a non-empty
                    // result has been confirmed.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    // Only the first ad is used, even if the list holds more than one.
                    mTTAd = list.get(0);

                    // The view is handed over first so the caller can place it. Listeners are
                    // bound before render() so that render and show callbacks reach them.
                    onYdAdSuccess(mTTAd.getExpressAdView());

                    bindAdListener();

                    mTTAd.render();

                }
            });

        }
    }

    /**
     * Makes the "downloading" log fire once per adapter instance instead of on every progress
     * callback. It is never reset.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Attaches dislike, interaction and, for download ads only, download listeners to mTTAd. It
     * returns without effect when no ad has loaded.
     */
    private void bindAdListener() {
        if (null == mTTAd) {
            return;
        }

        mTTAd.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Removes the express view from its parent when the user dislikes the ad. Any
                // exception is swallowed, and the finally block still sends onClosed.
                try {
                    View expressAdView = mTTAd.getExpressAdView();
                    if (expressAdView != null && expressAdView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) expressAdView.getParent();
                        parent.removeView(expressAdView);
                    }
                } catch (Exception e){

                }finally {
                    if(listener != null) listener.onClosed();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }

        });
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click is reported to ReportHelper first, then forwarded through onYdAdClick
                // with an empty string.
                Timber.d("onAdClicked:type:%s", type);
                ReportHelper.getInstance().reportClick(key,uuid,adSource);
                onYdAdClick("");
            }

            @Override
            public void onAdShow(View view, int type) {
                // A show is reported as a display, then passed to the listener as onAdExposure
                // when one is set.
                ReportHelper.getInstance().reportDisplay(key,uuid,adSource);
                Timber.d("onAdShow:type:%s", type);
                if(listener != null) listener.onAdExposure();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged. No failure is reported, because onYdAdSuccess
                // has already been called by this point.
                Timber.d("onRenderFail:code:" + code + "msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Timber.d("onRenderSuccess");
            }

        });
        // Ads whose interaction type is not a download stop here and get no download listener.
        if(mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) return;
        //可选，下载监听设置
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Timber.d("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Timber.d("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Timber.d("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Timber.d("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Timber.d("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Timber.d("点击安装");
            }

        });
    }

    @Override
    public void destroy() {
        // Releases the SDK ad if one loaded. mTTAd itself is not cleared.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Supplies the suffix of the registry key built in load.
     */
    private static int networkType() {
        return 1;
    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int reason, int token) {

    }
}
