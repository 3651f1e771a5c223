// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** An interstitial shown in a dialog; dismissing it closes the ad. */
public class ExpressInterstitialAd extends BiddingAd {
    private final Context context;
    private ExpressInterstitialListener listener;
    private boolean loaded;
    private Dialog dialog;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StandIn.fills(adPlaceId)) {
                listener.onNoAd(StandIn.NO_AD, "no ad");
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    /**
     * Ignores the token and runs a plain load.
     */
    public void loadBiddingAd(String token) {
        load();
    }

    public void show() {
        if (context instanceof Activity) {
            show((Activity) context);
        }
    }

    public void show(Activity activity) {
        if (!loaded || listener == null) {
            return;
        }
        dialog = new Dialog(activity);
        // A placeholder box in a plain dialog stands in for the SDK's rendered ad.
        View box = StandIn.box(activity, adPlaceId);
        box.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onADExposed();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
