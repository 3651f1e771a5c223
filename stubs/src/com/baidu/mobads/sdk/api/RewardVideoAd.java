// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A video ad: load(), then show() plays it through in a dialog; dismissing it closes the ad. */
public class RewardVideoAd extends BiddingAd {
    private final Context context;
    private final RewardVideoAdListener listener;
    private boolean loaded;

    /**
     * The useSurfaceView flag is ignored in this stub, while the SDK uses it to choose the surface
     * its video plays on.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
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
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    /**
     * The bidding token is ignored here and a plain load() runs, while the SDK loads the ad that
     * the token names.
     */
    public void loadBiddingAd(String token) {
        load();
    }

    /**
     * show, reward and completion are all reported at once, while the SDK plays the video first
     * and only then reports the reward and completion.
     */
    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            return;
        }
        Dialog dialog = new Dialog(context);
        View box = StandIn.box(context, adPlaceId);
        box.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> listener.onAdClose(1f));
        dialog.show();
        listener.onAdShow();
        listener.onRewardVerify(true);
        listener.playCompletion();
    }

    public interface RewardVideoAdListener {
        default void onAdLoaded() {
        }

        default void onAdFailed(String reason) {
        }

        default void onAdShow() {
        }

        default void onAdClick() {
        }

        default void onAdClose(float playScale) {
        }

        default void onAdSkip(float playScale) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void playCompletion() {
        }

        default void onRewardVerify(boolean verify) {
        }
    }
}
