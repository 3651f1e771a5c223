// Stand-in for the AdHub (BeiZi) ad SDK (not served by any registry): only the members the ad adapters call.
package com.beizi.fusion;

public interface BannerAdListener {
    default void onAdLoaded() {
    }

    default void onAdShown() {
    }

    default void onAdFailed(int code) {
    }

    default void onAdClosed() {
    }

    default void onAdClick() {
    }
}
