/*
 * Requests template ads for a key: it stores the size, count and layout, wraps the caller's
 * listener, asks ConfigHelper for the place config, and passes a returned place to requestSdkAd
 * under "_template". The first show is reported and, when the place has isOpenCache set, triggers
 * loadCacheAd. If the cache holds no valid adapter, loadCacheAd starts a second manager marked
 * isCacheManager to prefetch one. Non-cache managers register the caller's listener in
 * AdAdapterCache by key, and the prefetching manager forwards its events to whatever listener is
 * registered for that key when it receives views.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class AdViewTemplateManager extends AdViewManager {

    public int width, height;
    public int adCount, layoutType;
    /**
     * cacheListener is looked up from AdAdapterCache when the prefetching manager receives views
     * and is reused for its later events.
     */
    private AdViewTemplateListener innerListener, cacheListener;
    private List<View> views;
    public Map<AdSource, AdViewTemplateAdapter> successAds = new ConcurrentHashMap<>();
    private boolean reportedShow = false;

    @Override
    protected void loadCacheAd() {
        //需要缓存的进行缓存
        if (originalAdPlace != null) {
            // A cached adapter that is still valid for this place id means no prefetch is needed.
            AdViewAdapter cacheAdapter = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
            Timber.d("获取到的缓存adapter:%s", cacheAdapter != null);
            if (cacheAdapter == null) {
                Timber.d("开始请求缓存广告");
                AdViewTemplateManager adViewTemplateManager = new AdViewTemplateManager();
                // Must be set before requestAd, whose wrapListener would otherwise register this
                // forwarding listener in AdAdapterCache in place of the caller's.
                adViewTemplateManager.isCacheManager = true;
                adViewTemplateManager.requestAd(contextRef, key, adCount, width, height, layoutType, new AdViewTemplateListener() {
                    @Override
                    public void onReceived(List<View> views) {
                        // The listener is read at delivery time, so the views go to the latest
                        // listener registered for key; events that arrive before this see null and
                        // are dropped.
                        cacheListener = (AdViewTemplateListener) AdAdapterCache.getInstance().getCacheListener(key);
                        if (cacheListener != null)
                            cacheListener.onReceived(views);
                    }

                    @Override
                    public void onAdShow(int pos) {
                        if (cacheListener != null)
                            cacheListener.onAdShow(pos);
                    }

                    @Override
                    public void onAdClick(int pos, String type) {
                        if (cacheListener != null)
                            cacheListener.onAdClick(pos, type);
                    }

                    @Override
                    public void onClosed(View view) {
                        if (cacheListener != null)
                            cacheListener.onClosed(view);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        if (cacheListener != null)
                            cacheListener.onAdFailed(error);
                    }
                });
            }
        }

    }

    /**
     * A null adPlace on success is ignored without any callback, and a config failure goes
     * straight to the caller's listener rather than through innerListener.
     */
    public void requestAd(WeakReference<Context> appContext, String key, int adCount, final int viewWidth, final int viewHeight, int layoutMode, final AdViewTemplateListener adViewTemplateListener) {
        this.contextRef = appContext;
        this.key = key;
        this.adCount = adCount;
        this.width = viewWidth;
        this.height = viewHeight;
        this.layoutType = layoutMode;
        this.views = new ArrayList<>();
        this.isCallback = false;
        wrapListener(adViewTemplateListener);
        //调用配置层
        ConfigHelper.getInstance().requestConfig(key, viewWidth, viewHeight, adCount, new ApiSaaSListener() {
            @Override
            public void onSuccess(AdPlace adPlace) {
                if (adPlace != null) {
                    isResultReturn = true;
                    requestSdkAd(adPlace, "_template", 10);
                }
            }

            @Override
            public void onFailed(String error) {
                isResultReturn = true;
                if (adViewTemplateListener != null)
                    adViewTemplateListener.onAdFailed(new YdError(error));
            }
        }, 10);
    }

    private void wrapListener(final AdViewTemplateListener realViewTemplateListener) {
        // Only caller-facing managers register in AdAdapterCache, so a later prefetch can deliver
        // to this listener.
        if (!isCacheManager) {
            AdAdapterCache.getInstance().setCacheListener(key, realViewTemplateListener);
        }
        innerListener = new AdViewTemplateListener() {
            @Override
            public void onReceived(List<View> views) {
                isResultReturn = true;
                if (realViewTemplateListener != null)
                    realViewTemplateListener.onReceived(views);
            }

            @Override
            public void onAdShow(int pos) {
                Timber.d("onAdShow");
                // Reporting and the cache preload happen once per manager. Every show is passed
                // on with its position.
                if (!reportedShow) {
                    reportedShow = true;
                    if (adViewAdapter != null) {
                        ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
                    }
                    if (originalAdPlace != null && originalAdPlace.isOpenCache) {
                        try {
                            // Errors from the preload are swallowed so the show still reaches the
                            // caller.
                            loadCacheAd();
                        } catch (Throwable throwable) {

                        }
                    }
                }
                if (realViewTemplateListener != null)
                    realViewTemplateListener.onAdShow(pos);
            }

            @Override
            public void onAdClick(int pos, String type) {
                if (realViewTemplateListener != null)
                    realViewTemplateListener.onAdClick(pos, type);
            }

            @Override
            public void onClosed(View view) {
                if (realViewTemplateListener != null)
                    realViewTemplateListener.onClosed(view);
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (realViewTemplateListener != null)
                    realViewTemplateListener.onAdFailed(error);
            }
        };
        setAdListener(key, "_template", innerListener);
    }

    @Override
    public void destroy() {
        // Clears the views list and drops innerListener after the base teardown.
        super.destroy();
        if (views != null) {
            views.clear();
            views = null;
        }
        innerListener = null;
    }
}
