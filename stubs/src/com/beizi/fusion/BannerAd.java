// Stand-in for the AdHub (BeiZi) ad SDK (not served by any registry): only the members the ad adapters call.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A banner rendered into the given container; shown once on a window. */
public class BannerAd {
    private final Context context;
    private final String adId;
    private BannerAdListener listener;

    public BannerAd(Context context, String adId, BannerAdListener listener, long timeout) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(float widthDp, float heightDp, FrameLayout container) {
        BeiZis.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!BeiZis.fills(adId)) {
                listener.onAdFailed(BeiZis.NO_AD);
                return;
            }
            View box = BeiZis.box(context, adId);
            box.setOnClickListener(v -> listener.onAdClick());
            container.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            BeiZis.onShown(container, () -> {
                if (listener != null) {
                    listener.onAdShown();
                }
            });
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
