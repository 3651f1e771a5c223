/*
 * Loads a single feed ad through the ad SDK and renders it as a native-style interstitial through
 * the base class. loadCustomNetworkAd initialises the SDK and requests one ad. On load it keeps
 * the list and passes the first ad's image, icon, text, a logo bitmap and a has-video flag to
 * loadNativeRenderImg. show() and show(Activity) then register nativeRenderAdView for clicks on
 * that first ad, attach its video view if any, and display it. Something is shown only after a
 * successful load and only when nativeRenderAdView is set.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.base.custom.interstitial.CustomNativeInterstitialAdapter;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class TtInterstitialCustomAdapter extends CustomNativeInterstitialAdapter {
    /**
     * Ads from the last successful load; only index 0 is ever read.
     */
    private List<TTFeedAd> adDataList;

    @Override
    public void bindView() {

    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map1) {
        // Uses the three-argument init with an empty string; a failure goes through disposeError,
        // while a null manager is sent straight to mLoadListener.
        if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id, "")) {
            disposeError(new YdError("TtNativeAdapter not init."));
            return;
        }
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        if (mTTAdManager == null) {
            mLoadListener.onAdLoadError("", "no ad fill");
            return;
        }
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());
        // One ad with an accepted image size of 690 by 388.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1).build();
        Timber.d("FeadAd");

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The integer code is passed on as a string.
                mLoadListener.onAdLoadError(code + "", message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ad) {
                if(ad == null || ad.isEmpty()){
                    // A null or empty result is reported with code "0", and adDataList keeps its
                    // previous value.
                    mLoadListener.onAdLoadError("0", "没有广告返回");
                }else {
                    adDataList = ad;
                    String imgUrl = "";
                    // Only the first ad is used; a missing or empty image list leaves the image
                    // URL empty.
                    if (adDataList.get(0).getImageList() != null && !adDataList.get(0).getImageList().isEmpty()
                            && !TextUtils.isEmpty(adDataList.get(0).getImageList().get(0).getImageUrl())) {
                        imgUrl = adDataList.get(0).getImageList().get(0).getImageUrl();
                    }
                    // The icon URL is null when the ad has no icon, the logo is decoded from this
                    // package's resources, and the last argument is true when the ad carries a
                    // video view.
                    loadNativeRenderImg(imgUrl, adDataList.get(0).getIcon() != null ? adDataList.get(0).getIcon().getImageUrl() : null, adDataList.get(0).getTitle(), adDataList.get(0).getDescription(), adDataList.get(0).getButtonText(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_tt_logo),adDataList.get(0).getAdView() != null);

                }
            }
        });
    }


    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public void show(Activity activity) {
        // Replaces activityRef with the given activity before showing, so later calls that read
        // activityRef see it.
        activityRef = new WeakReference<>(activity);
        showAd(activity);
    }

    private void showAd(Activity activity) {
        if (activity != null) {
            if (adDataList != null && adDataList.size() > 0) {
                if (nativeRenderAdView != null) {
                    // The same one-view list is passed as both the click and the creative views,
                    // so onAdClicked and onAdCreativeClick both raise onInterstitialAdClicked.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(nativeRenderAdView);
                    adDataList.get(0).registerViewForInteraction(nativeRenderAdView, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                        // Guards onAdShow so the countdown and the show event fire at most once
                        // for this registration.
                        private boolean isReportExposure = false;

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            mImpressionEventListener.onInterstitialAdClicked();
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            mImpressionEventListener.onInterstitialAdClicked();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (!isReportExposure) {
                                isReportExposure = true;
                                startCountdown();
                                mImpressionEventListener.onInterstitialAdShow();
                            }
                        }
                    });
                    // The ad's video view is attached before showNativeAd, so it is in place when
                    // the view is displayed.
                    if (adDataList.get(0).getAdView() != null) {
                        setVideoView(adDataList.get(0).getAdView());
                    }
                    showNativeAd(nativeRenderAdView);
                }
            }
        }
        // Readiness is cleared on every call, including calls where nothing was shown.
        isIntersReady = false;
    }

}
