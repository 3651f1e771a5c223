/*
 * Base for splash ad adapters. initAdapter copies the key, uuid, result flag, accepted size,
 * screen share, ad view group and outer container from the splash manager, and looks up the inner
 * splash listener. A subclass builds its view and calls setAdView, which stores the view and an
 * optional load callback and then calls onSuccess. When the manager selects this adapter,
 * AdViewShow passes them to showAd unless the manager has already reported failure. showAd either
 * wraps the ad as a SpreadAd for a SpreadLoadListener, so the app picks the container later, or
 * places it straight into viewGroup.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.saas.base.interfaces.AdViewSpreadInnerListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewSpreadManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewSpreadAdapter extends AdViewAdapter {
    protected boolean isResultReturn;
    protected AdViewSpreadInnerListener listener;
    protected SpreadLoadListener spreadLoadListener;

    //广告容器相关参数
    protected ViewGroup viewGroup;
    /**
     * Container taken from the manager's parentADViewGroup. show() moves it into the container the
     * app passes in.
     */
    private ViewGroup adContainer;
    private View spreadView;
    /**
     * Optional callback from setAdView, used when the subclass draws into viewGroup itself.
     */
    private AdViewLoadListener loadListener;
    protected int[] acceptedSize;
    protected float screenPercentage = 1F;

    protected void initAdapter(Context context, AdViewManager adViewManager,
                               AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);
        // The given context itself is stored here, even when it is an Activity.
        this.contextReference = context;
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        this.adSource = adSource;
        this.key = ((AdViewSpreadManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewSpreadManager) adViewManagerReference.get()).uuid;
        this.isResultReturn = ((AdViewSpreadManager) adViewManagerReference.get()).isResultReturn;
        this.listener = (AdViewSpreadInnerListener) adViewManager.getAdInterface(key, "_spread");
        this.spreadLoadListener = ((AdViewSpreadManager) adViewManagerReference.get()).getSpreadLoadListener();
        this.acceptedSize = ((AdViewSpreadManager) adViewManagerReference.get()).getAcceptedSize();
        this.screenPercentage = ((AdViewSpreadManager) adViewManagerReference.get()).screenPercentage;
        this.viewGroup = ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup;
        this.adContainer = ((AdViewSpreadManager) adViewManagerReference.get()).parentADViewGroup;
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                if (adViewManager==null || !adViewManager.isFailedCallBack) {
                    showAd(spreadView, loadListener);
                }
            }
        };
    }

    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.e("回调监听未初始化");
            return false;
        }
        if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            listener.onAdFailed(new YdError("未能获取到广告配置"));
            return false;
        }
        return true;
    }

    protected void onYdAdClick(String url) {
        if (listener != null) {
            listener.onAdClick(url);
        }
    }

    /**
     * 设置广告view
     */
    protected void setAdView(View view) {
        setAdView(view,null);
    }
    /**
     * 设置广告view
     */
    protected void setAdView(View view,AdViewLoadListener loadListener) {
        this.spreadView = view;
        this.loadListener=loadListener;
        onSuccess();
    }

    public void showAd(final View view, final AdViewLoadListener callback) {
        Timber.d("showAd:" + (spreadLoadListener != null));
        // With a SpreadLoadListener the ad is not shown here. The app receives a SpreadAd and
        // decides when and where to call show.
        if (spreadLoadListener != null) {
            spreadLoadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
                @Override
                public void show(ViewGroup container) {
                    // Any failure while attaching views is caught and routed to disposeError
                    // rather than thrown to the caller.
                    try {
                        Timber.d("spreadLoadListener show:%s", container == null || viewGroup == null || adContainer == null);
                        if (container == null || viewGroup == null || adContainer == null) {
                            disposeError(new YdError("ad container is null"));
                            return;
                        }
                        // A View can have only one parent, and addView throws if it already has
                        // one. adContainer is therefore detached first, which also lets show be
                        // called again with a new container.
                        ViewGroup parent = (ViewGroup) adContainer.getParent();
                        if (parent != null) {
                            parent.removeView(adContainer);
                        }
                        Timber.d("viewGroup view:%s", view != null);
                        if (view != null)
                            viewGroup.addView(view);
                        container.addView(adContainer);
                        Timber.d("container.addView");
                        if (callback != null) {
                            callback.AdViewLoad(viewGroup);
                            Timber.d("viewGroup addView");
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                        disposeError(new YdError(e.getMessage()));
                    }
                }

                @Override
                public int getEcpm() {
                    // Same price rule as getEcpm in the other adapters: a positive price wins,
                    // otherwise the bid floor.
                    return adSource.price > 0 ? adSource.price : adSource.bidfloor;
                }
            });

        } else {
            Timber.d("viewGroup is null: %s", viewGroup == null);

            // Without a view group this path does nothing, and loadSplashAd on the manager is not
            // called.
            if (viewGroup == null) return;
            ((AdViewSpreadManager) adViewManagerReference.get()).loadSplashAd();

            // A ready view replaces whatever viewGroup holds and fills it. With no view, the
            // callback is given viewGroup so the subclass can render into it.
            if (view != null) {
                viewGroup.removeAllViews();
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                viewGroup.addView(view, adParams);
                Timber.d("viewGroup addView");
            } else if (callback != null) {
                callback.AdViewLoad(viewGroup);
                Timber.d("viewGroup AdViewLoad");
            }
        }
    }

    protected Context getContext() {
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }

    /**
     * 控制声音
     */
    public void setSoundEnable(boolean b){

    }

    @Override
    public void destroy() {
        super.destroy();
        // After destroy, showAd no longer reaches the listener and takes the direct path instead.
        if (spreadLoadListener != null) {
            spreadLoadListener = null;
        }
    }

    protected abstract void disposeError(YdError error);

    /**
     * Callback through which a subclass receives the view group to draw its own splash into.
     */
    public interface AdViewLoadListener {
        public void AdViewLoad(ViewGroup viewGroup);
    }
}
