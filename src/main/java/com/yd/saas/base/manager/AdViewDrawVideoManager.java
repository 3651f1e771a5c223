/*
 * Requests draw-style video ads for a key and shows them on demand. requestAd stores the key,
 * count, mute flag and timeout, wraps the caller's listener, and posts a main-thread task that
 * fetches the placement config and passes it to requestSdkAd. The app then checks isReady and
 * calls show, which reports the show and asks the loaded AdViewDrawVideoAdapter to play. When an
 * ad is shown with caching turned on, loadCacheAd starts a cache-flagged manager whose results go
 * to the listener AdAdapterCache holds under the same key.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class AdViewDrawVideoManager extends AdViewManager {
    /**
     * 广告数量
     */
    public int adCount = 1;
    /**
     * Private, so only isMute and the cache request in loadCacheAd read it.
     */
    private boolean mute = false;

    /**
     * Set by requestAd and never cleared, so show only checks that a request was started once on
     * this manager.
     */
    private boolean isRequested = false;

    /**
     * Wrapper built by setAdViewDrawVideoListener; the config failure path sets it to null after
     * use.
     */
    private AdViewDrawVideoListener innerListener;
    /**
     * Filled from AdAdapterCache in the cache request's onAdViewLoaded; other cache events are
     * forwarded only while it holds a listener.
     */
    private AdViewDrawVideoListener cacheListener;

    public boolean isMute() {
        return mute;
    }

    @Override
    protected void loadCacheAd() {
        //先看看有没有缓存
        if (originalAdPlace == null)
            return;

        // A cache request starts only when no adapter for this place id is cached within
        // cacheValidTime.
        AdViewAdapter cacheAd = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
        Timber.d("获取到的缓存adapter:%s", cacheAd != null);
        if (cacheAd == null) {
            Timber.d("开始请求缓存广告");
            AdViewDrawVideoManager adViewDrawVideoManager = new AdViewDrawVideoManager();
            // Set before requestAd so the cache manager does not replace the caller's listener
            // stored in AdAdapterCache.
            adViewDrawVideoManager.isCacheManager = true;
            // Uses this manager's count and mute flag with a 5 second timeout.
            adViewDrawVideoManager.requestAd(contextRef, key, adCount, 5, mute, new AdViewDrawVideoListener() {
                @Override
                public void onAdShow(int position) {
                    if (cacheListener != null) {
                        cacheListener.onAdShow(position);
                    }
                }

                @Override
                public void onAdClick(int position) {
                    if (cacheListener != null) {
                        cacheListener.onAdClick(position);
                    }
                }

                @Override
                public void onAdViewLoaded(List<YdNativePojo> ads) {
                    //将缓存的listener覆盖进去
                    cacheListener = (AdViewDrawVideoListener) AdAdapterCache.getInstance().getCacheListener(key);
                    if (cacheListener != null) {
                        cacheListener.onAdViewLoaded(ads);
                    }
                }

                @Override
                public void onAdFailed(YdError error) {
                    if (cacheListener != null) {
                        cacheListener.onAdFailed(error);
                    }
                }
            });
        }
    }

    /**
     * 请求广告
     */
    public void requestAd(WeakReference<Context> context, final String key, final int adCount, int maxTimeoutS, final boolean mute, final AdViewDrawVideoListener listener) {
        isRequested = true;
        this.contextRef = context;
        // key must be set before the listener setup below, which stores and registers listeners
        // under it.
        this.key = key;
        this.mute = mute;
        isCallback = false;
        this.adCount = adCount;
        // Timeouts under 3 seconds become 5, not 3: 2 gives 5000 ms, 0 gives 5000 ms, 8 gives 8000
        // ms.
        int maxTimeoutSecond = maxTimeoutS < 3 ? 5 : maxTimeoutS;
        maxTimeoutMs = maxTimeoutSecond * 1000;
        //内部监听
        setAdViewDrawVideoListener(listener);

        //取消计时器
        handleNoAdFill();

        //主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
        //配置主线程任务

        mainScreenRunnable = new Runnable() {

            @Override
            public void run() {
                // Sizes are sent as 0 and the count is read from the field when the task runs; 12
                // matches the value given to requestSdkAd.
                ConfigHelper.getInstance().requestConfig(key, 0, 0, AdViewDrawVideoManager.this.adCount, new ApiSaaSListener() {
                    @Override
                    public void onSuccess(AdPlace place) {
                        // The place is passed on as received.
                        requestSdkAd(place, "_draw_video", 12);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        isResultReturn = true;
                        // The failure goes through the wrapper, which logs it and sets
                        // isResultReturn; innerListener is then cleared, so later error reports
                        // from show reach no listener.
                        if (innerListener != null) {
                            innerListener.onAdFailed(new YdError(errorMsg));
                            innerListener = null;
                        }
                    }
                }, 12);
            }

        };

        //启动任务
        mainHandler.post(mainScreenRunnable);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After base cleanup, a config task still waiting in the handler is removed.
        handleNoAdFill();
    }

    /**
     * 广告是否已准备好，可以展示
     */
    public boolean isReady() {
        // Ready only when the adapter is an AdViewDrawVideoAdapter whose isVideoReady returns
        // true; no adapter or another type gives false.
        if (adViewAdapter != null) {
            if (adViewAdapter instanceof AdViewDrawVideoAdapter) {
                AdViewDrawVideoAdapter adViewDrawVideoAdapter = (AdViewDrawVideoAdapter) adViewAdapter;
                return adViewDrawVideoAdapter.isVideoReady();
            }
            return false;
        }
        return false;
    }


    /**
     * 请先判断广告是否已经加载完成再调用该方法
     */
    public void show() {
        // Both guards report a -1 error through innerListener and return without showing; nothing
        // is reported if innerListener is null.
        if (!isRequested) {
            Timber.d("调用show()方法前，必须先调用requestAd()方法");
            if (innerListener != null) {
                innerListener.onAdFailed(new YdError(-1, "未执行requestAd()方法"));
            }
            return;
        }

        if (!this.isReady()) {
            Timber.d("调用show()方法前，必须先检查isReady()状态，或者在onVideoPrepared()回调后调用");
            if (innerListener != null) {
                innerListener.onAdFailed(new YdError(-1, "广告资源还未准备好，请检查广告状态后再调用show()方法"));
            }
            return;
        }

        if (adViewAdapter != null) {
            // The show is reported before the adapter is asked to play; isReady above has already
            // required an AdViewDrawVideoAdapter.
            ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
            if (adViewAdapter instanceof AdViewDrawVideoAdapter) {
                AdViewDrawVideoAdapter adViewDrawVideoAdapter = (AdViewDrawVideoAdapter) adViewAdapter;
                adViewDrawVideoAdapter.showRewardVideo();
            }
        }
    }


    private void setAdViewDrawVideoListener(final AdViewDrawVideoListener listener) {
        // Only the front manager stores the caller's listener; cache managers read it back in
        // loadCacheAd.
        if (!isCacheManager) {
            AdAdapterCache.getInstance().setCacheListener(key, listener);
        }
        innerListener = new AdViewDrawVideoListener() {
            @Override
            public void onAdShow(int position) {

                Timber.d("onAdShow");
                //展示后，如果开启了缓存，则加载缓存广告
                if (originalAdPlace != null && originalAdPlace.isOpenCache) {
                    // Throwables from the cache load are swallowed so the caller still receives
                    // onAdShow.
                    try {
                        loadCacheAd();
                    } catch (Throwable throwable) {
                    }
                }
                if (listener != null) {
                    listener.onAdShow(position);
                }
            }


            @Override
            public void onAdClick(int position) {
                Timber.d("onAdClick");
                if (listener != null) {
                    listener.onAdClick(position);
                }
            }

            @Override
            public void onAdViewLoaded(List<YdNativePojo> ads) {
                Timber.d("onVideoPrepared");
                // Loaded ads and failures both set isResultReturn; shows and clicks do not.
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdViewLoaded(ads);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                Timber.d("onAdFailed: %s", error);
                isResultReturn = true;
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        };
        // Registers the wrapper with the base manager under the "_draw_video" suffix also given to
        // requestSdkAd.
        setAdListener(key, "_draw_video", innerListener);
    }

    private void handleNoAdFill() {
        // Cancels a posted config task not yet run and drops both references; called at the start
        // of requestAd and in destroy.
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }
}
