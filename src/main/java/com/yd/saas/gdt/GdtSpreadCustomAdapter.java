/*
 * Builds a custom-rendered splash from a native unified ad. loadCustomNetworkAd turns on native
 * rendering, initialises the SDK and requests one ad. adUnifiedListener keeps the list and passes
 * the first ad's image, icon, texts, a logo bitmap and a video flag to loadNativeRenderImg, or
 * reports an error through mLoadListener. show then wraps nativeRenderAdView in a
 * NativeAdContainer, binds the first ad with that view as clickable, and drives the countdown,
 * show, click and dismiss callbacks. It then calls bindView, which attaches a MediaView for video
 * ads. Only the first list element is shown, while destroy releases every element.
 */
package com.yd.saas.gdt;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广点通自定义开屏
 */
public class GdtSpreadCustomAdapter extends CustomNativeSpreadAdapter {
    /**
     * Created anew by each loadCustomNetworkAd; only used here to set the video limit and request
     * data.
     */
    private NativeUnifiedAD mAdManager;
    /**
     * Filled only by a non-empty load result; show and bindView do nothing while it is null or
     * empty, and destroy nulls it.
     */
    private List<NativeUnifiedADData> adDataList;

    private NativeADUnifiedListener adUnifiedListener = new NativeADUnifiedListener() {


        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            // A null or empty list and a first ad without an image URL both end in onAdLoadError,
            // so an ad is rejected whenever its image URL is empty.
            if (list != null && list.size() > 0) {
                adDataList = list;
                //竞价
                if (isSdkBidAd) {
                    // The bid floor is sent only on the SDK-bid path set up in
                    // loadCustomNetworkAd, and only to the first ad.
                    list.get(0).setBidECPM(adSource.bidfloor);
                }

                if (!TextUtils.isEmpty(list.get(0).getImgUrl())) {
                    loadNativeRenderImg(
                            list.get(0).getImgUrl(),
                            list.get(0).getIconUrl(),
                            list.get(0).getTitle(),
                            list.get(0).getDesc(),
                            list.get(0).getButtonText(),
                            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_tx_logo),
                            adDataList.get(0).getAdPatternType() == 2);
                } else {
                    mLoadListener.onAdLoadError("", "onADLoaded image is null");
                }
            } else {
                mLoadListener.onAdLoadError("", "onADLoaded list is null");
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // The numeric SDK error code is passed on as a string.
            mLoadListener.onAdLoadError(adError.getErrorCode() + "", adError.getErrorMsg());
        }
    };


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> maps, Map<String, Object> map1) {
        // Set before loading so the base class treats this splash as natively rendered.
        isNativeRender = true;
        GDTManagerHolder.init(context, adSource.app_id);
        // The SDK-bid path marks isSdkBidAd, schedules message 0 after adSource.timeout, and
        // passes the token to the constructor.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            // Relies on activityRef still holding an activity when loading starts.
            mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener, adSource.token);
        } else {
            mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener);
        }
        // Passed as 15 to setMaxVideoDuration before any data is requested.
        mAdManager.setMaxVideoDuration(15);

        //加载一条广告
        mAdManager.loadData(1);
    }

    @Override
    public void show(ViewGroup parent) {
        // Each guard returns silently: no parent, no loaded ad, or no rendered view built by
        // loadNativeRenderImg.
        if (parent == null) {
            return;
        }
        if (adDataList == null || adDataList.size() <= 0) {
            return;
        }
        if (nativeRenderAdView == null) {
            return;
        }
        // The rendered view fills the SDK container, which the SDK needs in order to track the
        // bound ad.
        NativeAdContainer viewGroup = new NativeAdContainer(getActivity());
        viewGroup.addView(nativeRenderAdView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //数据绑定，渲染视图作为可交互的view
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        // Only the whole rendered view is registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeRenderAdView);
        // Binds only the first ad, with zero-size layout params.
        adDataList.get(0).bindAdToView(getActivity(), viewGroup, params, clickableViews);
        //广告事件监听
        adDataList.get(0).setNativeAdEventListener(new NativeADEventListener() {

            // Per-listener flag, so repeated onADExposed calls start the countdown and report the
            // show only once.
            private boolean isReportExposure = false;

            @Override
            public void onADExposed() {
                if (!isReportExposure) {
                    isReportExposure = true;
                    //开始倒计时
                    startCountdown();
                    //广告曝光
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onADClicked() {
                mImpressionListener.onSplashAdClicked();
            }

            // An SDK error after display dismisses the splash instead of leaving it on screen.
            @Override
            public void onADError(AdError adError) {
                //出错时也关闭开屏
                mImpressionListener.onSplashAdDismiss();
            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // The container is added to the parent only after binding, then bindView adds video for
        // video ads.
        parent.addView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindView();
    }

    /**
     * Runs only when there is a loaded ad and a rendered view, and only for pattern type 2. It
     * creates a MediaView, hands it to setVideoView, and binds it with autoplay policy 1, muted,
     * with cover image and progress bar, detail page on and user control off. All media callbacks
     * are empty.
     */
    public void bindView() {
        if (adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            //绑定视频View
            if (adDataList.get(0).getAdPatternType() == 2) {
                MediaView videoView = new MediaView(getActivity());
                setVideoView(videoView);
                VideoOption.Builder builder=new VideoOption.Builder();
                builder.setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true)
                        .setNeedCoverImage(true)
                        .setNeedProgressBar(true)
                        .setEnableDetailPage(true)
                        .setEnableUserControl(false);
                VideoOption option=builder.build();
                adDataList.get(0).bindMediaView(videoView, option, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {
                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {
                    }

                    @Override
                    public void onVideoCompleted() {
                    }

                    @Override
                    public void onVideoError(AdError error) {
                    }


                    @Override
                    public void onVideoLoaded(int videoDuration) {
                    }

                    @Override
                    public void onVideoClicked() {
                    }

                    @Override
                    public void onVideoStop() {
                    }
                });
            }
        }
    }


    @Override
    public void destroy() {
        // The base is destroyed first; then each loaded ad is destroyed and the list is nulled, so
        // a later show or bindView does nothing.
        super.destroy();
        if (adDataList != null) {
            for (NativeUnifiedADData ad : adDataList) {
                ad.destroy();
            }
            adDataList = null;
        }
    }
}
