// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.BiddingAd;
import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

/**
 * Loads with fetchAdOnly(); showAd() puts the ad into the container, ticks each second and is
 * dismissed after five seconds or on a click on it.
 */
public class SplashAD extends BiddingAd {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private int left = 5;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this(activity, posId, listener, 0, null);
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.post(() -> {
            if (StandIn.fills(posId)) {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            } else {
                listener.onNoAD(AdError.noFill());
            }
        });
    }

    public void showAd(ViewGroup container) {
        TextView view = StandIn.adView(activity, posId);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        tick();
    }

    private void tick() {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left * 1000L);
        left--;
        StandIn.postDelayed(this::tick, 1000);
    }
}
