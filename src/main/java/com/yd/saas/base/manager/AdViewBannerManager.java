/*
 * Loads a banner ad for a placement key. requestAd records the size and timeout, wraps the
 * caller's listener, then posts a main-thread task that fetches the placement config through
 * ConfigHelper and hands it to requestSdkAd. The wrapper sets isResultReturn when a view or a
 * failure arrives. On exposure with caching turned on, it calls loadCacheAd, which starts a second
 * manager flagged as a cache manager. That manager's events go to the listener AdAdapterCache
 * holds under the same key, and both destroy and each new request cancel a posted task that has
 * not yet run.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AdViewBannerManager extends AdViewManager {
    /**
     * Requested size; requestAd replaces 0 with defaults, and the values are cut to int when sent
     * with the config request.
     */
    public float width;
    public float height;

    /**
     * Wrapper around the caller's listener, built and registered with the base manager by
     * setAdViewBannerListener.
     */
    private AdViewBannerListener mInnerListener;
    /**
     * Looked up from AdAdapterCache when the cache manager's view arrives; the other forwarded
     * events use whatever it holds and are dropped while it is null.
     */
    private AdViewBannerListener mCacheListener;

    public void requestAd(final WeakReference<Context> context, final String key, final float width, final float height, int maxTimeoutS, final AdViewBannerListener listener) {
        this.contextRef = context;
        // key must be set before the listener setup below, which stores and registers listeners
        // under it.
        this.key = key;
        this.width = width;
        this.height = height;
        this.isCallback = false;
        // Timeouts under 3 seconds are raised to 3: 1 gives 3000 ms, 10 gives 10000 ms.
        int maxTimeoutSecond = maxTimeoutS < 3 ? 3 : maxTimeoutS;
        maxTimeoutMs = maxTimeoutSecond * 1000;
        //内部监听
        setAdViewBannerListener(listener);
        //取消计时器
        clearMainScreenRunnable();

        // A zero width falls back to the device width from DeviceUtil.
        if (this.width == 0) {
            this.width = DeviceUtil.getMobileWidth();
        }

        // A zero height follows a 6.4:1 ratio: a width of 1080 gives 168.75, sent as 168 after the
        // int cast.
        if (this.height == 0) {
            this.height = this.width / 6.4F;
        }
        //主线程Handler

        mainHandler = new Handler(Looper.getMainLooper());
        //配置主线程任务
        mainScreenRunnable = new Runnable() {

            @Override
            public void run() {
                // Width and height are read from the fields when the task runs, so they include
                // the defaults set above; the trailing 1 matches the value given to requestSdkAd.
                ConfigHelper.getInstance().requestConfig(key, (int) AdViewBannerManager.this.width, (int) AdViewBannerManager.this.height, 1, new ApiSaaSListener() {
                    @Override
                    public void onSuccess(AdPlace place) {
                        // A null place sets no flag and calls no listener.
                        if (place != null) {
                            isResultReturn = true;
                            requestSdkAd(place, "_banner", 1);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // This path calls the caller's listener directly rather than
                        // mInnerListener, so isResultReturn is set here.
                        isResultReturn = true;
                        if (listener != null){
                            listener.onAdFailed(new YdError(errorMsg));
                        }
                    }
                }, 1);
            }

        };
        //启动任务
        mainHandler.post(mainScreenRunnable);
    }

    @Override
    protected void loadCacheAd() {
        //先看看有没有缓存
        if (originalAdPlace == null){
            return;
        }
        // A new cache request starts only when AdAdapterCache has no adapter for this place id
        // within cacheValidTime.
        AdViewAdapter cacheAd = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
        Timber.d("获取到的缓存adapter: %s", cacheAd != null);
        if (cacheAd == null) {
            //如果是获取缓存广告，则包装一个新的监听
            //请求缓存广告
            Timber.d("开始请求缓存广告");

            AdViewBannerManager adViewBannerManager = new AdViewBannerManager();
            // Flagged before requestAd so setAdViewBannerListener skips storing this wrapper,
            // leaving the front request's listener under key.
            adViewBannerManager.isCacheManager = true;
            // Uses a fixed 3 second timeout and the size already resolved on this manager.
            adViewBannerManager.requestAd(contextRef,
                    key,
                    width,
                    height,
                    3,
                    new AdViewBannerListener() {
                        @Override
                        public void onReceived(View view) {
                            // Fetched at delivery time, so the view goes to the listener stored by
                            // the latest non-cache requestAd for this key.
                            mCacheListener = (AdViewBannerListener) AdAdapterCache.getInstance().getCacheListener(key);
                            if (mCacheListener != null) {
                                mCacheListener.onReceived(view);
                            }
                        }

                        @Override
                        public void onAdExposure() {
                            if (mCacheListener != null) {
                                mCacheListener.onAdExposure();
                            }
                        }

                        @Override
                        public void onAdClick(String jumpUrl) {
                            if (mCacheListener != null) {
                                mCacheListener.onAdClick(jumpUrl);
                            }
                        }

                        @Override
                        public void onClosed() {
                            if (mCacheListener != null) {
                                mCacheListener.onClosed();
                            }
                        }

                        @Override
                        public void onAdFailed(YdError error) {
                            if (mCacheListener != null) {
                                mCacheListener.onAdFailed(error);
                            }
                        }
                    });
        }
    }


    @Override
    public void destroy() {
        // Base cleanup runs first, then any config task still waiting in the handler is removed.
        super.destroy();
        //清除handler
        clearMainScreenRunnable();
    }

    private void setAdViewBannerListener(final AdViewBannerListener listener) {
        // Only non-cache managers store the caller's listener, which cache managers later read
        // back by key.
        if (!isCacheManager) {
            AdAdapterCache.getInstance().setCacheListener(key, listener);
        }
        mInnerListener = new AdViewBannerListener() {
            @Override
            public void onReceived(View view) {
                // Receiving a view and failing both set isResultReturn; exposure, clicks and close
                // do not.
                isResultReturn = true;
                if (listener != null) {
                    listener.onReceived(view);
                }
            }

            @Override
            public void onAdExposure() {
                // The show report goes out before the cache load and before the caller hears of
                // the exposure.
                if (adViewAdapter != null) {
                    ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
                }
                //曝光后，如果开启了缓存，则加载缓存广告（放在上报之后）
                if (originalAdPlace != null && originalAdPlace.isOpenCache) {
                    // Any Throwable from the cache load is swallowed so the caller's onAdExposure
                    // still runs.
                    try {
                        loadCacheAd();
                    } catch (Throwable throwable) {
                    }
                }
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onAdClick(String jumpUrl) {
                if (listener != null) {
                    listener.onAdClick(jumpUrl);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        };
        // Registers the wrapper with the base manager under the same "_banner" suffix passed to
        // requestSdkAd.
        setAdListener(key, "_banner", mInnerListener);
    }

    //取消handler内可能在运行的任务
    private void clearMainScreenRunnable() {
        // removeCallbacks only affects a task not yet run; both references are dropped so a repeat
        // call does nothing. With no runnable set, mainHandler is left untouched.
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }
}
