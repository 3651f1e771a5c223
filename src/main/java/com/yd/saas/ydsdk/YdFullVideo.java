/*
 * Public entry point for full-screen video ads. Builder gathers a weakly held context, key,
 * timeout, mute flag and listener. requestFullVideo checks the network, then creates a new
 * AdViewFullVideoManager and hands it an inner listener that relays events to the caller's
 * listener when one is set. The caller checks isReady before show and calls destroy when done. All
 * of these, like getEcpm and getAdInfo, act on the latest manager and return false, 0 or null, or
 * do nothing, before any request.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.manager.AdViewFullVideoManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdFullVideo {

    /**
     * Weak so that the ad object does not keep the Context alive.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private int maxTimeoutSeconds;
    private boolean mute;
    private AdViewFullVideoListener videoListener;
    private boolean requestPending;

    private AdViewFullVideoManager adViewFullVideoManager;

    public YdFullVideo(WeakReference<Context> contextRef, String key, int maxTimeoutSeconds, boolean mute, AdViewFullVideoListener adViewFullVideoListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.videoListener = adViewFullVideoListener;
        this.requestPending = false;
        this.mute = mute;
    }

    /**
     * Returns 0 until a request has created a manager.
     */
    public int getEcpm() {
        int e = 0;
        if (adViewFullVideoManager != null) {
            e = adViewFullVideoManager.getEcpm();
        }
        return e;
    }



    /**
     * Null before any request, otherwise the current manager's info.
     */
    public AdInfo getAdInfo() {
        AdInfo info = null;
        if (adViewFullVideoManager == null) {
            return null;
        } else {
            info = adViewFullVideoManager.getAdInfo();
        }
        return info;
    }

    public void requestFullVideo() {
        try {
            String networkType = DeviceUtil.getNetworkType();
            // When DeviceUtil reports "0", the listener gets a YdError with code 0 directly and no
            // manager is made. A null listener throws here, and the exception is caught and logged
            // below.
            if ("0".equals(networkType)) {
                videoListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // A new manager per call replaces the old one, so later calls to isReady, show and
            // destroy reach only this request.
            adViewFullVideoManager = new AdViewFullVideoManager();
            adViewFullVideoManager.requestAd(contextRef, key, maxTimeoutSeconds, mute, new YdFullVideoListener());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Forwards click, dismiss, prepared, play-start and failure events to videoListener, and drops
     * each event when no listener was set.
     */
    private class YdFullVideoListener implements AdViewFullVideoListener {

        @Override
        public void onAdClicked() {
            if (videoListener != null) {
                videoListener.onAdClicked();
            }
        }

        @Override
        public void onPageDismiss() {
            if (videoListener != null) {
                videoListener.onPageDismiss();
            }
        }

        @Override
        public void onVideoPrepared() {
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (videoListener != null) {
                videoListener.onVideoPlayStart();
            }
        }

        @Override
        public void onAdFailed(YdError error) {
            if (videoListener != null) {
                videoListener.onAdFailed(error);
            }
        }

    }


    /**
     * Stays false until requestFullVideo has created a manager.
     */
    public boolean isReady(){
        boolean reay = false;
        if (adViewFullVideoManager != null) {
            reay = adViewFullVideoManager.isReady();
        }
        return reay;
    }

    /**
     * Ignored before any request; otherwise shows through the current manager.
     */
    public void show() {
        if (adViewFullVideoManager != null) {
            adViewFullVideoManager.show();
        }
    }

    public void destroy() {
        if (adViewFullVideoManager != null) {
            adViewFullVideoManager.destroy();
        }
    }

    public static class Builder {

        private WeakReference<Context> contextRef;
        private String key;
        private int maxTimeoutSeconds;
        /**
         * Sound is on by default; an unset key or listener stays null and the timeout stays 0.
         */
        private boolean mute = false;
        private AdViewFullVideoListener videoListener;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public Builder setVideoListener(AdViewFullVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        public YdFullVideo build() {
            return new YdFullVideo(contextRef, key, maxTimeoutSeconds, mute, videoListener);
        }
    }
}
