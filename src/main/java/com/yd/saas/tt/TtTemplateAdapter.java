/*
 * Loads a batch of express template ads, renders each and hands their views to onYdAdSuccess.
 * handle() resets the per-request lists and show flag, initializes the SDK, fills in size defaults
 * and requests adCount ads. The load callback appends each ad and its view at the same position in
 * adList and viewList, binds listeners with that index and calls render. The listeners use the
 * index to map dislike, click and show events back to the view. Display is reported once per
 * request across all ads, and destroy() releases every ad in adList.
 */
package com.yd.saas.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TtTemplateAdapter extends AdViewTemplateAdapter {

    private boolean mHasShowDownloadActive = false;
    /**
     * Kept parallel to viewList: index i in both refers to the same ad.
     */
    private List<TTNativeExpressAd> adList;
    private long reqTime;
    /**
     * Shared by all ads of one request, so only the first ad shown triggers reportDisplay and
     * onAdShow.
     */
    private boolean isShow = false;
    private List<View> viewList;

    public TtTemplateAdapter(){}

    /**
     * Registers under the key "头条_10" only when TTAdNative can be loaded; otherwise the exception
     * is logged.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass("头条_" + networkType(),
                        TtTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // The lists are reset before the config check, so destroy() after a failed handle finds
        // nothing from an earlier request.
        viewList = new ArrayList<>();
        adList = new ArrayList<>();
        isShow = false;
        if (!isConfigDataReady()) {
            return;
        }
        // Reports adCount as the number of ads requested.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        if(!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id)){
            disposeError(new YdError("TtTemplateAdapter not init."));
            return;
        }
        reqTime = DeviceUtil.getBootTime();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // A null manager reports "no ad fill" to the listener directly instead of through
        // disposeError.
        if (ttAdManager == null) {
            Timber.d("TT: ttAdManager is null");
            if (listener == null) return;
            listener.onAdFailed(new YdError("no ad fill"));
            return;
        }

        // A missing width becomes 640; a negative height becomes 0 and 0 is kept.
        if (width <= 0) {
            width = 640;
        }

        if (height <= 0) {
            height = 0;
        }

        TTAdNative ttAdNative = ttAdManager.createAdNative(activityRef.get());
        // Unlike the splash adapter, width and height go to the express size unconverted; the
        // image size is fixed at 640 x 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adCount)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String s) {
                disposeError(new YdError(code, s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported through disposeError.
                if (list == null || list.size() == 0) {
                    Timber.d("onNativeExpressAdLoad'ads is null");
                    disposeError(new YdError("no ad fill"));
                    return;
                }
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                Timber.d("onNativeExpressAdLoad size is %s", list.size());

                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // Listeners are bound before render() so render and show events reach them; i
                // gives the shared index.
                for (int i=0; i<list.size(); i++) {
                    TTNativeExpressAd ad = list.get(i);
                    adList.add(ad);
                    viewList.add(ad.getExpressAdView());
                    bindAdListener(i, ad);
                    ad.render();
                }
                // Called right after the render calls start, without waiting for onRenderSuccess.
                onYdAdSuccess(viewList);
            }
        });
    }

    @Override
    public void destroy() {
        if (adList != null) {
            for (TTNativeExpressAd ad : adList) ad.destroy();
        }
    }

    @Override
    protected void disposeError(YdError mYdError) {
        Timber.d("disposeError: %s",
                new StringBuilder().append(new YdError(mYdError.getCode(), mYdError.getMsg()))
                        .append("{key: ")
                        .append(key)
                        .append(", appid: ")
                        .append((adSource != null ? adSource.app_id : ""))
                        .append(", placeId: ")
                        .append((adSource != null ? adSource.tagid : ""))
                        .append("}").toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + mYdError.getCode();
        errorInfo.msg = mYdError.getMsg();
        onFailed(errorInfo);
    }

    /**
     * index selects the view in viewList that dislike, click and show events refer to.
     */
    private void bindAdListener(final int index, TTNativeExpressAd ad) {
        ad.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // The view is removed from any parent; an exception is logged and onClosed is
                // still called.
                try {
                    if (viewList.get(index).getParent() != null)
                        ((ViewGroup)viewList.get(index).getParent()).removeView(viewList.get(index));
                } catch (Exception e) {
                    Timber.e(e);
                }
                if (listener != null) listener.onClosed(viewList.get(index));
            }

            @Override
            public void onCancel() {

            }
        });
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Timber.d("onAdClicked");
                // The click is reported only when a listener is present.
                if (listener != null) {
                    listener.onAdClick(index, "");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Timber.d("onAdShow");
                // Only the first show of any ad in the request is reported.
                if (!isShow) {
                    isShow = true;
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener == null) return;
                    listener.onAdShow(index);
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // 返回view的宽高 单位 dp
            }
        });
        // interaction type 4: app download
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }

    /**
     * Supplies the registry key suffix, giving "头条_10".
     */
    private static int networkType() {
        return 10;
    }

    @Override
    public void biddingResult(boolean success, int winPrice, int loseReason, int secondWinPrice) {
    }

    @Override
    public void resume() {

    }
}
