/*
 * Loads a single GDT native ad and renders it through the base class as a self-drawn interstitial.
 * loadCustomNetworkAd starts the request. onADLoaded keeps the ad list and feeds the first ad's
 * texts, images and a logo to loadNativeRenderImg. bindView attaches a video view when that ad is
 * a video pattern. showAd wraps the prepared nativeRenderAdView in an SDK container, binds the ad
 * and its event listener, and displays it. Only element 0 of adDataList is ever used, and both
 * bindView and show need onADLoaded to have filled the list first.
 */
package com.yd.saas.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广点通自渲染插屏
 */
public class GdtInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {
    private NativeUnifiedAD mAdManager;
    /**
     * Set only by onADLoaded; stays null until a non-empty result arrives.
     */
    private List<NativeUnifiedADData> adDataList;

    @Override
    public void show() {
        // Uses the adapter's current activity. show(Activity) instead first replaces activityRef
        // with the caller's activity.
        Activity activity = getActivity();
        showAd(activity);
    }

    @Override
    public void show(Activity activity) {
        activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    private void showAd(Activity activity) {
        // Quietly does nothing unless an activity, a loaded ad and the base-built render view all
        // exist.
        if (null != activity && null != adDataList && adDataList.size() > 0
                && null != nativeRenderAdView) {
            NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
            nativeAdContainer.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Zero-size layout params passed with the container when the ad is bound.
            FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(0, 0);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(nativeRenderAdView);
            //用于注册容器下子view的点击事件
            adDataList.get(0).bindAdToView(activity, nativeAdContainer, pl, clickViews);
            adDataList.get(0).setNativeAdEventListener(new NativeADEventListener() {
                // Per-show flag, so repeated exposure callbacks start the countdown and report the
                // show only once.
                private boolean isReportExposure = false;//是否上报了曝光

                @Override
                public void onADClicked() {
                    mImpressionEventListener.onInterstitialAdClicked();
                }

                @Override
                public void onADError(AdError adError) {
                    // Any SDK ad error closes the native interstitial.
                    closeNativeAd();
                }

                @Override
                public void onADExposed() {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        //开始倒计时
                        startCountdown();
                        mImpressionEventListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onADStatusChanged() {
                }
            });
            // isIntersReady is cleared after display so the same ad is not shown as ready again.
            showNativeAd(nativeAdContainer);
            isIntersReady = false;
        }
    }

    @Override
    public void bindView() {
        if (null != adDataList && adDataList.size() > 0 && null != nativeRenderAdView) {
            // Pattern type 2 is the same test onADLoaded uses to flag the ad as video; only then
            // is a MediaView built.
            if (adDataList.get(0).getAdPatternType() == 2) {
                //bindMediaView 为视频组件添加事件监听
                MediaView videoView = new MediaView(getActivity());
                setVideoView(videoView);
                // Video plays muted under autoplay policy 1, with a cover image, progress bar and
                // detail page, and without user controls.
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(1);
                builder.setAutoPlayMuted(true);
                builder.setNeedCoverImage(true);
                builder.setNeedProgressBar(true);
                builder.setEnableDetailPage(true);
                builder.setEnableUserControl(false);
                VideoOption videoOption = builder.build();
                // Binding the media view attaches the video; every playback callback is left
                // empty.
                adDataList.get(0).bindMediaView(videoView, videoOption, new NativeADMediaListener() {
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
                    public void onVideoLoaded(int i) {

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
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }
                });
            }
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> localExtras,
                                    Map<String, Object> serverExtras) {
        // The SDK is initialised with the passed context, but the ad object is built from
        // activityRef.
        GDTManagerHolder.init(context, adSource.app_id);
        // SDK bidding sends message 0 to the timeout handler after adSource.timeout and builds the
        // ad with the bid token.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (null != sdkBidTimeHandler) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener, adSource.token);
        } else {
            mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, adUnifiedListener);
        }
        // Requests a single ad; the result arrives in adUnifiedListener.
        mAdManager.loadData(1);
    }

    @Override
    public void resume() {
        // Resumes video playback for every loaded ad; does nothing before a load.
        if (null != adDataList) {
            for (NativeUnifiedADData ad : adDataList) {
                ad.resumeVideo();
            }
        }
    }

    private NativeADUnifiedListener adUnifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> adList) {
            // An empty or null list is reported as a load error rather than kept.
            if (null != adList && adList.size() > 0) {
                adDataList = adList;
                if (isSdkBidAd) {
                    // Under SDK bidding, the configured bidfloor is handed to the first ad as its
                    // bid eCPM.
                    adDataList.get(0).setBidECPM(adSource.bidfloor);
                }
                // Despite its name, this holds the first ad's image URL, or "" when the SDK gives
                // none.
                String videoUrl = "";
                if (!TextUtils.isEmpty(adList.get(0).getImgUrl())) {
                    videoUrl = adList.get(0).getImgUrl();
                }
                // Decodes the bundled logo drawable so the base renderer can draw it with the
                // creative.
                Bitmap tencentAdLogo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_tx_logo);//广点通logo
                // Passes the image URL, icon, title, description, button text, logo and a video
                // flag (pattern type 2) to the base renderer, which builds nativeRenderAdView.
                loadNativeRenderImg(videoUrl, adList.get(0).getIconUrl(), adList.get(0).getTitle(),
                        adList.get(0).getDesc(), adList.get(0).getButtonText(),
                        tencentAdLogo, adDataList.get(0).getAdPatternType() == 2);
            } else {
                mLoadListener.onAdLoadError("", "onADLoaded list is null");
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // The SDK error code is stringified for the base load listener.
            mLoadListener.onAdLoadError(adError.getErrorCode() + "", adError.getErrorMsg());
        }
    };
}
