/*
 * Loads one feed ad from the bytedance SDK and shows it as a natively rendered splash.
 * loadCustomNetworkAd initializes the SDK, requests a single ad sized from the screen, checks that
 * its first image has a URL, and passes image, icon, title, description, button text, a bundled
 * logo bitmap and a video flag to loadNativeRenderImg. show() later registers nativeRenderAdView
 * for clicks, starts the countdown on the first show, attaches any video view and adds
 * nativeRenderAdView to the container. adDataList links the two steps, so show() does nothing
 * until a load has succeeded.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtSpreadCustomAdapter extends CustomNativeSpreadAdapter {

    /**
     * Filled by onFeedAdLoad; only element 0 is ever used.
     */
    private List<TTFeedAd> adDataList;

    @Override
    public void show(ViewGroup container) {
        if (container != null) {
            // With no loaded ad or no nativeRenderAdView, show() adds nothing to the container.
            if (adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
                //可以被点击的view, 也可以把convertView放进来
                List<View> clickViewList = new ArrayList<>();
                // The same single-view list is passed as both the clickable and the creative
                // views, so either kind of tap lands on nativeRenderAdView.
                clickViewList.add(nativeRenderAdView);
                //触发创意广告的view（点击下载或拨打电话）
                adDataList.get(0).registerViewForInteraction(viewGroup, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                    // Per-registration flag so startCountdown and onSplashAdShow run once even if
                    // the SDK reports the show repeatedly.
                    boolean isReportExposure = false;
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        mImpressionListener.onSplashAdClicked();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        mImpressionListener.onSplashAdClicked();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if(!isReportExposure){
                            isReportExposure = true;
                            startCountdown();
                            mImpressionListener.onSplashAdShow();
                        }
                    }
                });
                //显示自定义的广告视频
                if (adDataList.get(0).getAdView() != null) {
                    // The video view is attached before nativeRenderAdView is added to the
                    // container.
                    setVideoView(adDataList.get(0).getAdView());
                }
                container.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> rawData, Map<String, Object> localExtras) {
        isNativeRender = true;
        // The init result is not checked; the null-manager test below is the only guard, and
        // activityRef must still hold an activity.
        TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adSource.app_id, "");
        TTAdManager manager = TTAdManagerHolder.get();
        if (manager == null) {
            mLoadListener.onAdLoadError("", "onADLoaded TTAdManager is null");
            return;
        }
        int adWidth = DeviceUtil.getMobileWidth();
        int height = 0;
        int adHeight;

        // Height comes only from screenPercentage; for example 2340 px at 0.8 gives 1872, while
        // 0.5 leaves 0 and triggers the 1080 x 1920 fallback.
        if(screenPercentage > 0.75 && screenPercentage <= 1.0f) {
            height = (int) (DeviceUtil.getMobileHeight() * screenPercentage);
        }
        adHeight = height;

        if(adWidth <= 0 || adHeight <= 0) {
            adWidth = 1080;
            adHeight = 1920;
        }

        manager.createAdNative(activityRef.get()).loadFeedAd(new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setAdCount(1)
                .build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                mLoadListener.onAdLoadError("" + i, s);

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty or null list is a load error with an empty code.
                if (list == null || list.isEmpty()) {
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                    return;
                }

                adDataList = list;
                // The first ad must have at least one image with a non-empty URL; the icon is
                // optional and becomes null.
                if (adDataList.get(0).getImageList() == null ||
                        adDataList.get(0).getImageList().isEmpty() ||
                        TextUtils.isEmpty(adDataList.get(0).getImageList().get(0).getImageUrl())) {
                    mLoadListener.onAdLoadError("", "onADLoaded image is null");
                    return;
                }

                // The last argument is true when the ad supplies its own view, which show() later
                // attaches with setVideoView.
                loadNativeRenderImg(
                        adDataList.get(0).getImageList().get(0).getImageUrl(),
                        adDataList.get(0).getIcon() != null ? adDataList.get(0).getIcon().getImageUrl() : null,
                        adDataList.get(0).getTitle(),
                        adDataList.get(0).getDescription(),
                        adDataList.get(0).getButtonText(),
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_tt_logo),
                        adDataList.get(0).getAdView() != null ? true : false);
            }
        });
    }
}
