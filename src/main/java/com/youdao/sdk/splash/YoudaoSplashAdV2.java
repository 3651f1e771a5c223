/*
 * Wraps one NativeResponse as a splash ad and holds its display settings: countdown interval, full
 * screen, click mode and UI style. These come either from an AdSlotConfig or from the response's
 * extras. The click-tip text is built at construction from the click mode and from the response's
 * click text, deeplink and mini-program fields. Impression, click and listener calls are passed on
 * to the response. Video and image URLs are read from its extras, and local copies are looked up
 * through VideoPreloader or CacheService. After destroy the response is gone and the forwarding
 * methods do nothing.
 */
package com.youdao.sdk.splash;

import android.text.TextUtils;
import android.view.View;

import com.youdao.common.CacheService;
import com.youdao.sdk.R;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YoudaoBaseSplashAd;
import com.youdao.sdk.nativeads.YoudaoSplashAdEventListener;
import com.youdao.sdk.other.AdSlotConfig;
import com.youdao.sdk.other.SplashAdHelper;
import com.youdao.sdk.other.VideoPreloader;

/**
 * 新开屏广告主体类
 */
public final class YoudaoSplashAdV2 implements YoudaoBaseSplashAd {

    public NativeResponse ad;
    public int showInterval = 3;
    public boolean fullScreen = true;
    public boolean fullScreenClick = false;
    public boolean firstShot = false;
    public String uiStyle = "";
    public String clickType = "";
    public String clickText = "";

    public YoudaoSplashAdV2(NativeResponse ad) {
        // Chaining with a null config builds the click text from the default empty clickType, so
        // it is rebuilt at the end once clickType is read from the extras. fullScreen, firstShot
        // and uiStyle keep their defaults on this path.
        this(ad, null);
        this.clickType = ad.getStringExtra("clickType", "");
        // A missing or wrongly typed extra makes the cast throw, either when unboxing null or with
        // a ClassCastException. The exception is swallowed, so the field keeps its default.
        try {
            fullScreenClick = (boolean) ad.getExtra("fullScreenClick");
        } catch (Exception e) {}
        try {
            showInterval = (int) ad.getExtra("showInterval");
        } catch (Exception e) {}
        clickText = buildClickText();
    }

    /**
     * A null config keeps the field defaults: a 3 s interval, full screen, no full-screen click,
     * and an empty click type and UI style.
     */
    public YoudaoSplashAdV2(NativeResponse ad, AdSlotConfig config) {
        this.ad = ad;
        if (config != null) {
            showInterval = config.showInterval;
            fullScreen = config.fullScreen;
            fullScreenClick = config.fullScreenClick;
            firstShot = config.firstShot;
            uiStyle = config.uiStyle;
            clickType = config.clickType;
        }
        clickText = buildClickText();
    }

