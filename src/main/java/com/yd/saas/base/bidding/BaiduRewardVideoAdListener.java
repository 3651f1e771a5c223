/*
 * Relays every reward video callback from the Baidu SDK, including onRewardVerify, to a proxy that
 * can be attached after the RewardVideoAd is built. BaiduManagerHolder creates one per type 5
 * request and passes it to the RewardVideoAd constructor. It also stores the adapter in
 * baiduListener under req_id, where the caller retrieves it to call setProxyListener. Each method
 * forwards its arguments unchanged when a proxy is present and does nothing otherwise, so
 * callbacks fired before the proxy is set, such as an early onAdLoaded, are lost.
 */
package com.yd.saas.base.bidding;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public class BaiduRewardVideoAdListener implements RewardVideoAd.RewardVideoAdListener {
    /**
     * Null by default; every callback reads it at call time, so setting a new proxy redirects all
     * later events.
     */
    private ProxyBaiduRewradVideoListener proxyRewardVideoListener;

    /**
     * 设置激励视频回调代理
     */
    public void setProxyListener(ProxyBaiduRewradVideoListener proxyRewardVideoListener) {
        this.proxyRewardVideoListener = proxyRewardVideoListener;
    }


    @Override
    public void onAdShow() {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onAdClick();
        }
    }

    @Override
    public void onAdClose(float v) {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onAdClose(v);
        }
    }

    @Override
    public void onAdFailed(String s) {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onAdFailed(s);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onVideoDownloadSuccess();
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onVideoDownloadFailed();
        }
    }

    @Override
    public void playCompletion() {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.playCompletion();
        }
    }

    @Override
    public void onAdLoaded() {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onAdLoaded();
        }
    }

    @Override
    public void onAdSkip(float v) {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onAdSkip(v);
        }
    }

    @Override
    public void onRewardVerify(boolean b) {
        if (proxyRewardVideoListener != null) {
            proxyRewardVideoListener.onRewardVerify(b);
        }
    }

    /**
     * Declares ten callbacks matching the overrides above, each receiving the SDK's arguments
     * unchanged; an implementer must provide all ten.
     */
    public interface ProxyBaiduRewradVideoListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float v);

        void onAdFailed(String s);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onAdSkip(float v);

        void onRewardVerify(boolean b);
    }
}
