/*
 * Splash callbacks where display carries its AdSource. Closing is split into onClose, for active
 * closing, and onAdClose, for passive closing.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.common.saas.bean.AdSource;

public interface AdViewSpreadInnerListener extends AdViewListener {
    /**
     * 广告展示
     */
    void onAdDisplay(AdSource adSource);

    /**
     * 用户点击广告
     */
    void onAdClick(String expId);

    /**
     * 主动关闭广告
     */
    void onClose();

    /**
     * 被动关闭广告
     */
    void onAdClose();
}
