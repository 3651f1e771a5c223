/*
 * Loads template feed ads through KsAdSDK and hands them to the caller as ready-made views. load
 * registers the class in the adapter registry only when the SDK's KsLoadManager class is on the
 * classpath. handle reports the request, builds a scene sized to width and height that asks for
 * adCount ads, and on success records the response time and, for C2S bidding, the first ad's ECPM.
 * ksFeedAdLoad then wraps each ad's view in a FrameLayout. The lists nativeExpressADViewList and
 * resultViewList are filled in lockstep, so one index refers to both an ad and its view, and the
 * click, show and close callbacks rely on that.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 快手 模板广告适配器
 */
public class KSTemplateAdapter extends AdViewTemplateAdapter {
    /**
     * Ads whose feed view was built, in the same order as resultViewList; indexOf on this list
     * gives the position reported to listeners.
     */
    private List<KsFeedAd> nativeExpressADViewList;  //模板广告对象集合
    /**
     * Boot-time clock reading taken when the request is sent, used to compute responseTime.
     */
    private long reqTime; //时间
    /**
     * Wrapped views returned to the caller through onYdAdSuccess; entry i belongs to entry i of
     * nativeExpressADViewList.
     */
    private List<View> resultViewList;

    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            // Class.forName throws when the SDK is absent, so the registry only learns about this
            // adapter when the SDK is packaged.
            Class<?> clazz = Class.forName("com.kwad.sdk.api.KsLoadManager");
            if (null != clazz) {
                registry.registerClass("快手_" + networkType(), KSTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }


    @Override
    public void biddingResult(boolean isWin, int ecpm, int winEcpm, int winAdnId) {
        // Only a won C2S bid pushes a price back, and the price is set on every loaded ad.
        if (isWin && adSource != null && adSource.isC2SBidAd && nativeExpressADViewList != null && nativeExpressADViewList.size() > 0) {
            for (KsFeedAd ksFeedAd : nativeExpressADViewList) {
                // The winning price is preferred when positive; for example, winEcpm 0 and ecpm
                // 250 sets 250 on each ad.
                if (winEcpm > 0) {
                    ksFeedAd.setBidEcpm(winEcpm);
                } else {
                    ksFeedAd.setBidEcpm(ecpm);
                }
            }
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }
        Activity activity = getActivity();
        // The application context, not the activity, is passed to SDK init.
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (null == context) {
            disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        KSAdManagerHolder.init(context, adSource.app_id);
        // An unparseable tagid leaves the placement ID at 0 and only logs the exception.
        long tagid = 0;
        try {
            tagid = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.e(e);
        }
        // Width and height are converted from dp to pixels, and an adCount of zero or less still
        // requests one ad.
        KsScene scene = new KsScene.Builder(tagid)
                .width(DeviceUtil.dip2px(width)) // view的宽度
                .height(DeviceUtil.dip2px(height)) // view的高度
                .adNum(adCount > 0 ? adCount : 1).build(); // 请求广告数量
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, msg));
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // Response time is set before the empty check, so it is recorded for empty results
                // too.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                if (adList == null || adList.isEmpty()) {
                    disposeError(new YdError(0, "无模板广告"));
                } else {
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    if (null != adSource && adSource.isC2SBidAd && adList != null && adList.size() > 0) {
                        // For C2S bidding the first ad's ECPM becomes the bid price, even when
                        // several ads return.
                        adSource.price = adList.get(0).getECPM();
                    }
                    // Both lists are reset so results of an earlier load do not mix with this one;
                    // the ad list object is reused if it already exists.
                    resultViewList = new ArrayList<>();
                    if (nativeExpressADViewList == null) {
                        nativeExpressADViewList = new ArrayList<>();
                    }
                    nativeExpressADViewList.clear();
                    ksFeedAdLoad(adList);
                }
            }
        });

    }

    /**
     * Configures each ad for muted playback that auto-starts on mobile data, hooks its interaction
     * callbacks and keeps the ad only if getFeedView returns a view. Any Throwable along the way
     * becomes a YdError with code 10 instead of a success report.
     */
    private void ksFeedAdLoad(List<KsFeedAd> adList) {
        try {
            for (KsFeedAd ksFeedAd : adList) {
                KsAdVideoPlayConfig mConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false) //是否有声
                        .dataFlowAutoStart(true) //是否非wifi下自动播放
                        .build();
                ksFeedAd.setVideoPlayConfig(mConfig);
                final KsFeedAd finalFeedAd = ksFeedAd;
                if (finalFeedAd != null) {
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Timber.d("onADClicked");
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            if (nativeExpressADViewList != null) {
                                // The index is -1 if the ad was never kept; it is passed on to
                                // onYdAdClick unchanged.
                                int normal_index = nativeExpressADViewList.indexOf(finalFeedAd);
                                onYdAdClick(normal_index, "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            Timber.d("onADExposure");
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                            if (listener != null) {
                                if (nativeExpressADViewList == null) {
                                    return;
                                }
                                int normal_index = nativeExpressADViewList.indexOf(finalFeedAd);
                                listener.onAdShow(normal_index);
                            }

                        }

                        @Override
                        public void onDislikeClicked() {
                            if (listener != null) {
                                if (nativeExpressADViewList == null) {
                                    return;
                                }
                                int normal_index = nativeExpressADViewList.indexOf(finalFeedAd);
                                // An ad without a kept view gives -1 here, and the close event is
                                // dropped rather than indexing resultViewList.
                                if (normal_index < 0) {
                                    return;
                                }
                                // Because both lists grow together, the same index selects this
                                // ad's wrapper view to report as closed.
                                listener.onClosed(resultViewList.get(normal_index));
                            }
                            Timber.d("onADClosed");
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });

                    View videoView = finalFeedAd.getFeedView(getActivity());
                    if (null != videoView) {
                        // A non-positive width fills the parent and a non-positive height wraps
                        // content; otherwise the dp size is converted, so width 0 and height 200
                        // give MATCH_PARENT by dip2px(200).
                        int wpx = width <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : DeviceUtil.dip2px(width);
                        int hpx = height <= 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : DeviceUtil.dip2px(height);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wpx, hpx);
                        FrameLayout rootView = new FrameLayout(activityRef.get());
                        rootView.setLayoutParams(layoutParams);
                        rootView.addView(videoView);
                        //在渲染成功之后，再将其加入到resultViewList中
                        if (nativeExpressADViewList == null) {
                            // If destroy ran while views were being built, the lists are null and
                            // the method returns without reporting success or failure.
                            return;
                        }
                        if (resultViewList == null) {
                            return;
                        }
                        resultViewList.add(rootView);
                        nativeExpressADViewList.add(finalFeedAd);
                    }
                }
            }
            //返回给用户，用于展示
            onYdAdSuccess(resultViewList);
        } catch (Throwable e) {
            disposeError(new YdError(10, e.getMessage()));
            Timber.e(e);
        }
    }


    @Override
    protected void disposeError(YdError error) {
        // Copies the code and message, along with the source's adv_id and tagid, into an ErrorInfo
        // for onFailed; adSource must be non-null here.
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        ErrorInfo sdkError = new ErrorInfo();
        sdkError.adv_id = adSource.adv_id + "";
        sdkError.tagid = adSource.tagid;
        sdkError.code = error.getCode() + "";
        sdkError.msg = error.getMsg();
        onFailed(sdkError);
    }

    @Override
    public void destroy() {
        // Both lists are cleared and set to null, so SDK callbacks that arrive later find null and
        // return early.
        super.destroy();
        if (nativeExpressADViewList != null) {
            nativeExpressADViewList.clear();
            nativeExpressADViewList = null;
        }
        if (resultViewList != null) {
            resultViewList.clear();
            resultViewList = null;
        }
    }

    @Override
    public void resume() {

    }

    private static int networkType() {
        return 10;
    }
}
