/*
 * Base for template ad adapters. initAdapter copies the key, uuid, count and size from the
 * template manager and looks up the template listener. A subclass renders its views and passes
 * them to onYdAdSuccess, which keeps them and calls onSuccess. When the manager selects this
 * adapter, AdViewShow hands them to onReceived, unless none are stored or the manager has already
 * reported failure.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewTemplateManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public abstract class AdViewTemplateAdapter extends AdViewAdapter {

    protected int adCount;
    protected AdViewTemplateListener listener;
    private List<View> templateViews;
    protected int width,height;

    protected void initAdapter(Context context, AdViewManager adViewManager,AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);
        // The context must be an Activity; otherwise the cast throws ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.adSource = adSource;
        this.key = ((AdViewTemplateManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewTemplateManager) adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewTemplateManager) adViewManagerReference.get()).adCount;
        this.width = ((AdViewTemplateManager)adViewManagerReference.get()).width;
        this.height = ((AdViewTemplateManager)adViewManagerReference.get()).height;
        this.listener = (AdViewTemplateListener) adViewManager.getAdInterface(key, "_template");

        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                if (listener != null && templateViews!=null && (adViewManager==null || !adViewManager.isFailedCallBack)) {
                    listener.onReceived(templateViews);
                }
            }
        };
    }

    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        // adCount is read again from the manager here, so a count changed after initAdapter is the
        // one used for the load.
        adCount=((AdViewTemplateManager) adViewManagerReference.get()).adCount;
        return true;
    }

    public abstract void handle();

    protected void onYdAdSuccess(List<View> templateViews) {
        // The views are stored before onSuccess so that AdViewShow finds them once this adapter is
        // selected.
        this.templateViews = templateViews;
        onSuccess();
    }

    protected void onYdAdClick(int index, String url) {
        if (listener != null) {
            listener.onAdClick(index, url);
        }
    }

    protected abstract void disposeError(YdError error);
    @Override
    public void destroy() {
        super.destroy();
        // Once listener is cleared, later clicks and AdViewShow deliver nothing, because both
        // check it for null.
        if (listener != null) {
            listener = null;
        }
    }
}
