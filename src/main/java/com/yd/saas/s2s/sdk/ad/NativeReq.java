/*
 * Fires an S2S native ad request from its constructor and relays the SDK's callbacks to the
 * caller's listener. It keeps no state: the request uses the given size and ad count, and the
 * first received ad's price is copied into the AdSource before the ads are passed on.
 */
package com.yd.saas.s2s.sdk.ad;

import android.content.Context;
import android.view.View;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

public class NativeReq {


    public NativeReq(AdSource adSource, Context context, String key, String uuid, int adCount, int width, int height, OnYqAdListener adListener) {
        // The request starts during construction; the object itself offers nothing afterwards.
        new S2SSDK.Builder(context).setKey(key).setUuid(uuid).setWidth(width).setHeight(height).setAdCount(adCount).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onADExposure();
                }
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
                // Price 120 on an API-bid source sets both price and bidfloor to 120; a price of 0
                // only sets price.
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
                if (adListener != null) {
                    adListener.onAdViewReceived(adView);
                }
            }

            // Close events are not passed on to the caller's listener.
            @Override
            public void onAdClose(View adView) {
            }
        }).build().requestAd(3, adSource);
    }
}
