package com.yd.saas.base.custom.banner;

/**
 * Events a custom banner fires.
 */
public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    /**
     * A close is an event of a shown banner. Load failures do not come this way.
     */
    void onBannerAdClose();
}
