/*
 * Requests native ads: Builder gathers the key, count, size, timeout, sound, logo, reporting and
 * stream options, build() passes them to the constructor, and requestNative() checks them before
 * creating an AdViewNativeManager. Failures it can report go to the listener's onAdFailed with
 * code 0. The lifecycle and video methods (resume, destroy, setSoundEnable,
 * start/pause/resume/stopVideo) forward to that manager and do nothing until a request has created
 * it.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.manager.AdViewNativeManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdNative {

    private WeakReference<Context> contextRef;
    private String key;
    private AdViewNativeManager adViewNativeManager;
    private AdViewNativeListener nativeListener;
    /**
     * adCount is clamped to at least 1 when a request is made, and that clamped value is written
     * back into this field.
     */
    private int adCount, maxTimeoutSeconds, width, height;
    private boolean soundEnable;
    private boolean manualReport;
    private boolean showLogo;
    // 穿山甲 模板信息流广告优化
    private boolean ttStreamAd;

    public YdNative(WeakReference<Context> contextRef, String key, int adCount, int width, int height, int maxTimeoutSeconds, boolean manualReport, boolean showLogo, AdViewNativeListener nativeListener, boolean soundEnable, boolean ttStreamAd) {
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.manualReport = manualReport;
        this.nativeListener = nativeListener;
        this.showLogo = showLogo;
        this.soundEnable = soundEnable;
        this.ttStreamAd = ttStreamAd;
    }

    /**
     * 请求原生广告
     */
    public void requestNative() {
        // Returns without any callback when the Builder got a null context or no listener was set,
        // since there is no listener to report the problem to.
        if (contextRef == null || nativeListener == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            nativeListener.onAdFailed(new YdError(0, "缺少key"));
            return;
        }
        // A network type of "0" counts as no connection. It is reported through onAdFailed without
        // contacting the manager.
        String type = DeviceUtil.getNetworkType();
        if ("0".equals(type)) {
            nativeListener.onAdFailed(new YdError(0, "无网络连接"));
            return;
        }
        try {
            adViewNativeManager = new AdViewNativeManager();
            // Example: an adCount of 0 or -3 becomes 1, while 5 stays 5. Because the field is
            // overwritten, a repeated request reuses the clamped value.
            adCount = adCount < 1 ? 1 : adCount;
            adViewNativeManager.requestAd(contextRef, key, adCount, width, height, maxTimeoutSeconds, manualReport, showLogo, nativeListener, soundEnable, ttStreamAd);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * <b>从后台切换到前台时，需要调用，用于处理视频播放的问题</b>
     */
    public void resume() {
        // Does nothing before requestNative() has created a manager.
        if (adViewNativeManager != null) {
            adViewNativeManager.resume();
        }
    }

    /**
     * <b>结束广告，当adNative结束时，必须调用该方法。</b>
     */
    public void destroy() {
        if (adViewNativeManager != null) {
            adViewNativeManager.destroy();
        }
    }

    public AdInfo getAdInfo() {
        return adViewNativeManager == null ? null : adViewNativeManager.getAdInfo();
    }

    /**
     * Defaults: adCount 1 and soundEnable true. Every other int is 0, every other boolean is
     * false, and the key and listener are null.
     */
    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        // 广告宽度 dp
        private int width;
        // 广告高度 dp
        private int height;
        private int adCount = 1;
        // 广告最大超时时长 秒
        private int maxTimeoutSeconds;
        private boolean soundEnable = true;
        // 原生模板的广告ecpm是否需要上报，true-需要上报
        private boolean manualReport;
        private AdViewNativeListener listener;
        // 广告角标是否显示， true 显示， false 不显示
        private boolean showLogo;

        private boolean ttStreamAd;

        /**
         * A null context leaves contextRef null, which makes requestNative() return silently.
         */
        public Builder(Context context) {
            if (null != context) {
                this.contextRef = new WeakReference<>(context);
            }
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSoundEnable(boolean soundEnable) {
            this.soundEnable = soundEnable;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int maxTimeoutSeconds) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            return this;
        }

        public Builder setManualReport(boolean manualReport) {
            this.manualReport = manualReport;
            return this;
        }

        public Builder setNativeListener(AdViewNativeListener adViewNativeListener) {
            this.listener = adViewNativeListener;
            return this;
        }

        public Builder showLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        // 穿山甲 模板信息流广告优化
        public Builder setTTStreamAd(boolean ttStreamAd) {
            this.ttStreamAd = ttStreamAd;
            return this;
        }

        public YdNative build() {
            return new YdNative(contextRef, key, adCount, width, height, maxTimeoutSeconds, manualReport, showLogo, listener, soundEnable, ttStreamAd);
        }
    }

    /**
     * This and the video controls below only reach the manager after requestNative() has created
     * it. Before that they are silent no-ops.
     */
    public void setSoundEnable(boolean enable) {
        if(adViewNativeManager != null){
            adViewNativeManager.setSoundEnable(enable);
        }
    }

    public void startVideo() {
        if(adViewNativeManager != null){
            adViewNativeManager.startVideo();
        }
    }

    public void pauseVideo() {
        if(adViewNativeManager != null){
            adViewNativeManager.pauseVideo();
        }
    }

    public void resumeVideo() {
        if(adViewNativeManager != null){
            adViewNativeManager.resumeVideo();
        }
    }

    public void stopVideo() {
        if(adViewNativeManager != null){
            adViewNativeManager.stopVideo();
        }
    }
}
