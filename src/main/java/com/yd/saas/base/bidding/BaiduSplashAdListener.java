/*
 * Passes Baidu splash callbacks on to an optional proxy. BaiduManagerHolder builds one for each
 * type 7 request, gives it to the SplashAd constructor and stores it in baiduListener by req_id. A
 * caller can therefore attach a ProxyBaiduSplashListener after the splash object exists. Every
 * override forwards only when a proxy is set; otherwise the event is dropped.
 */
package com.yd.saas.base.bidding;

import com.baidu.mobads.sdk.api.SplashInteractionListener;

public class BaiduSplashAdListener implements SplashInteractionListener {

    /**
     * Read on each callback, so events before setProxyListener runs, or after it is given null, go
     * nowhere.
     */
    private ProxyBaiduSplashListener proxySplashListener;

    /**
     * 设置开屏回调代理
     */
    public void setProxyListener(ProxyBaiduSplashListener proxySplashListener) {
        this.proxySplashListener = proxySplashListener;
    }

    @Override
    public void onLpClosed() {
        if (proxySplashListener != null) {
            proxySplashListener.onLpClosed();
        }
    }

    @Override
    public void onAdPresent() {
        if (proxySplashListener != null) {
            proxySplashListener.onAdPresent();
        }
    }

    @Override
    public void onAdDismissed() {
        if (proxySplashListener != null) {
            proxySplashListener.onAdDismissed();
        }
    }

    @Override
    public void onAdClick() {
        if (proxySplashListener != null) {
            proxySplashListener.onAdClick();
        }
    }

    @Override
    public void onAdCacheSuccess() {
        if (proxySplashListener != null) {
            proxySplashListener.onAdCacheSuccess();
        }
    }

    @Override
    public void onAdCacheFailed() {
        if (proxySplashListener != null) {
            proxySplashListener.onAdCacheFailed();
        }
    }

    @Override
    public void onADLoaded() {
        if (proxySplashListener != null) {
            proxySplashListener.onADLoaded();
        }
    }

    @Override
    public void onAdFailed(String s) {
        if (proxySplashListener != null) {
            proxySplashListener.onAdFailed(s);
        }
    }

    /**
     * Its eight methods match the eight overrides above; onADLoaded keeps that capitalisation,
     * unlike onAdFailed.
     */
    public interface ProxyBaiduSplashListener {
        void onAdDismissed();

        void onAdPresent();

        void onAdFailed(String reason);

        void onAdClick();

        void onLpClosed();

        void onAdCacheSuccess();

        void onAdCacheFailed();

        void onADLoaded();
    }
}
