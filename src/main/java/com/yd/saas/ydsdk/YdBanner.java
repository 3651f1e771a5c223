/*
 * Public entry point for banner ads. Builder gathers the context (held weakly), key, size, timeout
 * and listener. requestBanner checks the network and then creates a new AdViewBannerManager, which
 * gets the caller's listener directly. getEcpm, getAdInfo and destroy act on the most recent
 * manager. Before any request they return 0 or null, or do nothing.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.manager.AdViewBannerManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

public class YdBanner {

    /**
     * Weak so that the banner does not keep an Activity or other Context alive.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private int maxTimeoutSeconds;
    private float width;
    private float height;
    private AdViewBannerListener listener;

    private AdViewBannerManager manager;


    public YdBanner(WeakReference<Context> context, String key, float width, float height, int maxTimeoutSeconds, AdViewBannerListener bannerListener) {
        this.contextRef = context;
        this.key = key;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.listener = bannerListener;
    }

    /**
     * Returns 0 until a request has created a manager.
     */
    public int getEcpm() {
        int e = 0;
        if (manager != null) {
            e = manager.getEcpm();
        }
        return e;
    }


    public void requestBanner() {
        try {
            String networkType = DeviceUtil.getNetworkType();
            // When DeviceUtil reports "0", the listener gets a YdError with code 0 at once and no
            // manager is created.
            if ("0".equals(networkType)) {
                listener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // Each call replaces the previous manager, so getEcpm, getAdInfo and destroy refer
            // only to the latest request.
            manager = new AdViewBannerManager();
            manager.requestAd(contextRef, key, width, height, maxTimeoutSeconds, listener);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing if requestBanner never got past the network check.
     */
    public void destroy() {
        if (manager != null) {
            manager.destroy();
        }
    }


    public AdInfo getAdInfo() {
        AdInfo info = null;
        if (manager == null) {
            return null;
        } else {
            info = manager.getAdInfo();
        }
        return info;
    }

    public static class Builder {

        private WeakReference<Context> contextRef;
        private String key;
        private int maxTimeoutSeconds;
        private float width;
        private float height;
        private AdViewBannerListener bannerListener;


        /**
         * Unset width, height and timeout stay 0, and an unset key or listener stays null, when
         * build() is called.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener bannerListener) {
            this.bannerListener = bannerListener;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public YdBanner build() {
            return new YdBanner(contextRef, key, width, height, maxTimeoutSeconds, bannerListener);
        }
    }

}
