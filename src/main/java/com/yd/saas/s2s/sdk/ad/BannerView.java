/*
 * Wraps an S2S banner request in a FrameLayout. loadAd builds an S2SSDK request and relays its
 * callbacks to the caller's listener, updating the AdSource price on the way and reporting
 * exposure only once the returned view becomes visible. The returned view is held weakly so
 * destroy can detach it from its parent later.
 */
package com.yd.saas.s2s.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;
import com.yd.saas.s2s.sdk.helper.ViewVisibleHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView extends FrameLayout {
    private Context context;
    private OnYqAdListener adListener;
    private String key;
    private String uuid;
    private WeakReference<View> adViewRef;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, String key, String uuid, OnYqAdListener adListener) {
        super(context);
        this.context = context;
        this.key = key;
        this.uuid = uuid;
        this.adListener = adListener;
        // Fills the parent's width while its height follows the content.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Needs the key, uuid and listener set by the four-argument constructor; the one-argument
     * constructor leaves them null.
     */
    public void loadAd(int width, int height, AdSource adSource) {
        new S2SSDK.Builder(context).setKey(key).setUuid(uuid).setWidth(width).setHeight(height).setOnAdListener(new OnYqAdListener() {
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
                if (AdInfoPoJo != null && AdInfoPoJo.size() > 0) {
                    // Only the first ad's price is used; a price of 150 on an API-bid source sets
                    // both price and bidfloor to 150, while a price of 0 leaves bidfloor
                    // unchanged.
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
                // Held only weakly, so destroy does nothing once the view has been collected.
                setBannerView(adView);
                // Exposure is told once the banner is seen on screen.
                new ViewVisibleHelper().registerView(adView, this::onADExposure);
                if (adListener != null) {
                    adListener.onAdViewReceived(adView);
                }
            }

            @Override
            public void onAdClose(View adView) {

            }
        }).build().requestAd(1, adSource);
    }

    private void setBannerView(View adView) {
        adViewRef = new WeakReference<>(adView);
    }

    /**
     * Detaches the ad view from whatever parent it has and clears the reference; calling it before
     * any view arrived is a no-op.
     */
    public void destroy() {
        if (adViewRef != null && adViewRef.get() != null) {
            ViewGroup viewGroup = (ViewGroup) adViewRef.get().getParent();
            if (viewGroup != null) viewGroup.removeView(adViewRef.get());
            adViewRef.clear();
        }
    }
}
