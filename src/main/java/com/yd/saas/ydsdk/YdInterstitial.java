/*
 * Wraps an interstitial ad request behind a builder: Builder collects a context, placement key,
 * size and listener, build() hands them to the constructor, and requestInterstitial() checks them
 * before creating an AdViewInterstitialManager and passing the request on. Every other public
 * method forwards to that manager and returns a neutral value (false, 0, null or nothing) until a
 * request has created it. So requestInterstitial() must run before isReady(), show(), getEcpm() or
 * keyDown() can have any effect.
 */
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewInterstitialManager;
import com.yd.saas.base.widget.AdInfo;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class YdInterstitial {
    private WeakReference<Context> contextRef;
    private String key;
    /**
     * Stays null until requestInterstitial() passes both checks, and each later passing call
     * replaces it with a new manager.
     */
    private AdViewInterstitialManager adViewInterstitialManager;
    private AdViewInterstitialListener adViewInterstitialListener;
    private int width, height;

    public YdInterstitial(WeakReference<Context> contextRef, String key, int width,int height, AdViewInterstitialListener adViewInterstitialListener) {
        this.contextRef = contextRef;
        this.key = key;
        this.width = width;
        this.height = height;
        this.adViewInterstitialListener = adViewInterstitialListener;
    }

    /**
     * 请求广告
     */
    public void requestInterstitial() {
        // The check also fails when the weak reference has been cleared, because get() then
        // returns null and null is never an instance of Activity.
        if (!(contextRef.get() instanceof Activity)) {
            Toast.makeText(contextRef.get(), "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty key, or a missing listener, stops here with a toast. No manager is
        // created, so later calls keep returning their defaults.
        if (TextUtils.isEmpty(key) || adViewInterstitialListener == null) {
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exceptions from creating the manager or from requestAd are only logged. This code does
        // not report them to the listener.
        try {
            adViewInterstitialManager = new AdViewInterstitialManager();
            adViewInterstitialManager.requestAd(contextRef, key, width, height, adViewInterstitialListener);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * 返回广告是否加载进来
     */
    public boolean isReady() {
        return adViewInterstitialManager != null ? adViewInterstitialManager.isReady() : false;
    }

    /**
     * <b> 获取该广告的ecpm </b>
     *
     * @return ecpm
     */
    public int getEcpm() {
        return adViewInterstitialManager != null ? adViewInterstitialManager.getEcpm() : 0;
    }

    public AdInfo getAdInfo() {
        return adViewInterstitialManager == null ? null : adViewInterstitialManager.getAdInfo();
    }

    /**
     * 展示广告
     */
    public void show() {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.show();
        }
    }

    /**
     * 展示广告
     */
    public void show(Activity activity) {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.show(activity);
        }
    }

    /**
     * 销毁广告资源
     */
    public void destroy() {
        if (adViewInterstitialManager != null) {
            adViewInterstitialManager.destroy();
        }
    }

    public boolean keyDown(int keyCode, KeyEvent event) {
        // Returns false when no request has been made, so the key event counts as not consumed.
        return adViewInterstitialManager != null ? adViewInterstitialManager.keyDown(keyCode, event) : false;
    }

    public static class Builder {
        private WeakReference<Context> contextRef;

        // 广告位id
        private String key;
        // 广告宽度 dp
        private int width;
        // 广告高度 dp
        private int height;
        // 广告监听
        private AdViewInterstitialListener listener;

        /**
         * Only a weak reference to the context is kept. Width and height stay 0 unless their
         * setters are called.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        // 广告位id
        public Builder setKey(String key) {
            this.key = key;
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

        // 广告监听
        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(contextRef, key, width, height, listener);
        }

    }
}
