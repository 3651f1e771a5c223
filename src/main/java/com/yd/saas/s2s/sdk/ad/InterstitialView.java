/*
 * Requests an S2S interstitial as soon as it is constructed and shows the returned view in an
 * AdDialog. The constructor sizes the request from the screen width and the design aspect ratio,
 * and the SDK listener stores the view and relays events to the caller. show() must come after
 * onAdViewReceived: until a view is stored it does nothing. Exposure is reported when the dialog
 * is shown, not from the SDK.
 */
package com.yd.saas.s2s.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.helper.AdDialog;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

/**
 * 描述信息: 插屏广告
 */
public class InterstitialView {
    private Context context;
    private OnYqAdListener adListener;
    private String adKey;
    private String adUuid;
    private AdSource adSource;
    private View adView;
    private int designWidth;
    private int designHeight;

    public InterstitialView(Context context) {

    }

    /**
     * Starts the request before returning, so callbacks may reach adListener while the caller is
     * still holding a fresh instance.
     */
    public InterstitialView(AdSource adSource, Context context, int designWidth, int designHeight, String key, String uuid, OnYqAdListener adListener) {
        this.adSource = adSource;
        this.context = context;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.adKey = key;
        this.adUuid = uuid;
        this.adListener = adListener;
        requestInterstitialAd(adSource);
    }

    public void show(Activity activity) {
        // Silently does nothing until a view has been received.
        if (adView != null && adSource != null) {
            // Close button visibility, button size and countdown all come from the AdSource.
            AdDialog dialog = new AdDialog(activity, adView, adSource.isCloseButtonShow, adSource.button_size, adSource.count_down);
            // Dismissing the dialog, by any means, is what reports the close to the listener.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (adListener != null) {
                        adListener.onAdClose(adView);
                    }
                }
            });
            dialog.show();
            // Exposure is reported straight after dialog.show().
            if (adListener != null) {
                adListener.onADExposure();
            }
        }
    }

    private void requestInterstitialAd(AdSource adSource) {
        int width = DeviceUtil.getMobileWidth();
        // The long cast keeps width times designHeight from overflowing int; width 1080 with a 600
        // by 900 design gives height 1620.
        int height = (int) ((long) width * designHeight / designWidth);
        // A non-positive size falls back to 800 by 1200.
        if (width <= 0 || height <= 0) {
            width = 800;
            height = 1200;
        }
        // The request asks for 90% of each side: 1080 by 1620 becomes 972 by 1458, and the
        // fallback becomes 720 by 1080.
        new S2SSDK.Builder(context).setKey(adKey).setUuid(adUuid).setWidth((int) (width * 0.9)).setHeight((int) (height * 0.9)).setOnAdListener(new OnYqAdListener() {
            // Ignored here, since show() reports exposure itself.
            @Override
            public void onADExposure() {

            }

            @Override
            public void onAdClick(String url) {
                if (adListener != null) {
                    adListener.onAdClick(url);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                if (adListener != null) {
                    adListener.onAdFailed(error);
                }
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> AdInfoPoJo) {
                // Copies the first ad's price into the AdSource, and into bidfloor only for a
                // positive price on an API-bid source.
                if (AdInfoPoJo != null && AdInfoPoJo.size() > 0) {
                    adSource.price = AdInfoPoJo.get(0).price;
                    if (AdInfoPoJo.get(0).price > 0 && adSource.isApiBidAd) {
                        adSource.bidfloor = AdInfoPoJo.get(0).price;
                    }
                }

                if (adListener != null) {
                    adListener.onNativeAdReceived(AdInfoPoJo);
                }
            }

            @Override
            public void onAdViewReceived(View adView) {
                // Kept for show(); a later callback replaces the earlier view.
                InterstitialView.this.adView = adView;
                if (adListener != null) {
                    adListener.onAdViewReceived(adView);
                }
            }

            @Override
            public void onAdClose(View adView) {
                if (adListener != null) {
                    adListener.onAdClose(adView);
                }
            }
        }).build().requestAd(2, adSource);
    }

}
