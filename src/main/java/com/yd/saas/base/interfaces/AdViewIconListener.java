/*
 * Icon-ad callbacks for a displayed view and for clicks with an expId.
 */
package com.yd.saas.base.interfaces;

import android.view.View;

public interface AdViewIconListener extends AdViewListener {
    void onAdDisplay(View adView);
    /**
     * @param expId 竞胜宣发id值
     */
    void onAdClick(String expId);
}
