/*
 * Banner callbacks for a received view, a click carrying a winning expId, exposure and close.
 */
package com.yd.saas.base.interfaces;

import android.view.View;

public interface AdViewBannerListener extends AdViewListener {
    void onReceived(View adView);

    /**
     * @param expId 竞胜宣发id值
     */
    void onAdClick(String expId);

    void onAdExposure();

    void onClosed();
}
