/*
 * Splash callbacks a custom adapter fires: show, click and dismiss, a download confirmation with
 * its context, and a deeplink's outcome as a boolean.
 */
package com.yd.saas.base.custom.spread;

import android.content.Context;

/**
 * Events a custom splash fires.
 */
public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();

    void onDownloadConfirm(Context context);

    void onDeeplinkCallback(boolean success);
}
