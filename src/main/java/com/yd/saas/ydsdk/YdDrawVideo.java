/*
 * Public entry point for draw-style video ads. Builder gathers a weakly held context, key, ad
 * count, timeout, mute flag and listener. requestDrawVideo checks the network, creates a new
 * AdViewDrawVideoManager and passes it an inner listener that forwards each event to the caller's
 * listener only when one was given. isReady, show, resume, destroy, getEcpm and getAdInfo delegate
 * to the latest manager. Before any request they return false, 0 or null, or do nothing.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.manager.AdViewDrawVideoManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class YdDrawVideo {

    /**
     * Weak so that a pending request does not keep the Context alive.
     */
    private WeakReference<Context> contextRef;
    private String key;
    private int adCount;
    private int maxTimeoutSeconds;
    private boolean mute;
    private AdViewDrawVideoListener loadListener;
    private AdViewDrawVideoManager adViewDrawVideoManager;


    private boolean requestPending;

    public YdDrawVideo(WeakReference<Context> contextRef,
                        String key, int adCount, int maxTimeoutSeconds,
                        boolean mute, AdViewDrawVideoListener loadListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.loadListener = loadListener;
        this.requestPending = false;
        this.mute = mute;
        this.adCount = adCount;
    }

    /**
     * Returns 0 until requestDrawVideo has created a manager.
     */
    public int getEcpm() {
        int e = 0;
        if (adViewDrawVideoManager != null) {
            e = adViewDrawVideoManager.getEcpm();
        }
        return e;
    }



    /**
     * Returns null before any request; after that, whatever the manager reports.
     */
    public AdInfo getAdInfo() {
        AdInfo info = null;
        if (adViewDrawVideoManager == null) {
            return null;
        } else {
            info = adViewDrawVideoManager.getAdInfo();
        }
        return info;
    }

    public void requestDrawVideo() {
        try {
            String networkType = DeviceUtil.getNetworkType();
            // When DeviceUtil reports "0", the caller's listener gets a YdError with code 0 and no
            // manager is created. This call is not null-checked, so a missing listener throws, and
            // the exception is caught and logged below.
            if ("0".equals(networkType)) {
                loadListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }

            adViewDrawVideoManager = new AdViewDrawVideoManager();
            // The manager gets the wrapper rather than loadListener, so its later callbacks are
            // safe when no listener was set.
            adViewDrawVideoManager.requestAd(contextRef, key, adCount, maxTimeoutSeconds, mute, new YdDrawVideoListener());
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Relays the four manager events (failure, show, click and loaded pojo list) unchanged to
     * loadListener, and drops them when it is null.
     */
    private class YdDrawVideoListener implements AdViewDrawVideoListener {

        @Override
        public void onAdFailed(YdError error) {
            if (loadListener != null) {
                loadListener.onAdFailed(error);
            }
        }

        @Override
        public void onAdShow(int index) {
            if (loadListener != null) {
                loadListener.onAdShow(index);
            }
        }

        @Override
        public void onAdClick(int index) {
            if (loadListener != null) {
                loadListener.onAdClick(index);
            }
        }

        @Override
        public void onAdViewLoaded(List<YdNativePojo> list) {
            if (loadListener != null) {
                loadListener.onAdViewLoaded(list);
            }
        }
    }

    /**
     * False until a manager exists; after that the manager decides.
     */
    public boolean isReady(){
        boolean reay = false;
        if (adViewDrawVideoManager != null) {
            reay = adViewDrawVideoManager.isReady();
        }
        return reay;
    }

    /**
     * show, destroy and resume all act on the most recent manager and are ignored before any
     * request.
     */
    public void show() {
        if (adViewDrawVideoManager != null) {
            adViewDrawVideoManager.show();
        }
    }

    public void destroy() {
        if (adViewDrawVideoManager != null) {
            adViewDrawVideoManager.destroy();
        }
    }

    public void resume(){
        if (adViewDrawVideoManager != null) {
            adViewDrawVideoManager.resume();
        }
    }

    public static class Builder {

        private WeakReference<Context> contextRef;
        private String key;
        /**
         * A draw request asks for one ad and plays with sound unless the setters change that; key,
         * timeout and listener have no defaults beyond null or 0.
         */
        private int adCount = 1;
        private int maxTimeoutSeconds;
        private boolean mute = false;
        private AdViewDrawVideoListener loadListener;


        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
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

        public Builder setLoadListener(AdViewDrawVideoListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public YdDrawVideo build() {
            return new YdDrawVideo(contextRef, key, adCount, maxTimeoutSeconds, mute, loadListener);
        }
    }
}
