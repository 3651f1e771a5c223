// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

/**
 * A banner view: loadAD() fills it with the ad, reported exposed once it is on a window.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int ecpm = 100;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, java.util.Map<String, String> params, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            // Fill rests only on the position id here. The real SDK fetches the banner from its
            // servers.
            if (!StandIn.fills(posId)) {
                listener.onNoAD(AdError.noFill());
                return;
            }
            removeAllViews();
            android.view.View ad = StandIn.adView(getContext(), posId);
            ad.setOnClickListener(v -> listener.onADClicked());
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            listener.onADExposure();
        }
    }

    public void setRefresh(int seconds) {
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        if (price > 0) {
            ecpm = price;
        }
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void destroy() {
        removeAllViews();
    }
}
