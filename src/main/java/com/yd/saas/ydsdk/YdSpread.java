/*
 * Drives a splash ad: Builder gathers the context, key, container, listeners, countdown,
 * visibility flag, extra map and screen share, and build() passes them to a private constructor.
 * requestSpread() checks the network, then creates an AdViewSpreadManager and hands it every field
 * in one request call. getEcpm, setSoundEnable and getAdInfo forward to that manager. destroy()
 * drops the manager, context and container, after which those methods return 0, nothing or null.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.manager.AdViewSpreadManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

public class YdSpread {

    private WeakReference<Context> contextRef;
    private AdViewSpreadManager mAdViewSpreadManager;
    private String key;
    /**
     * 广告最大超时时长 秒，默认5s
     */
    private int maxTimeoutSeconds;
    /**
     * 广告宽 单位dp，
     */
    private int width;
    /**
     * 广告高 单位dp，
     */
    private int height;
    /**
     * 广告容器
     */
    private ViewGroup container;
    /**
     * 开屏广告监听器
     */
    private AdViewSpreadListener spreadListener;
    /**
     * 广告加载监听器
     */
    private SpreadLoadListener loadListener;
    /**
     * 开屏广告倒计时(** 秒可跳过)， -1不显示，0~5(最大秒数) 显示x秒
     */
    private int countDownSeconds = -1;
    /**
     * 广告展示占屏幕的比例
     */
    private float screenPercentage;
    /**
     * 请求广告个数
     */
    private int adCount = 0;
    /**
     * 是否跳过visibility = GONE，默认true
     * (false 不跳过 原逻辑，true 跳过)
     */
    private boolean skipViewVisibility = true;
    /**
     * 在adapter层添加的其他键值对
     */
    private Map<String, Object> localExtra;
    /**
     * 广告尺寸
     */
    private int[] sizeWidths, sizeHeights;

    /**
     * Private, so Builder.build() is the only way to create an instance. Width, height and the
     * size arrays are not set here.
     */
    private YdSpread(WeakReference<Context> contextRef, String key, ViewGroup container,
                     int maxTimeout, int countDownSeconds, int adCount, boolean skipViewVisibility,
                     AdViewSpreadListener spreadListener, SpreadLoadListener loadListener,
                     Map<String, Object> localExtra, float screenPercentage) {
        this.contextRef = contextRef;
        this.key = key;
        this.container = container;
        this.spreadListener = spreadListener;
        this.loadListener = loadListener;
        this.countDownSeconds = countDownSeconds;
        this.maxTimeoutSeconds = maxTimeout;
        this.adCount = adCount;
        this.skipViewVisibility = skipViewVisibility;
        this.localExtra = localExtra;
        this.screenPercentage = screenPercentage;
    }

    /**
     * 请求广告
     */
    public void requestSpread() {
        // The whole request runs inside the try, so exceptions from the network check, the
        // listener calls or the manager are logged and not rethrown.
        try {
            String type = DeviceUtil.getNetworkType();
            if ("0".equals(type)) {
                // With no connection, onAdFailed is followed by onAdClose, so a caller that waits
                // for the close callback to leave the splash still receives it.
                spreadListener.onAdFailed(new YdError(0, "无网络连接"));
                spreadListener.onAdClose();
                return;
            }
            //广告管理对象
            mAdViewSpreadManager = new AdViewSpreadManager();
            // Passes every stored setting in a single call. The manager is created fresh for each
            // request.
            mAdViewSpreadManager.request(contextRef, key, container,
                    width, height, maxTimeoutSeconds,
                    countDownSeconds, adCount, skipViewVisibility,
                    spreadListener, loadListener, sizeWidths,
                    sizeHeights, localExtra, screenPercentage);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public int getEcpm() {
        return mAdViewSpreadManager != null ? mAdViewSpreadManager.getEcpm() : 0;
    }

    public void setSoundEnable(boolean enable) {
        if (mAdViewSpreadManager != null) {
            mAdViewSpreadManager.setSoundEnable(enable);
        }
    }

    public AdInfo getAdInfo() {
        return mAdViewSpreadManager == null ? null : mAdViewSpreadManager.getAdInfo();
    }

    /**
     * Clears the context and container references, then destroys and drops the manager, so the
     * getters fall back to 0 and null afterwards.
     */
    public void destroy() {
        contextRef = null;
        container = null;
        if (mAdViewSpreadManager != null) {
            mAdViewSpreadManager.destroy();
            mAdViewSpreadManager = null;
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private ViewGroup container;
        /**
         * Defaults: countdown -1 (hidden, per the field comment), timeout 5 seconds, adCount 0,
         * skipViewVisibility true, and screenPercentage 1 (the whole screen).
         */
        private int countDownSeconds = -1;
        private AdViewSpreadListener spreadListener;
        private SpreadLoadListener loadListener;
        private int maxTimeoutSeconds = 5;
        private int adCount = 0;
        private boolean skipViewVisibility = true;
        private Map<String, Object> localExtra;
        private float screenPercentage = 1;

        /**
         * Keeps only a weak reference, so the builder does not keep the context alive.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * 广告位id
         **/
        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * 开屏广告加载监听器
         **/
        public Builder setSpreadLoadListener(SpreadLoadListener spreadLoadListener) {
            this.loadListener = spreadLoadListener;
            return this;
        }

        /**
         * 广告容器 ViewGroup
         **/
        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * 在adapter层添加的其他键值对
         **/
        public Builder setLocalExtra(Map<String, Object> localExtra) {
            this.localExtra = localExtra;
            return this;
        }

        /**
         * 开屏广告 - 广告展示监听器
         **/
        public Builder setSpreadListener(AdViewSpreadListener spreadListener) {
            this.spreadListener = spreadListener;
            return this;
        }

        /**
         * 是否跳过visibility = GONE，默认true
         * (false 不跳过 原逻辑，true 跳过)
         **/
        public Builder setSkipViewVisibility(boolean skipViewVisibility) {
            this.skipViewVisibility = skipViewVisibility;
            return this;
        }

        /**
         * 开屏广告 - 最大显示屏幕多少
         **/
        public Builder setScreenPercentage(float screenPercentage) {
            this.screenPercentage = screenPercentage;
            return this;
        }

        /**
         * 开屏广告倒计时(** 秒可跳过)， -1不显示，0~5(最大秒数) 显示x秒
         **/
        public Builder setCountdownSeconds(int countdownSeconds) {
            this.countDownSeconds = countdownSeconds;
            return this;
        }


        public YdSpread build() {
            return new YdSpread(contextRef, key, container, maxTimeoutSeconds,
                    countDownSeconds, adCount, skipViewVisibility, spreadListener,
                    loadListener, localExtra, screenPercentage);
        }

    }
}
