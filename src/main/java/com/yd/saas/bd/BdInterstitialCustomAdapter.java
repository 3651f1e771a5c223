/*
 * Loads a Baidu feed ad and shows it as a self-rendered interstitial through the custom native
 * interstitial base class. loadCustomNetworkAd initialises the SDK and requests feed ads. On
 * success it stores the responses and passes the first one's image, icon, text, button label, logo
 * and video flag to loadNativeRenderImg; failures go to mLoadListener. show then binds that first
 * response to nativeRenderAdView for exposure and click tracking, adds a muted video view for
 * video ads, and displays it. Only index 0 is ever rendered, and show needs a prior load and an
 * existing render view.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;
import com.yd.saas.bd.config.BdAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BdInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {

    /**
     * Responses from the last successful load; null until then, and only the first entry is used.
     */
    private List<NativeResponse> adDataList;
    private BaiduNativeManager mAdManager;

    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public void show(Activity activity) {
        // Replaces the stored activity reference with the caller's activity before showing.
        activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    private void showAd(Activity activity) {
        // Needs an activity, at least one loaded response and a render view; otherwise nothing is
        // shown, but the ready flag is still cleared below.
        if (activity != null && adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            List<View> clickViewList = new ArrayList<>();
            // The whole render view is the only click target, and the creative view list stays
            // empty.
            clickViewList.add(nativeRenderAdView);
            List<View> creativeViewList = new ArrayList<View>();
            adDataList.get(0).registerViewForInteraction(nativeRenderAdView, clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {
                // The SDK may signal exposure more than once; this flag lets the countdown start
                // and the show callback fire only on the first signal.
                private boolean isReportExposure = false;
                @Override
                public void onADExposed() {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        // 开始倒计时
                        startCountdown();
                        mImpressionEventListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onAdClick() {
                    mImpressionEventListener.onInterstitialAdClicked();
                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onAdUnionClick() {

                }
            });

            // An ad counts as video only with a positive duration and a non-empty video URL; the
            // same test sets the video flag passed at load time.
            if (adDataList.get(0).getDuration() > 0 && !TextUtils.isEmpty(adDataList.get(0).getVideoUrl())) {
                XNativeView nativeVideoView = new XNativeView(activity);
                nativeVideoView.setNativeItem(adDataList.get(0));
                // The video here always starts muted.
                nativeVideoView.setVideoMute(true); // 是否静音
                nativeVideoView.render();
                setVideoView(nativeVideoView);
            }

            showNativeAd(nativeRenderAdView);
        }

        // Cleared even when nothing was shown, so one load cannot be shown twice.
        isIntersReady = false;
    }

    @Override
    public void bindView() {}

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> localParams, Map<String, Object> serverParams) {
        // The SDK init and the manager both use the stored activity, not the context argument.
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();//指定二次确认下载弹窗。
        mAdManager = new BaiduNativeManager(activityRef.get(), adSource.tagid);
        mAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                // A null or empty list is reported as load error "110" and nothing is stored, so a
                // later show does nothing.
                if (nativeResponses == null || nativeResponses.size() == 0) {
                    mLoadListener.onAdLoadError("110", "未能获取到广告信息");
                    return;
                }

                adDataList = nativeResponses;
                // A missing image URL is passed as an empty string; icon, title and description
                // are passed as returned.
                String imgUrl = !TextUtils.isEmpty(nativeResponses.get(0).getImageUrl()) ? nativeResponses.get(0).getImageUrl() : "";
                loadNativeRenderImg(imgUrl,
                        nativeResponses.get(0).getIconUrl(),
                        nativeResponses.get(0).getTitle(),
                        nativeResponses.get(0).getDesc(),
                        getADButtonText(nativeResponses.get(0)),
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_bd_logo),
                        nativeResponses.get(0).getDuration() > 0 && !TextUtils.isEmpty(nativeResponses.get(0).getVideoUrl()));
            }

            @Override
            public void onNativeFail(int code, String msg) {
                mLoadListener.onAdLoadError(code + "", msg);
            }

            @Override
            public void onNoAd(int code, String msg) {
                mLoadListener.onAdLoadError(code + "", msg);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * True only when app version, publisher, privacy link and permission link are all non-empty;
     * any throwable while reading them gives false.
     */
    private boolean isDownloadAdNew(NativeResponse nrAd) {
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(nrAd.getAppVersion()) && !TextUtils.isEmpty(nrAd.getPublisher())
                    && !TextUtils.isEmpty(nrAd.getAppPrivacyLink()) && !TextUtils.isEmpty(nrAd.getAppPermissionLink())) {
                ret = true;
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Returns a placeholder for null, a details label unless isDownloadAdNew holds, and a download
     * label otherwise.
     */
    private String getADButtonText(NativeResponse ad) {
        if (ad == null) {
            return "……";
        }

        if (!isDownloadAdNew(ad)) {
            return "查看详情";
        }
        return "下载";
    }

}
