/*
 * Base for video ad adapters. initAdapter copies the key, uuid, count, express, mute and result
 * flags from the video manager and looks up the video listener. A subclass loads its ad, calls
 * onYdAdSuccess to reach onSuccess, and reports through onYdAdResultReturn and onYdAdClick. When
 * the manager selects this adapter, AdViewShow marks the video ready and fires onVideoPrepared,
 * unless the manager has already reported failure.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewVideoManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewVideoAdapter extends AdViewAdapter {
    protected boolean isVideoReady, isMute = false, isExpress;
    protected AdViewVideoListener listener;
    protected int adCount;
    protected boolean isServerCheck = false;//是否为服务端验证

    protected void initAdapter(Context context, AdViewManager adViewManager,
                               AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);

        // The context must be an Activity; otherwise the cast throws ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.adSource = adSource;
        this.key = ((AdViewVideoManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewVideoManager) adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewVideoManager) adViewManagerReference.get()).adCount;
        this.isExpress = ((AdViewVideoManager) adViewManagerReference.get()).isExpress;
        this.isMute=((AdViewVideoManager)adViewManagerReference.get()).isMute();
        this.isResultReturn=((AdViewVideoManager)adViewManagerReference.get()).isResultReturn;
        this.listener = (AdViewVideoListener) adViewManager.getAdInterface(key, "_video");
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                // isVideoReady is set even when the manager has already failed and the listener is
                // not told.
                isVideoReady=true;
                if (listener != null && (adViewManager==null || !adViewManager.isFailedCallBack)) {
                    listener.onVideoPrepared();
                }
            }
        };
    }

    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.e("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            return false;
        }
        return true;
    }

    protected  void onYdAdSuccess(){
        onSuccess();
    }

    protected void onYdAdResultReturn(){
        // This sets the flag on the manager, not on this adapter's own copy, and does nothing if
        // the manager reference has been cleared.
        if(adViewManagerReference.get()!=null){
            ((AdViewVideoManager)adViewManagerReference.get()).isResultReturn=true;
        }
    }

    protected void onYdAdClick(String url) {
        if (listener != null) {
            listener.onAdClick(url);
        }
    }

    public boolean isVideoReady() {
        // getVideoReady runs first so that a subclass can refresh isVideoReady before the flag is
        // returned.
        getVideoReady();
        return isVideoReady;
    }

    /**
     * 展示视频
     */
    public  void showRewardVideo(){};

    public abstract void getVideoReady();

    protected abstract void disposeError(YdError error);
}
