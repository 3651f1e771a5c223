package com.yd.saas.base.custom.fullvideo;

/**
 * Events a custom full-screen video fires.
 */
public interface CustomFullVideoEventListener {
    void onFullVideoAdShow();

    void onFullVideoAdClicked();

    /**
     * Show, click and close each carry no details of the ad.
     */
    void onFullVideoAdClose();
}
