/*
 * Base for banner adapters. initAdapter copies key, uuid, size and the result flag from the
 * manager, which must be an AdViewBannerManager, and looks up the app's banner listener under the
 * key with the "_banner" suffix. A subclass loads its banner and passes the view to onYdAdSuccess,
 * which stores the view and runs the shared success routing. The view reaches the app only later,
 * when mListener fires on selection.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.manager.AdViewBannerManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * banner接口基类，封装了回调方法。
 */
public abstract class AdViewBannerAdapter extends AdViewAdapter {

    protected float width;
    protected float height;
    protected AdViewBannerListener listener;
    private View adView;

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {

        super.initAdapter(context, adViewManager, adSource);

        // An Activity is held weakly and only its application context is kept, so the adapter
        // never holds the activity strongly.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
            contextReference = context.getApplicationContext();
        } else {
            contextReference = context;
        }

        this.adSource = adSource;

        key = adViewManagerReference.get().key;

        uuid = adViewManagerReference.get().uuid;

        final AdViewBannerManager adViewBannerManager =
                (AdViewBannerManager) adViewManagerReference.get();

        width = adViewBannerManager.width;
        height = adViewBannerManager.height;
        isResultReturn = adViewManagerReference.get().isResultReturn;
        listener = (AdViewBannerListener) adViewManager.getAdInterface(key, "_banner");

        this.mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                Timber.d("选取广告准备展示:%s", AdViewBannerAdapter.this.adSource.typeKey);
                isSelectShowAd = true;
                // No view is delivered if none was loaded or if the manager has already reported
                // failure to the app. isSelectShowAd is set in either case.
                if (listener != null && adView != null) {
                    if (adViewManager != null) {
                        if (adViewManager.isFailedCallBack) {
                            return;
                        }
                    }
                    listener.onReceived(adView);
                }
            }
        };
    }

    /**
     * Checks the listener, then the context, then the source. Only a missing context is reported
     * to the app; the other cases just return false.
     */
    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }
        if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            return false;
        }
        return true;
    }

    protected abstract void disposeError(YdError ydError);

    protected void onYdAdSuccess(View adView) {
        this.adView = adView;
        onSuccess();

    }

    protected void onYdAdClick(String id) {
        if (listener != null) {
            listener.onAdClick(id);
        }
    }

    /**
     * A missing context is reported through disposeError, but null is still returned.
     */
    protected Context getContext() {
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }
}
