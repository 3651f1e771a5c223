/*
 * Base for interstitial ad adapters. initAdapter copies the key, uuid, size and result flag from
 * the interstitial manager, looks up the app's interstitial listener, and installs a selection
 * callback. A subclass loads its ad, calls onYdAdSuccess to pass the result on to onSuccess, and
 * relays clicks through onYdAdClick. When the manager later picks this adapter, AdViewShow sets
 * isResultReturn and fires onAdReady, unless the manager has already reported failure.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewInterstitialManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewInterstitialAdapter extends AdViewAdapter {
    protected boolean isIntersReady;
    protected ViewGroup viewGroup;
    protected AdViewInterstitialListener listener;
    protected int width,height;

    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);

        // An Activity is held only through a WeakReference so it can still be collected, and the
        // application context is stored in its place. Any other context is stored as given, and
        // activityRef is left untouched.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
            this.contextReference = context.getApplicationContext();
        } else {
            this.contextReference = context;
        }
        this.adSource = adSource;
        // The manager must be an AdViewInterstitialManager, or these casts throw
        // ClassCastException.
        this.key = ((AdViewInterstitialManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
        this.width = ((AdViewInterstitialManager)adViewManagerReference.get()).width;
        this.height = ((AdViewInterstitialManager)adViewManagerReference.get()).height;
        this.isResultReturn=((AdViewInterstitialManager)adViewManagerReference.get()).isResultReturn;
        this.listener = (AdViewInterstitialListener) adViewManager.getAdInterface(key, "_interstitial");

        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                if (listener != null && (adViewManager==null || !adViewManager.isFailedCallBack)) {
                    isResultReturn=true;
                    listener.onAdReady();
                }
            }
        };
    }

    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }
        // The ad needs an Activity here. initAdapter sets activityRef only for an Activity
        // context, and without it the listener gets onAdFailed.
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            return false;
        }
        return true;
    }

    protected void onYdAdSuccess() {
        onSuccess();
    }

    protected void onYdAdClick(String url) {
        if (listener != null) {
            listener.onAdClick(url);
        }
    }

    public int getEcpm() {
        if (adSource != null) {
            // A positive price wins; otherwise the bid floor is used. For example, price 0 with
            // bidfloor 30 gives 30, and price 45 gives 45.
            return adSource.price > 0 ? adSource.price : adSource.bidfloor;
        }
        return 0;
    }
    public boolean isIntersReady() {
        return isIntersReady;
    }
    protected Context getContext() {
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }
    /**
     * 显示插屏广告
     */

    public void showInterstitialAd() {
    }

    public void showInterstitialAd(Activity activity) {
    }

    protected abstract void disposeError(YdError error);

    public boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
