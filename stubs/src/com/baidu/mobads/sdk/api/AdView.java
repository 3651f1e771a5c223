// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

/** A banner that loads as soon as its listener is set, and is shown once on a window. */
public class AdView extends FrameLayout {
    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        StandIn.MAIN.post(() -> {
            if (this.listener == null) {
                return;
            }
            if (!StandIn.fills(adPlaceId)) {
                this.listener.onAdFailed("no ad");
                return;
            }
            android.view.View box = StandIn.box(getContext(), adPlaceId);
            box.setOnClickListener(v -> this.listener.onAdClick(new JSONObject()));
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            StandIn.onShown(this, () -> {
                if (this.listener != null) {
                    this.listener.onAdShow(new JSONObject());
                }
            });
            this.listener.onAdReady(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
