/*
 * Requests and shows a rewarded video: Builder gathers the key, timeout, express and mute flags,
 * listeners, user id and custom data, build() passes them to the constructor, and
 * requestRewardVideo() creates an AdViewVideoManager. The manager receives an inner
 * YdVideoVideoListener instead of the caller's listener. That wrapper forwards each callback to
 * the caller if one is set, decides whether close is passed on, and hides or drops overlayView.
 * isReady, show, getEcpm, getAdInfo and destroy forward to the manager and return defaults until a
 * request has created it.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.manager.AdViewVideoManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdVideo {

    private WeakReference<Context> contextRef;
    private View overlayView;
    private String key;
    private AdViewVideoManager adViewVideoManager;
    private AdViewVideoListener adViewVideoListener;
    private int maxTimeoutSeconds;
    private int adCount;
    /**
     * Defaults to true in the Builder.
     */
    private boolean isExpress;
    private boolean mute;
    /**
     * Set to false in the constructor. When true, the wrapper withholds onAdClose from the
     * caller's listener.
     */
    private boolean suppressClose;
    private AdViewVideoCheckListener adViewVideoCheckListener;
    // 激励视频的用户id
    private String userId;
    // 激励视频的自定义数据
    private String customData;


    /**
     * adCount is not among the parameters, so it keeps its default of 0 when passed to the
     * manager.
     */
    public YdVideo(WeakReference<Context> contextRef, String key, int maxTimeoutSeconds, boolean isExpress, boolean mute, AdViewVideoListener adViewVideoListener, AdViewVideoCheckListener adViewVideoCheckListener, String userId, String customData) {
        this.contextRef = contextRef;
        this.key = key;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.adViewVideoListener = adViewVideoListener;
        this.adViewVideoCheckListener = adViewVideoCheckListener;
        this.suppressClose = false;
        this.isExpress = isExpress;
        this.mute = mute;
        this.customData = customData;
        this.userId = userId;
    }

    public int getEcpm() {
        return adViewVideoManager != null ? adViewVideoManager.getEcpm() : 0;
    }

    public AdInfo getAdInfo() {
        return adViewVideoManager == null ? null : adViewVideoManager.getAdInfo();
    }

    /**
     * <b> 请求激励视频广告 </b>
     */
    public void requestRewardVideo() {
        try {
            String type = DeviceUtil.getNetworkType();
            if ("0".equals(type)) {
                // The no-network failure goes straight to the caller's listener, not through the
                // wrapper, and a null listener here throws into the catch below, where it is
                // logged.
                adViewVideoListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            adViewVideoManager = new AdViewVideoManager();
            // A new wrapper is created for each request. Because it is an inner class, it reads
            // adViewVideoListener, suppressClose and overlayView from this object at callback
            // time.
            adViewVideoManager.requestAd(contextRef, key, adCount, isExpress, maxTimeoutSeconds, mute, new YdVideoVideoListener(), adViewVideoCheckListener, userId, customData);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * <b> 是否已经准备好，准备异步请求成功，有可以播放的了视频和数据 </b>
     *
     * @return true 成功, false 失败
     */
    public boolean isReady() {
        // False until a request has created a manager. After that, the manager's own answer is
        // returned.
        return adViewVideoManager != null ? adViewVideoManager.isReady() : false;
    }

    /**
     * <b> 展示广告 </b>
     */
    public void show() {
        if (adViewVideoManager != null) {
            adViewVideoManager.show();
        }
    }

    /**
     * 请自行调用
     */
    public void destroy() {
        if (adViewVideoManager != null) {
            adViewVideoManager.destroy();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        // 广告最大超时时长 秒
        private int maxTimeoutSeconds;
        /**
         * Defaults: express true, mute false, timeout 0 seconds, and the listeners, user id and
         * custom data all null.
         */
        private boolean isExpress = true;
        // 是否静音
        private boolean mute = false;
        private AdViewVideoListener videoListener;
        private AdViewVideoCheckListener adViewVideoCheckListener;
        // 激励视频的用户id
        private String userId;
        // 激励视频的自定义数据
        private String customData;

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

        public Builder setVideoListener(AdViewVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        public Builder setIsExpress(boolean isExpress) {
            this.isExpress = isExpress;
            return this;
        }

        public Builder setAdViewVideoCheckListener(AdViewVideoCheckListener adViewVideoCheckListener) {
            this.adViewVideoCheckListener = adViewVideoCheckListener;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(contextRef, key, maxTimeoutSeconds, isExpress, mute, videoListener, adViewVideoCheckListener, userId, customData);
        }
    }

    /**
     * Each method checks for a null caller listener, so a video built without one still runs
     * without throwing from these callbacks.
     */
    private class YdVideoVideoListener implements AdViewVideoListener {

        @Override
        public void onAdShow() {
            if (adViewVideoListener != null) {
                adViewVideoListener.onAdShow();
            }
        }

        /**
         * 视频广告关闭
         */
        @Override
        public void onAdClose() {
            // Close reaches the caller only when it is not suppressed. overlayView is cleared
            // either way, so no reference outlives the ad.
            if (adViewVideoListener != null && !suppressClose) {
                adViewVideoListener.onAdClose();
            }
            overlayView = null;
        }

        /**
         * 视频广告准备好，可以播放
         */
        @Override
        public void onVideoPrepared() {
            if (adViewVideoListener != null) {
                adViewVideoListener.onVideoPrepared();
            }
        }

        @Override
        public void onVideoReward(double i) {
            // The overlay is hidden before the reward amount is passed on, so the caller's handler
            // sees it already gone.
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            if (adViewVideoListener != null) {
                adViewVideoListener.onVideoReward(i);
            }
        }

        @Override
        public void onVideoCompleted() {
            if (adViewVideoListener != null) {
                adViewVideoListener.onVideoCompleted();
            }
        }

        /**
         * 视频广告被点击
         *
         * @param langdingPageUrl 被点击的落地页
         */
        @Override
        public void onAdClick(String langdingPageUrl) {
            if (adViewVideoListener != null) {
                adViewVideoListener.onAdClick(langdingPageUrl);
            }
        }

        /**
         * 跳过视频
         */
        @Override
        public void onSkipVideo() {
            // Skipping hides the overlay in the same way as a reward, then notifies the caller.
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            if (adViewVideoListener != null) {
                adViewVideoListener.onSkipVideo();
            }
        }

        /**
         * 视频广告错误
         *
         * @param error 错误
         */
        @Override
        public void onAdFailed(YdError error) {
            // The error is passed through unchanged, including the manager's own codes and
            // messages.
            if (adViewVideoListener != null) {
                adViewVideoListener.onAdFailed(error);
            }
        }
    }

}
