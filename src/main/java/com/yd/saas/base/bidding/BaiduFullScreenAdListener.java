/*
 * Forwards every full-screen video callback from the Baidu SDK to a proxy that can be attached
 * after the ad object already exists. BaiduManagerHolder creates one instance per type 13 request
 * and passes it to the FullScreenVideoAd constructor. It also stores the instance in baiduListener
 * under the request's req_id, where a caller looks it up later to call setProxyListener. Each
 * override checks the proxy for null and otherwise passes its arguments through unchanged, so
 * events that arrive before a proxy is set are dropped, not queued.
 */
package com.yd.saas.base.bidding;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

public class BaiduFullScreenAdListener implements FullScreenVideoAd.FullScreenVideoAdListener {
    /**
     * Null until setProxyListener is called, and it may be replaced or set back to null at any
     * time; each callback reads it when it fires, so later events go to whatever it holds then.
     */
    private ProxyBaiduFullScreenListener proxyFullScreenListener;

    /**
     * 设置全屏视频回调代理
     */
    public void setProxyListener(ProxyBaiduFullScreenListener proxyFullScreenListener) {
        this.proxyFullScreenListener = proxyFullScreenListener;
    }

    @Override
    public void onAdShow() {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onAdClick();
        }
    }

    @Override
    public void onAdClose(float playScale) {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onAdClose(playScale);
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onAdFailed(reason);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onVideoDownloadSuccess();
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onVideoDownloadFailed();
        }
    }

    @Override
    public void playCompletion() {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.playCompletion();
        }
    }

    @Override
    public void onAdSkip(float v) {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onAdSkip(v);
        }
    }

    @Override
    public void onAdLoaded() {
        if (proxyFullScreenListener != null) {
            proxyFullScreenListener.onAdLoaded();
        }
    }

    public interface ProxyBaiduFullScreenListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float v);

        void onAdLoaded();
    }
}
