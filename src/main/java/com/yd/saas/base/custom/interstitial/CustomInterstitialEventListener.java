/*
 * Show, click and close callbacks from a custom interstitial that drive reporting.
 */
package com.yd.saas.base.custom.interstitial;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

}
