package com.yd.saas.base.interfaces;

/**
 * 全屏视频广告回调方法
 */

public interface AdViewFullVideoListener extends AdViewListener {
    /**
     * 广告准备完成
     */
    void onVideoPrepared();
    /**
     * 视频广告开始播放
     */
    void onVideoPlayStart();
    /**
     * 广告点击
     */
    void onAdClicked();
    /**
     * 广告页面关闭
     */
    void onPageDismiss();
}
