/*
 * Requests a full-screen video ad for a key and plays it when the app calls show. requestAd
 * records the key, mute flag and timeout, wraps the caller's listener, then posts a main-thread
 * task that fetches the placement config with ConfigHelper and hands it to requestSdkAd. isReady
 * checks that the loaded adapter is an AdViewFullVideoAdapter with its video ready, and show
 * reports the show and asks that adapter to play. When playback starts with caching turned on,
 * loadCacheAd starts a cache-flagged manager whose events are sent to the listener AdAdapterCache
 * holds for the key.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AdViewFullVideoManager extends AdViewManager {
    /**
     * 广告数量
     */
    public int adCount = 1;
    /**
     * Private, so only isMute and the cache request in loadCacheAd read it.
     */
    private boolean mute = false;

    /**
     * Set by requestAd and never reset, so show only needs requestAd to have run once.
     */
    private boolean isRequested = false;

    /**
     * Wrapper created by setAdViewFullVideoListener; set to null after a config failure is
     * delivered.
     */
    private AdViewFullVideoListener innerListener;
    /**
     * Looked up from AdAdapterCache in the cache request's onVideoPrepared; before that lookup,
     * the other cache events go nowhere unless an earlier lookup filled it.
     */
    private AdViewFullVideoListener cacheListener;


    public boolean isMute() {
        return mute;
    }

    @Override
    protected void loadCacheAd() {
        //先看看有没有缓存
        if (originalAdPlace == null)
            return;

        // A cached adapter for this place id still within cacheValidTime means no new request.
        AdViewAdapter cacheAd = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
        Timber.d("获取到的缓存adapter: %s", cacheAd != null);
        if (cacheAd == null) {
            Timber.d("开始请求缓存广告");
            AdViewFullVideoManager adViewInteractManager = new AdViewFullVideoManager();
            // Flagged before requestAd so the cache manager leaves the caller's listener in
            // AdAdapterCache in place.
            adViewInteractManager.isCacheManager = true;
            // This overload takes no count; the cache request uses a 5 second timeout and this
            // manager's mute flag.
            adViewInteractManager.requestAd(contextRef, key, 5, mute, new AdViewFullVideoListener() {


                @Override
                public void onAdClicked() {
                    if (cacheListener != null) {
                        cacheListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (cacheListener != null) {
                        cacheListener.onPageDismiss();
                    }
                }

                @Override
                public void onVideoPrepared() {
                    //将缓存的listener覆盖进去
                    cacheListener = (AdViewFullVideoListener) AdAdapterCache.getInstance().getCacheListener(key);
                    if (cacheListener != null) {
                        cacheListener.onVideoPrepared();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (cacheListener != null) {
                        cacheListener.onVideoPlayStart();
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
    public void requestAd(WeakReference<Context> context, final String adKey, int maxTimeoutS, final boolean mute, final AdViewFullVideoListener listener) {
        isRequested = true;
        this.contextRef = context;
        // key is set before setAdViewFullVideoListener, which registers listeners under it.
        this.key = adKey;
        this.mute = mute;
        isCallback = false;
        // Timeouts under 3 seconds become 5: 1 gives 5000 ms, 6 gives 6000 ms.
        int maxTimeoutSecond = maxTimeoutS < 3 ? 5 : maxTimeoutS;
        maxTimeoutMs = maxTimeoutSecond * 1000;
        //内部监听
        setAdViewFullVideoListener(listener);

        //取消计时器
        handleNoAdFill();

        //主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
        //配置主线程任务
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // requestAd never sets adCount, so this sends the field's current value, 1 unless
                // a caller changed it; sizes are 0, and 13 matches the value given to
                // requestSdkAd.
                ConfigHelper.getInstance().requestConfig(adKey, 0, 0, adCount, new ApiSaaSListener() {
                    @Override
                    public void onSuccess(AdPlace place) {
                        // The place is passed on as received.
                        requestSdkAd(place, "_full_video", 13);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        isResultReturn = true;
                        // Delivered through the wrapper, so it is logged and sets isResultReturn;
                        // innerListener is then cleared, so later error reports from show reach no
                        // listener.
                        if (innerListener != null) {
                            innerListener.onAdFailed(new YdError(errorMsg));
                            innerListener = null;
                        }
                    }
                }, 13);
            }
        };

        //启动任务
        mainHandler.post(mainScreenRunnable);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes a config task still queued, after base cleanup.
        handleNoAdFill();

    }

    /**
     * 广告是否已准备好，可以展示
     */
    public boolean isReady() {
        // True only when the adapter is an AdViewFullVideoAdapter reporting its video ready; a
        // null adapter or another type gives false.
        if (adViewAdapter != null) {
            if (adViewAdapter instanceof AdViewFullVideoAdapter) {
                AdViewFullVideoAdapter adViewFullVideoAdapter = (AdViewFullVideoAdapter) adViewAdapter;
                return adViewFullVideoAdapter.isVideoReady();
            }
            return false;
        }
        return false;
    }

    /**
     * 请先判断广告是否已经加载完成再调用该方法
     */
    public void show() {
        // Each guard reports a -1 error through innerListener and returns without playing; with no
        // wrapper set, nothing is reported.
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
            // required an AdViewFullVideoAdapter.
            ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
            if (adViewAdapter instanceof AdViewFullVideoAdapter) {
                AdViewFullVideoAdapter adViewFullVideoAdapter = (AdViewFullVideoAdapter) adViewAdapter;
                adViewFullVideoAdapter.showRewardVideo();
            }
        }
    }

    private void setAdViewFullVideoListener(final AdViewFullVideoListener adViewFullVideoListener) {
        // Only the front manager stores the caller's listener under key, for cache managers to
        // read back.
        if (!isCacheManager) {
            AdAdapterCache.getInstance().setCacheListener(key, adViewFullVideoListener);
        }
        innerListener = new AdViewFullVideoListener() {
            @Override
            public void onAdFailed(YdError e) {
                Timber.d("onAdFailed: " + e);
                isResultReturn = true;
                if (adViewFullVideoListener != null) {
                    adViewFullVideoListener.onAdFailed(e);
                }
            }

            @Override
            public void onAdClicked() {
                Timber.d("onAdClick");

                if (adViewFullVideoListener != null) {
                    adViewFullVideoListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                Timber.d("onAdClose");

                if (adViewFullVideoListener != null) {
                    adViewFullVideoListener.onPageDismiss();
                }
            }

            @Override
            public void onVideoPrepared() {
                Timber.d("onVideoPrepared");

                // Readiness and failure set isResultReturn; clicks, dismissal and play start do
                // not.
                isResultReturn = true;
                if (adViewFullVideoListener != null) {
                    adViewFullVideoListener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoPlayStart() {
                Timber.d("onAdShow");
                //开始播放后，如果开启了缓存，则加载缓存广告
                if (originalAdPlace != null && originalAdPlace.isOpenCache) {
                    // Throwables from the cache load are swallowed so onVideoPlayStart still
                    // reaches the caller.
                    try {
                        loadCacheAd();
                    } catch (Throwable throwable) {
                    }
                }
                if (adViewFullVideoListener != null) {
                    adViewFullVideoListener.onVideoPlayStart();
                }
            }
        };
        // Registers the wrapper with the base manager under the "_full_video" suffix also passed
        // to requestSdkAd.
        setAdListener(key, "_full_video", innerListener);
    }

    private void handleNoAdFill() {
        // Only a task not yet run is removed; both references are dropped, and mainHandler is kept
        // when no runnable exists.
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                //取消计时器
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }
}
