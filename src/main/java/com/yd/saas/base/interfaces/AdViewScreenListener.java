/*
 * Screen-ad callbacks for display, a countdown tick value, skip, and click with an expId.
 */
package com.yd.saas.base.interfaces;

public interface AdViewScreenListener extends AdViewListener {
    void onAdDisplay();

    void onAdTick(int tick);

    void onAdSkipped();

    /**
     * @param expId 竞胜宣发id值
     */
    void onAdClick(String expId);
}
