/*
 * Loads one native ad through the KsAdSDK and shows it as an interstitial, using the base class's
 * self-rendered layout. loadCustomNetworkAd requests a single ad, keeps the returned list in
 * adDataList, and passes the first ad's image, icon, texts, logo bitmap and video flag to
 * loadNativeRenderImg. Load failures go to mLoadListener. show later registers the inherited
 * nativeRenderAdView for clicks and exposure on that same first ad, adds a video view when the
 * material is video, and displays it. The two phases share only adDataList and nativeRenderAdView,
 * so showing does nothing until a load has succeeded and that view is non-null.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class KsInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {
    /**
     * Stays null until onNativeAdLoad receives a non-empty list; only index 0 is ever read.
     */
    private List<KsNativeAd> adDataList;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> extra, Map<String, Object> serverExtra) {
        // The SDK is initialised from activityRef, not from the context parameter, before any
        // request is made.
        KSAdManagerHolder.init(activityRef.get(), adSource.app_id);
        long tagId = 0L;
        // A non-numeric tagid is only logged, so the request still goes out with slot id 0; for
        // example, "abc" becomes 0L.
        try {
            tagId = Long.parseLong(adSource.tagid);
        } catch(NumberFormatException e) {
            Timber.d("广告位ID解析异常：%s", adSource.tagid);
        }
        // Requests exactly one ad, which matches the code reading only element 0.
        KsScene scene = new KsScene.Builder(tagId).adNum(1).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onNativeAdLoad(List<KsNativeAd> ksNativeAds) {
                // A null or empty result counts as a load failure and is reported with an empty
                // error code.
                if (null == ksNativeAds || ksNativeAds.size() == 0) {
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                    return;
                }
                adDataList = ksNativeAds;
                // Any exception while reading the ad's fields or decoding the logo becomes a load
                // error instead of escaping the SDK callback.
                try {
                    String imgUrl = "";
                    // When the ad has no images, the image URL passed on stays an empty string.
                    if (ksNativeAds.get(0).getImageList() != null && ksNativeAds.get(0).getImageList().size() > 0) {
                        imgUrl = ((KsImage) ksNativeAds.get(0).getImageList().get(0)).getImageUrl();
                    }
                    //自定义布局
                    loadNativeRenderImg(
                            imgUrl,
                            ksNativeAds.get(0).getAppIconUrl(),
                            ksNativeAds.get(0).getProductName(),
                            ksNativeAds.get(0).getAdDescription(),
                            ksNativeAds.get(0).getActionDescription(),
                            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_ks_logo),
                            adDataList.get(0).getMaterialType() == 1
                    );
                } catch (Throwable e) {
                    mLoadListener.onAdLoadError("","onADLoaded Exception");
                    Timber.e(e);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The SDK's numeric error code is turned into a string, so 40003 becomes "40003".
                mLoadListener.onAdLoadError(errorCode + "", errorMsg);
            }
        });
    }

    @Override
    public void bindView() {

    }

    @Override
    public void show() {
        // Shows in whatever activity getActivity() returns, without changing activityRef.
        showAd(getActivity());
    }

    @Override
    public void show(Activity activity) {
        // Replaces the stored weak reference with the caller's activity before showing.
        this.activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    /**
     * Every guard must pass: a non-null activity, a loaded ad and a render view. Otherwise nothing
     * is shown, yet isIntersReady is still cleared at the end, so any call to show uses up
     * readiness.
     */
    private void showAd(Activity activity) {
        if (null != activity) {
            if (null != adDataList && adDataList.size() > 0) {
                if (null != nativeRenderAdView) {
                    Map<View, Integer> clickView = new HashMap<>();
                    clickView.put(nativeRenderAdView, 1);
                    // The ad is registered with getActivity() rather than the activity argument,
                    // and only the whole render view is clickable.
                    adDataList.get(0).registerViewForInteraction(getActivity(), nativeRenderAdView, clickView,
                            new KsNativeAd.AdInteractionListener() {

                                // Each call to showAd creates a new listener, so this flag only
                                // suppresses repeated onAdShow calls within one registration; the
                                // first call starts the countdown and reports the show once.
                                boolean isReportExposure = false;

                                @Override
                                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                    mImpressionEventListener.onInterstitialAdClicked();
                                }

                                @Override
                                public void onAdShow(KsNativeAd ksNativeAd) {
                                    if (isReportExposure) {
                                        return;
                                    }
                                    isReportExposure = true;
                                    startCountdown();
                                    mImpressionEventListener.onInterstitialAdShow();
                                }

                                @Override
                                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                    return false;
                                }

                                @Override
                                public void onDownloadTipsDialogShow() {
                                }

                                @Override
                                public void onDownloadTipsDialogDismiss() {
                                }

                            });
                    // material type 1 is video
                    if (adDataList.get(0).getMaterialType() == 1) {
                        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().build();
                        View videoView = adDataList.get(0).getVideoView(activity, videoPlayConfig);
                        setVideoView(videoView);
                    }
                    showNativeAd(nativeRenderAdView);
                }
            }
        }
        isIntersReady = false;
    }
}
