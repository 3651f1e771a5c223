// Stand-in for the AdHub (BeiZi) ad SDK (not served by any registry): only the members the ad adapters call.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A splash: loadAd(), then show() into a container; ticks each second, closed after 5 s. */
public class SplashAd {
    private final Context context;
    private final String adId;
    private final AdListener listener;
    private boolean loaded;
    private boolean cancelled;
    private int left = 5;

    /**
     * skipView and timeout are ignored in this stub, while the SDK uses them as its skip button
     * and its load deadline.
     */
    public SplashAd(Context context, View skipView, String adId, AdListener listener, long timeout) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        BeiZis.MAIN.post(() -> {
            if (cancelled) {
                return;
            }
            if (!BeiZis.fills(adId)) {
                listener.onAdFailedToLoad(BeiZis.NO_AD);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    /**
     * A fixed price is returned here, while the SDK returns the bid price of the ad it loaded.
     */
    public int getECPM() {
        return 100;
    }

    public void show(ViewGroup container) {
        if (!loaded || cancelled) {
            return;
        }
        View box = BeiZis.box(context, adId);
        box.setOnClickListener(v -> listener.onAdClicked());
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown();
        tick();
    }

    private void tick() {
        if (cancelled) {
            return;
        }
        if (left <= 0) {
            listener.onAdClosed();
            return;
        }
        listener.onAdTick(left * 1000L);
        left--;
        BeiZis.MAIN.postDelayed(this::tick, 1000);
    }

    public void cancel(Context context) {
        cancelled = true;
    }
}
