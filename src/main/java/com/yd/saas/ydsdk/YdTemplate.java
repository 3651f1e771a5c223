/*
 * Requests template ads: Builder collects the key, count, size, layout type and listener, build()
 * passes them to the constructor, and requestAD() checks the network before creating an
 * AdViewTemplateManager. getEcpm, getAdInfo and destroy forward to that manager and return 0, null
 * or nothing until a request has created it.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.manager.AdViewTemplateManager;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdTemplate {

    private WeakReference<Context> contextRef;
    private String key;
    // 广告数量
    private int adCount;
    // 广告宽度 单位dp
    private int width;
    //广告高度 单位dp
    private int height;
    // 布局类型
    private int layoutType;
    private AdViewTemplateListener templateListener;
    /**
     * Null until requestAD() gets past the network check, and replaced with a new manager on each
     * such call.
     */
    private AdViewTemplateManager adViewTemplateManager;

    public YdTemplate(WeakReference<Context> contextRef, String key, int adCount, int width, int height, int layoutType, AdViewTemplateListener templateListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.adCount = adCount;
        this.width = width;
        this.height = height;
        this.layoutType = layoutType;
        this.templateListener = templateListener;
    }

    public int getEcpm() {
        return adViewTemplateManager != null ? adViewTemplateManager.getEcpm() : 0;
    }

    public AdInfo getAdInfo() {
        return adViewTemplateManager == null ? null : adViewTemplateManager.getAdInfo();
    }

    /**
     * Unlike the native request, the key and listener are not checked and adCount is not clamped.
     * They reach the manager as given.
     */
    public void requestAD() {
        try {
            String type = DeviceUtil.getNetworkType();
            // A network type of "0" counts as no connection and goes to onAdFailed with code 0.
            // Any exception, including one thrown by the listener, is caught below and logged.
            if ("0".equals(type)) {
                templateListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            adViewTemplateManager = new AdViewTemplateManager();
            adViewTemplateManager.requestAd(contextRef, key, adCount, width, height, layoutType, templateListener);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * <b> 销毁模板广告资源 </b>
     */
    public void destroy() {
        // Does nothing when no request has created a manager.
        if (adViewTemplateManager != null) {
            adViewTemplateManager.destroy();
        }
    }

    public static class Builder {

        private WeakReference<Context> contextRef;
        private String key;
        // 广告数量
        private int adCount;
        // 广告宽度 单位dp
        private int width;
        //广告高度 单位dp
        private int height;
        // 布局类型
        private int layoutType;
        private AdViewTemplateListener templateListener;


        /**
         * Every setting not set through a setter stays 0 or null, and is passed on unchanged by
         * build().
         */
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

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setTemplateListener(AdViewTemplateListener templateListener) {
            this.templateListener = templateListener;
            return this;
        }

        public YdTemplate build() {
            return new YdTemplate(contextRef, key, adCount, width, height, layoutType, templateListener);
        }
    }
}
