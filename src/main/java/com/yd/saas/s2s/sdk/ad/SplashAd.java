/*
 * Builds an S2S request sized to the full screen in the constructor and relays its callbacks to
 * the caller's listener. Exposure comes from window attachment, not from the SDK's own callback.
 * The first ad's price is copied onto the ad source and also becomes the bid floor for API-bid
 * sources. close and destroy both clear the main-thread handler, so a pending auto-close can't
 * fire after the ad is gone.
 */
package com.yd.saas.s2s.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;
import com.yd.saas.s2s.sdk.util.CommConstant;

import java.util.List;

/**
 * S2S splash ad: requests a full-screen ad (request type 7) from the constructor and relays the
 * callbacks. The adapter places the view; exposure is reported when it reaches the window, and
 * unless the manager runs the skip countdown (skip "A"), the ad closes itself count_down seconds
 * later.
 */
public class SplashAd {
    private final AdSource adSource;
    private final OnYqAdListener adListener;
    /**
     * Holds only the auto-close task, so clearing all its callbacks cancels the countdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the view arrives; close needs it, so a close before that reaches no listener.
     */
    private View adView;
    private boolean soundEnable;
    /**
     * Makes exposure and the countdown happen once, even if the view is attached to a window
     * again.
     */
    private boolean exposed;

    public SplashAd(AdSource adSource, Context context, String key, String uuid, ViewGroup container, OnYqAdListener adListener) {
        this.adSource = adSource;
        this.adListener = adListener;
        int width = DeviceUtil.getMobileWidth();
        int height = DeviceUtil.getMobileHeight();
        // Screen pixels from DeviceUtil; 0 by 0 if its context is unset.
        new S2SSDK.Builder(context).setKey(key).setUuid(uuid).setWidth(width).setHeight(height).setOnAdListener(new OnYqAdListener() {
            // The SDK's own exposure report is dropped; exposure comes from watchExposure instead.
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
            public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                // Only the first ad's price is used. A price of 0 or less still overwrites price
                // but leaves bidfloor unchanged.
                if (ads != null && ads.size() > 0) {
                    adSource.price = ads.get(0).price;
                    if (ads.get(0).price > 0 && adSource.isApiBidAd) {
                        adSource.bidfloor = ads.get(0).price;
                    }
                }
                if (adListener != null) {
                    adListener.onNativeAdReceived(ads);
                }
            }

            @Override
            public void onAdViewReceived(View view) {
                adView = view;
                watchExposure(view);
                if (adListener != null) {
                    adListener.onAdViewReceived(view);
                }
            }

            // Routed through close so the pending countdown is cancelled too.
            @Override
            public void onAdClose(View view) {
                close();
            }
        }).build().requestAd(CommConstant.AdType.SPREAD, adSource);
    }

    private void watchExposure(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (exposed) {
                    return;
                }
                exposed = true;
                if (adListener != null) {
                    adListener.onADExposure();
                }
                if (!"A".equals(adSource.skip)) {
                    // The countdown is at least one second: count_down 5 closes after 5000 ms, and
                    // 0 or negative closes after 1000 ms.
                    handler.postDelayed(SplashAd.this::close, Math.max(adSource.count_down, 1) * 1000L);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void close() {
        // Cancels a pending countdown first, so it can't fire after this close.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null && adView != null) {
            adListener.onAdClose(adView);
        }
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    public void destroy() {
        // Stops the countdown, then detaches the view from whatever group holds it.
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Cleared so a later close reports nothing.
        adView = null;
    }
}