    /**
     * 累加默认文案
     */
    public final String buildClickText() {
        StringBuilder textBuilder = new StringBuilder();
        // The go-to-detail prefix is added only for the plain click type; slide and shake tips
        // start directly with the action text.
        if(!isSlideClickType() && !isShakeClickType()) {
            textBuilder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_detail_prefix));
        }

        String clkText = this.ad.getStringExtra("clkText", "");
        // Without an advertiser click text, the suffix depends on the landing target: the H5 text
        // when deeplink and mini program are both empty, the app text otherwise. A shake ad with
        // clkText "X" yields the with-click-text resource followed by X, with no prefix.
        if(TextUtils.isEmpty(clkText)) {
            if(TextUtils.isEmpty(this.ad.getDeeplink()) && TextUtils.isEmpty(this.ad.getWxMiniProgram())) {
                textBuilder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_h5_detail));
            } else {
                textBuilder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_app_detail));
            }
        } else {
            textBuilder.append(YoudaoSDK.getApplicationContext().getResources().getText(R.string.youdao_adsdk_splash_go_to_detail_with_click_text));
            textBuilder.append(clkText);
        }

        return textBuilder.toString();
    }

    public int getShowInterval() {
        // Values of zero or below, from config or extras, fall back to 3.
        if(showInterval <= 0) return 3;
        return showInterval;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean isFullScreenClick() {
        return fullScreenClick;
    }

    public String getClickText() {
        return clickText;
    }

    public String getClickType() {
        return clickType;
    }

    public boolean isShakeClickType() {
        return "1".equals(clickType);
    }

    public boolean isSlideClickType() {
        return "2".equals(clickType);
    }

    public boolean isFirstShot() {
        return firstShot;
    }

    public String getUiStyle() {
        return uiStyle;
    }

    public boolean isNativeUiStyle() {
        return "1".equals(uiStyle);
    }

    public boolean isZoomUiStyle() {
        return "0".equals(uiStyle);
    }

    public NativeResponse getAd() {
        return ad;
    }

    public void destroy() {
        // Nulling the response makes recordImpression, handleClick and setEventListener skip their
        // forwarding, and makes getMainImageUrl return an empty string.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void recordImpression(View view) {
        // The last-load time is saved for first-shot ads even when the response was already
        // destroyed.
        if (firstShot) {
            SplashAdHelper.saveLastLoadTime();
        }

        if (ad != null) {
            // The response is bound to the hosting view's context before the impression is
            // recorded.
            ad.bindContext(view.getContext());
            ad.recordImpressionStream(view);
        }
    }

    @Override
    public void handleClick(View view) {
        if (ad != null) {
            ad.handleClick(view);
        }
    }

    public void setEventListener(final YoudaoSplashAdEventListener eventListener) {
        if (ad == null) {
            return;
        }

        // Adapts the response's native and download-dialog callbacks to the splash listener. A
        // null listener is accepted and drops each event, and calling this after destroy installs
        // nothing.
        ad.setNativeEventListener(new YouDaoNative.YouDaoNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse ad) {
                if (eventListener != null) {
                    eventListener.onAdImpression(view, ad);
                }
            }

            @Override
            public void onNativeClick(View view, NativeResponse ad) {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, ad);
                }
            }
        });

        ad.setDownloadDialogListener(new YouDaoNative.YouDaoConfirmDialogClickListener() {
            @Override
            public void onPositiveButtonClick(NativeResponse adResponse) {
                if (eventListener != null) {
                    eventListener.onDownloadDialogConfirmed();
                }
            }

            @Override
            public void onNegativeButtonClick(NativeResponse adResponse) {
                if (eventListener != null) {
                    eventListener.onDownloadDialogCanceled();
                }
            }
        });
    }

    @Override
    public boolean isVideoAd() {
        String videoUri = getVideoUrl();
        return !TextUtils.isEmpty(videoUri);
    }

    @Override
    public String getVideoUrl() {
        String videoUrl = "";
        // Any failure, such as a null response after destroy or a non-string extra, leaves the
        // empty default, and isVideoAd is then false.
        try {
            videoUrl = (String)ad.getExtra("videourl");
        } catch (Exception e) {}

        return videoUrl;
    }

    public String getLocalVideoUrl() {
        return isVideoCached() ? VideoPreloader.getVideoFilePath(getVideoUrl()) : "";
    }

    @Override
    public boolean isVideoCached() {
        return isVideoAd() ? VideoPreloader.isVideoFileExists(getVideoUrl()) : false;
    }

    @Override
    public String getMainImageUrl() {
        if (ad == null) {
            return "";
        }

        // Video ads use the coverimage extra as their still image; if reading it fails, an empty
        // string is returned.
        if (isVideoAd()) {
            String imageUrl = "";
            try {
                imageUrl = (String)ad.getExtra("coverimage");
            } catch (Exception e) {}

            return imageUrl;
        }

        return ad.getMainImageUrl();
    }

    public String getLocalMainImageUrl() {
        return CacheService.getFilePathDiskCache(getMainImageUrl());
    }


}
