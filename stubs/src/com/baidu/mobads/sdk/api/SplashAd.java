// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A splash: load(), then show() into a container; dismissed after 5 s. */
public class SplashAd extends BiddingAd {
    private final Context context;
    private final SplashInteractionListener listener;
    private boolean loaded;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        StandIn.MAIN.post(() -> {
            if (!StandIn.fills(adPlaceId)) {
                listener.onAdFailed("no ad");
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void loadBiddingAd(String token) {
        load();
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            return;
        }
        View box = StandIn.box(context, adPlaceId);
        box.setOnClickListener(v -> listener.onAdClick());
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        StandIn.MAIN.postDelayed(listener::onAdDismissed, 5000);
    }
}
