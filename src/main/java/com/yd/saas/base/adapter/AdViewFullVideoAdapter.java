/*
 * Base for full-screen video adapters, set up like the draw adapter. The context must be an
 * Activity, settings come from an AdViewFullVideoManager, and the listener is looked up with the
 * "_full_video" suffix. onYdAdSuccess carries no payload and just runs the shared success routing.
 * On selection, mListener sets isVideoReady and calls onVideoPrepared unless the manager has
 * already reported failure.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.manager.AdViewFullVideoManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewFullVideoAdapter extends AdViewAdapter {

    protected AdViewFullVideoListener listener;
    protected int adCount;
    /**
     * 是否静音
     */
    protected boolean isMute = false;

    protected boolean isVideoReady;

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {

        super.initAdapter(context, adViewManager, adSource);

        activityRef = new WeakReference<>((Activity) context);

        this.adSource = adSource;

        key = ((AdViewFullVideoManager) adViewManagerReference.get()).key;

        uuid = ((AdViewFullVideoManager) adViewManagerReference.get()).uuid;

        adCount = ((AdViewFullVideoManager) adViewManagerReference.get()).adCount;
        isMute = ((AdViewFullVideoManager) adViewManagerReference.get()).isMute();
        isResultReturn = ((AdViewFullVideoManager) adViewManagerReference.get()).isResultReturn;
        listener = (AdViewFullVideoListener) adViewManager.getAdInterface(key, "_full_video");

        this.mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                isVideoReady = true;
                if (listener != null) {
                    if (adViewManager != null) {
                        if (adViewManager.isFailedCallBack) {
                            return;
                        }
                    }
                    listener.onVideoPrepared();
                }
            }
        };
    }

    /**
     * Checks the listener, then the activity, then the source. Only the missing-activity case
     * notifies the app.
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

    protected void onYdAdSuccess() {
        onSuccess();
    }

    /**
     * The id is not passed on, because the listener's click callback takes no arguments.
     */
    protected void onYdAdClick(String id) {
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    public void showRewardVideo() {

    }

    /**
     * Becomes true on selection for display, not when the load callback arrives.
     */
    public boolean isVideoReady() {
        return isVideoReady;
    }
}
