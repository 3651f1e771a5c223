/*
 * A splash ad rendered natively from a feed ad. loadCustomNetworkAd() requests feed ads and keeps
 * the returned list. It then passes the first response's image, icon, title, description, button
 * text, a bundled logo bitmap and a video flag to the base class's loadNativeRenderImg; every
 * failure goes to mLoadListener. show() later binds that first response to nativeRenderAdView for
 * click and exposure callbacks, adds a muted video view when the ad has video, and attaches the
 * render view to the container. show() does nothing until a load has filled adDataList and
 * nativeRenderAdView exists.
 */
package com.yd.saas.bd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;
import com.yd.saas.bd.config.BdAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BdSpreadCustomAdapter extends CustomNativeSpreadAdapter {

    @Override
    public void show(ViewGroup viewGroup) {
        // With no container or no loaded ads, show() returns without adding anything or telling
        // the listener.
        if (viewGroup != null && adDataList != null && adDataList.size() > 0) {
            if(nativeRenderAdView != null) {
                // Only the render view itself is clickable; the creative view list is left empty.
                List<View> clickViewList = new ArrayList<>();
                List<View> creativeViewList = new ArrayList<>();
                clickViewList.add(nativeRenderAdView);
                adDataList.get(0).registerViewForInteraction(nativeRenderAdView, clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {

                    // Exposure is reported only once per registration: the first callback starts
                    // the countdown and reports the show, and repeats are ignored.
                    private boolean isReportExposure = false;

                    @Override
                    public void onAdClick() {
                        mImpressionListener.onSplashAdClicked();
                    }

                    @Override
                    public void onADExposed() {
                        if (!isReportExposure) {
                            isReportExposure = true;
                            startCountdown();
                            mImpressionListener.onSplashAdShow();
                        }
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                        // A failed exposure is reported as a dismissal, so the splash flow ends
                        // instead of waiting.
                        mImpressionListener.onSplashAdDismiss();
                    }

                    @Override
                    public void onADStatusChanged() {}

                    @Override
                    public void onAdUnionClick() {}
                });

                // Same video test as the flag passed to loadNativeRenderImg: a positive duration
                // and a non-empty video URL. The video view is muted and handed to the base class.
                if(adDataList.get(0).getDuration() > 0 && !TextUtils.isEmpty(adDataList.get(0).getVideoUrl())) {
                    XNativeView xNativeView = new XNativeView(getActivity());
                    xNativeView.setNativeItem(adDataList.get(0));
                    xNativeView.setVideoMute(true);
                    xNativeView.render();
                    setVideoView(xNativeView);
                }

                // The render view fills the container in both directions.
                viewGroup.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    private List<NativeResponse> adDataList;
    private BaiduNativeManager mAdManager;
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
        // Marks the ad as natively rendered before the load starts.
        isNativeRender = true;
        // The SDK is initialised with the activity from activityRef, not the context argument; the
        // two map arguments are not read.
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        mAdManager = new BaiduNativeManager(activityRef.get(),adSource.tagid);
        mAdManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int i, String s) {
                mLoadListener.onAdLoadError(i + "", s);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Only the first response is rendered. A null or empty list, or a first ad without
                // an image URL, is reported as a load error with an empty code.
                if(list != null && list.size() > 0) {
                    adDataList = list;
                    if(adDataList.get(0).getImageUrl() != null) {
                        loadNativeRenderImg(adDataList.get(0).getImageUrl(), adDataList.get(0).getIconUrl(),
                                adDataList.get(0).getTitle(), adDataList.get(0).getDesc(), adDataList.get(0).getActButtonString(),
                                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_bd_logo),
                                adDataList.get(0).getDuration() > 0 && !TextUtils.isEmpty(adDataList.get(0).getVideoUrl()) ? true : false);
                    }else{
                        mLoadListener.onAdLoadError("", "onADLoaded image is null");
                    }
                }else{
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                }
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int i, String s) {
                mLoadListener.onAdLoadError(i + "", s);
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }


        });
    }
}
