/*
 * Base for native ad adapters. initAdapter copies the count, size, manual-report, logo, sound and
 * stream flags from the native manager and looks up the app's native listener. A subclass loads
 * its ads and passes them to onADLoadedCb, which keeps the list and calls onSuccess. When the
 * manager selects this adapter, AdViewShow hands that list to onAdDisplay, unless no list is
 * stored or the manager has already reported failure. Sound toggling delegates to soundControl,
 * and the video controls are empty for subclasses to override.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewNativeManager;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public abstract class AdViewNativeAdapter extends AdViewAdapter {

    protected int adCount;
    protected AdViewNativeListener listener;
    protected int width, height;
    public boolean isManualReport;
    public boolean showLogo;
    public boolean isTTStreamAd;
    public boolean isSoundEnable;
    private List<YdNativePojo> nativeAds;

    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);

        // For an Activity, only a weak reference is kept and the application context is stored, so
        // the adapter does not hold the Activity alive.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
            this.contextReference = context.getApplicationContext();
        } else {
            this.contextReference = context;
        }
        this.adSource = adSource;
        this.key = ((AdViewNativeManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewNativeManager) adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewNativeManager) adViewManagerReference.get()).adCount;
        this.width = ((AdViewNativeManager) adViewManagerReference.get()).width;
        this.height = ((AdViewNativeManager) adViewManagerReference.get()).height;
        this.isManualReport = ((AdViewNativeManager) adViewManagerReference.get()).isManualReport;
        this.showLogo = ((AdViewNativeManager) adViewManagerReference.get()).showLogo;
        this.isSoundEnable = ((AdViewNativeManager) adViewManagerReference.get()).soundEnable;
        this.isTTStreamAd = ((AdViewNativeManager) adViewManagerReference.get()).isTTStreamAd;

        this.listener = (AdViewNativeListener) adViewManager.getAdInterface(key, "_native");

        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                // Nothing is delivered while nativeAds is still null, for example before
                // onADLoadedCb has stored a list.
                if (listener != null && nativeAds != null && (adViewManager==null || !adViewManager.isFailedCallBack)) {
                    listener.onAdDisplay(nativeAds);
                }
            }
        };
    }

    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }
        // This check needs only a context, not an Activity, so an adapter initialised with a
        // non-Activity context passes it.
        if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            listener.onAdFailed(new YdError("未能获取到广告主信息"));
            return false;
        }
        return true;
    }
    protected Context getContext() {
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }
    protected abstract void disposeError(YdError error);
    protected void onYdAdClick() {
    }
    /**
     * 控制声音
     */
    public abstract void soundControl(boolean b);

    /**
     * Sound toggling is left to each subclass through soundControl.
     */
    public void setSoundEnable(boolean b) {
         soundControl(b);
    }
    public void startVideo() {
    }

    public void stopVideo() {
    }
    public void pauseVideo() {
    }

    public void resumeVideo() {
    }
    protected void onADLoadedCb(List<YdNativePojo> nativePojos) {
        // The list is stored before onSuccess so that AdViewShow finds it when this adapter is
        // selected.
        nativeAds = nativePojos;
        onSuccess();
    }

}
