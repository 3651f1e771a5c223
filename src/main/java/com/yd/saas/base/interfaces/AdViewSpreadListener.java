package com.yd.saas.base.interfaces;

/**
 * 开屏回调事件
 */

public interface AdViewSpreadListener extends AdViewListener {

    /**
     * 广告展示
     */
    void onAdDisplay();

    /**
     * 被动关闭广告
     */
    void onAdClose();

    /**
     * 用户点击广告
     */
    void onAdClick(String expId);
}
