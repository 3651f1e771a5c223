/*
 * Interstitial callbacks for ready, display, click with an expId, and closed events.
 */
package com.yd.saas.base.interfaces;

public interface AdViewInterstitialListener extends AdViewListener {
    void onAdReady();
    void onAdDisplay();
    /**
     * @param expId 竞胜宣发id值
     */

    void onAdClick(String expId);
    void onAdClosed();
}
