/*
 * Loads a single native ad through KsAdSDK and renders it with the base class's custom splash
 * layout. loadCustomNetworkAd must run first: it keeps the returned list and passes the first ad's
 * image, icon, texts, a logo bitmap and a video flag to loadNativeRenderImg, which builds the view
 * that show later uses as nativeRenderAdView. show then registers that view for clicks, uses the
 * SDK video view for video material and attaches the view to the container. The first SDK show
 * callback starts the countdown and reports the impression.
 */
package com.yd.saas.ks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.custom.spread.CustomNativeSpreadAdapter;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * @描述: 快手 自渲染
 */
public class KSSpreadCustomAdapter extends CustomNativeSpreadAdapter {
    /**
     * Ads from the last successful load; only index 0 is ever used, and destroy sets the list back
     * to null.
     */
    private List<KsNativeAd> adDataList;

    @Override
    public void show(ViewGroup container) {
        if (container == null) {
            return;
        }
        // Nothing is shown until a load has stored ads and the render view exists; otherwise the
        // container is left untouched and no callback fires.
        if (adDataList != null && adDataList.size() > 0 && nativeRenderAdView != null) {
            Map<View, Integer> clickViewList = new HashMap<>();
            // The whole render view is the only registered click target, so a tap anywhere on it
            // reaches onAdClicked.
            clickViewList.put(nativeRenderAdView, 1);
            adDataList.get(0).registerViewForInteraction(getActivity(), nativeRenderAdView, clickViewList, new KsNativeAd.AdInteractionListener() {  // 注册ad的点击view交互。
                // Guards against repeated onAdShow calls, so the countdown starts and the show is
                // reported once per registration.
                boolean isReportExposure = false;
                @Override
                public void onDownloadTipsDialogShow() {
                }
                @Override
                public void onDownloadTipsDialogDismiss() {
                }
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    mImpressionListener.onSplashAdClicked();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    if (!isReportExposure) {
                        isReportExposure = true;
                        startCountdown();
                        mImpressionListener.onSplashAdShow();
                    }
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // 自定义处理下载弹窗逻辑
                    return false;
                }

            });
            // 素材类型 1 为视频
            if (adDataList.get(0).getMaterialType() == 1) {
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .build();
                // Video material gets the SDK's own player view, built with default play settings,
                // in place of the static image.
                setVideoView(adDataList.get(0).getVideoView(getActivity(), videoPlayConfig));
            }
            // The view is attached filling the container on both axes.
            container.addView(nativeRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // Marks this adapter as using the self-rendered layout path of the base class.
        isNativeRender = true;
        KSAdManagerHolder.init(activityRef.get(), adSource.app_id);
        // If tagid is not a number the parse fails, a debug line is logged and the request goes
        // out with placement ID 0.
        long tagid = 0;
        try {
            tagid = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.d("广告位ID解析异常：%s", adSource.tagid);
        }
        // Asks for exactly one ad, which matches the use of index 0 everywhere else.
        KsScene scene = new KsScene.Builder(tagid).adNum(1).build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        manager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            // 请求广告失败回调
            @Override
            public void onError(int code, String msg) {
                // The SDK's numeric code is turned into a string for the load listener.
                mLoadListener.onAdLoadError(code + "", msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adData) {
                if (adData != null && adData.size() > 0) {
                    adDataList = adData;
                    // An ad is only usable when its first image has a non-empty URL; a null or
                    // empty image list or a blank URL ends in a load error instead.
                    if (adDataList.get(0).getImageList() != null
                            && adDataList.get(0).getImageList().size() > 0 && !TextUtils.isEmpty(adDataList.get(0).getImageList().get(0).getImageUrl())) {
                        // The last argument is true when the material type is 1, the same test
                        // show uses to add the video view.
                        loadNativeRenderImg(adDataList.get(0).getImageList().get(0).getImageUrl(), adDataList.get(0).getAppIconUrl(), adDataList.get(0).getProductName()
                                , adDataList.get(0).getAdDescription(), adDataList.get(0).getActionDescription()
                                , BitmapFactory.decodeResource(getContext().getResources(), R.drawable.yd_saas_ks_logo)
                                , adDataList.get(0).getMaterialType() == 1);
                    } else {
                        mLoadListener.onAdLoadError("", "onADLoaded image is null");
                    }
                } else {
                    mLoadListener.onAdLoadError("", "onADLoaded list is null");
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the loaded ads so a later show finds nothing to display.
        if (adDataList != null) {
            adDataList = null;
        }
    }
}
