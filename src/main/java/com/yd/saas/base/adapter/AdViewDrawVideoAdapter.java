/*
 * Base for draw video adapters. initAdapter casts the context to Activity, so a non-Activity
 * context throws, and createInstance turns that into a null adapter. It holds the activity weakly
 * and copies key, uuid, ad count, mute and the result flag from an AdViewDrawVideoManager. Loaded
 * ads arrive as a list through onYdAdSuccess, which stores them and runs the shared success
 * routing. On selection, mListener marks the video ready and passes the list to the app's
 * "_draw_video" listener.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.manager.AdViewDrawVideoManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

/**
 * draw接口基类，封装了回调方法。
 */
public abstract class AdViewDrawVideoAdapter extends AdViewAdapter {

    protected AdViewDrawVideoListener listener;
    protected int adCount;
    /**
     * 是否静音
     */
    protected boolean isMute = false;
    private List<YdNativePojo> adList;
    protected boolean isVideoReady;

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {

        super.initAdapter(context, adViewManager, adSource);

        activityRef = new WeakReference<>((Activity) context);

        this.adSource = adSource;

        key = ((AdViewDrawVideoManager) adViewManagerReference.get()).key;

        uuid = ((AdViewDrawVideoManager) adViewManagerReference.get()).uuid;

        adCount = ((AdViewDrawVideoManager) adViewManagerReference.get()).adCount;
        isMute = ((AdViewDrawVideoManager) adViewManagerReference.get()).isMute();
        isResultReturn = ((AdViewDrawVideoManager) adViewManagerReference.get()).isResultReturn;
        listener = (AdViewDrawVideoListener) adViewManager.getAdInterface(key, "_draw_video");

        this.mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                isVideoReady = true;
                // The list is held back when nothing was loaded or when the manager already
                // reported failure, even though isVideoReady has already been set.
                if (listener != null && adList != null) {
                    if (adViewManager != null) {
                        if (adViewManager.isFailedCallBack) {
                            return;
                        }
                    }
                    listener.onAdViewLoaded(adList);
                }
            }
        };
    }

    /**
     * Only a missing activity is reported to the app. A missing listener is just logged, and a
     * missing source returns false silently.
     */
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

    protected abstract void disposeError(YdError ydError);

    /**
     * The list is stored before onSuccess, so it is in place when selection later fires mListener.
     */
    protected void onYdAdSuccess(List<YdNativePojo> adList) {
        this.adList = adList;
        onSuccess();
    }

    protected void onYdAdClick(int index) {
        if (listener != null) {
            listener.onAdClick(index);
        }

    }

    /* 展示视频广告*/
    public void showRewardVideo() {
    }

    /**
     * Becomes true when this adapter is selected for display, not when loading finishes.
     */
    public boolean isVideoReady() {
        return isVideoReady;
    }
}
