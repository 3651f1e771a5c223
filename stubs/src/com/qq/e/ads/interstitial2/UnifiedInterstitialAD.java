// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.BiddingAd;
import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

/**
 * An interstitial: loads, then shows in a dialog; dismissing the dialog closes it.
 */
public class UnifiedInterstitialAD extends BiddingAd {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, java.util.Map<String, String> params, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (!StandIn.fills(posId)) {
                listener.onNoAD(AdError.noFill());
                return;
            }
            // Each fill is marked loaded and reported as received, rendered and video-cached in
            // one go, with nothing fetched or cached. The real SDK loads the ad from its servers
            // first.
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return loaded;
    }

    public void show() {
        show(activity);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        dialog = new Dialog(activity);
        android.view.View view = StandIn.adView(activity, posId);
        view.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
