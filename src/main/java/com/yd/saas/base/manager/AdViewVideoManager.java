/*
 * Runs a rewarded video ad for one placement key. requestAd stores the caller's settings, wraps
 * the caller's listener and posts a main-thread task that fetches the placement config and then
 * asks for an SDK ad; show() plays it only after requestAd has run and the adapter reports the
 * video ready. The wrapper logs each event, marks the result as returned on prepared or failure,
 * runs a server-side reward check when the config enables it, and on show may start a second
 * request that fills the adapter cache. That cache request is its own instance flagged as a cache
 * manager, so it keeps the caller's listener stored under the key and forwards events to it once
 * its video is prepared.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.interfaces.VideoVerifyRequstListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AdViewVideoManager extends AdViewManager {
    @Override
    protected void loadCacheAd() {
        // A new request starts only when the adapter cache has no adapter for this place id within
        // its valid time; it uses a 5-second timeout, no check listener and empty verify values.
        if (originalAdPlace != null) {
            AdViewAdapter adapter = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
            Timber.d("获取到的缓存adapter: %s", adapter != null);
            if (adapter == null) {
                Timber.d("开始请求缓存广告");
                AdViewVideoManager cacheManager = new AdViewVideoManager();
                // Set before requestAd so that registerListener skips storing the forwarding
                // listener under key and the caller's listener stays in the cache.
                cacheManager.isCacheManager = true;
                cacheManager.requestAd(contextRef, key, adCount, isExpress, 5,
                        mute, new AdViewVideoListener() {
                            @Override
                            public void onAdShow() {
                                if (callbackListener != null) {
                                    callbackListener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (callbackListener != null) {
                                    callbackListener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoPrepared() {
                                // The stored listener is looked up only here, so until the cached
                                // video is prepared callbackListener stays null and the forwarders
                                // above and below skip their calls.
                                callbackListener = (AdViewVideoListener) AdAdapterCache.getInstance().getCacheListener(key);
                                if (callbackListener != null) {
                                    callbackListener.onVideoPrepared();
                                }
                            }

                            @Override
                            public void onVideoReward(double reward) {
                                if (callbackListener != null) {
                                    callbackListener.onVideoReward(reward);
                                }
                            }

                            @Override
                            public void onVideoCompleted() {
                                if (callbackListener != null) {
                                    callbackListener.onVideoCompleted();
                                }
                            }

                            @Override
                            public void onAdClick(String reportUrl) {
                                if (callbackListener != null) {
                                    callbackListener.onAdClick(reportUrl);
                                }
                            }

                            @Override
                            public void onSkipVideo() {
                                if (callbackListener != null) {
                                    callbackListener.onSkipVideo();
                                }
                            }

                            @Override
                            public void onAdFailed(YdError error) {
                                if (callbackListener != null) {
                                    callbackListener.onAdFailed(error);
                                }
                            }
                        }, null, "", "");
            }
        }
    }

    /**
     * 是否禁音
     */
    private boolean mute = false;
    public boolean isExpress;
    private AdViewVideoListener wrappedListener;
    // Listener of the cached request, looked up once the cached video is prepared
    private AdViewVideoListener callbackListener;
    /**
     * Set by requestAd; show() refuses to play while it is false.
     */
    private boolean requested = false;
    private AdViewVideoCheckListener checkListener;
    public int adCount;
    /**
     * Sent with the request id to the server reward check in onVideoReward.
     */
    private String verifyToken, verifyExtra;
    /**
     * 是否开启服务端验证
     */
    private boolean serverVerify = false;

    public boolean isMute() {
        return mute;
    }

    public void requestAd(WeakReference<Context> ref, final String key, int adCount,
                          boolean isExpress, int timeout, boolean mute, AdViewVideoListener adListener,
                          AdViewVideoCheckListener checkListener, String verifyToken, String verifyExtra) {
        requested = true;
        this.contextRef = ref;
        this.key = key;
        this.checkListener = checkListener;
        this.isExpress = isExpress;
        this.mute = mute;
        isCallback = false;
        // A zero or negative count is normalised to 1.
        if (adCount > 0) {
            this.adCount = adCount;
        } else {
            this.adCount = 1;
        }
        // A timeout under 3 seconds becomes 5: for example, 2 gives maxTimeoutMs 5000, while 3 is
        // kept and gives 3000.
        if (timeout < 3) {
            timeout = 5;
        }
        this.verifyToken = verifyToken;
        this.verifyExtra = verifyExtra;
        this.maxTimeoutMs = timeout * 1000;
        // The wrapper is registered before the config task is posted, so every callback from that
        // request goes through it.
        registerListener(adListener);
        // Removes any config task still pending from an earlier requestAd on this instance before
        // a new one is posted.
        handleNoAdFill();
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                // Uses the normalised count; the 5 passed here and to requestSdkAd does not depend
                // on the caller's timeout argument.
                ConfigHelper.getInstance().requestConfig(key, 0, 0, AdViewVideoManager.this.adCount, new ApiSaaSListener() {
                    @Override
                    public void onSuccess(AdPlace ad) {
                        // Stored before requestSdkAd so that later reward callbacks know whether
                        // the server check applies.
                        serverVerify = ad.server_verify;
                        requestSdkAd(ad, "_video", 5);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The failure is reported once and the wrapper is then cleared, so a later
                        // show() on this instance reports nothing.
                        isResultReturn = true;
                        if (wrappedListener != null) {
                            wrappedListener.onAdFailed(new YdError(msg));
                            wrappedListener = null;
                        }
                    }
                }, 5);
            }
        };
        mainHandler.post(mainScreenRunnable);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Also drops the pending config task so it cannot run after destruction.
        this.handleNoAdFill();
    }

    public boolean isReady() {
        // True only for an AdViewVideoAdapter whose video reports ready; any other adapter type
        // counts as not ready.
        return adViewAdapter != null && adViewAdapter instanceof AdViewVideoAdapter && ((AdViewVideoAdapter) adViewAdapter).isVideoReady();
    }

    /**
     * Checks run in order: a missing requestAd is reported first, then a video that is not ready,
     * and only otherwise is the show reported and the video played.
     */
    public void show() {
        if (!requested) {
            String msg = "调用show()方法前，必须先调用requestAd()方法";
            Timber.d(msg);
            if (wrappedListener != null) {
                wrappedListener.onAdFailed(new YdError(-1, "未执行requestAd()方法"));
            }
        } else if (!isReady()) {
            String msg = "调用show()方法前，必须先检查isReady()状态，或者在onVideoPrepared()回调后调用";
            Timber.d(msg);
            if (wrappedListener != null) {
                wrappedListener.onAdFailed(new YdError(-1, "广告资源还未准备好，请检查广告状态后再调用show()方法"));
            }
        } else {
            if (adViewAdapter != null) {
                // The show request is reported before the video is played.
                ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
                if (adViewAdapter instanceof AdViewVideoAdapter) {
                    ((AdViewVideoAdapter) adViewAdapter).showRewardVideo();
                }
            }
        }
    }

    private void registerListener(final AdViewVideoListener videoListener) {
        // A cache manager must not replace the caller's listener stored under the same key.
        if(!isCacheManager){
            AdAdapterCache.getInstance().setCacheListener(key, videoListener);
        }
        wrappedListener = new AdViewVideoListener() {
            @Override
            public void onAdShow() {
                Timber.d("onAdShow");
                // When the config enables caching, showing one ad triggers the next cached
                // request; any error from it is swallowed so the caller still receives onAdShow.
                if (originalAdPlace != null && originalAdPlace.isOpenCache) {
                    try {
                        loadCacheAd();
                    } catch (Throwable e) {
                    }
                }
                if (videoListener != null) {
                    videoListener.onAdShow();
                }
            }

            @Override
            public void onAdClose() {
                Timber.d("onAdClose");
                if (videoListener != null) {
                    videoListener.onAdClose();
                }
            }

            @Override
            public void onVideoPrepared() {
                Timber.d("onVideoPrepared");
                // Marks that a result has arrived; failures set the same flag.
                isResultReturn = true;
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoReward(final double reward) {
                Timber.d("onVideoReward:" + reward);
                // The reward is checked on the server only when the config asked for it, a token
                // is present, a check listener exists and the adapter has a source; in that case
                // the caller gets the reward only after onResult, otherwise it gets it at once.
                if (serverVerify && !TextUtils.isEmpty(verifyToken) && checkListener != null && adViewAdapter != null && adViewAdapter.adSource != null) {
                    ConfigHelper.getInstance().reqVideoVerify(verifyToken, verifyExtra, DeviceUtil.appId,
                            key, adViewAdapter.adSource.req_id, new VideoVerifyRequstListener() {
                                @Override
                                public void onResult() {
                                    checkListener.onVideoCheckReward(adViewAdapter.adSource.req_id);
                                    if (videoListener != null) {
                                        videoListener.onVideoReward(reward);
                                    }
                                }
                            });
                } else if (videoListener != null) {
                    videoListener.onVideoReward(reward);
                }
            }

            @Override
            public void onVideoCompleted() {
                Timber.d("onVideoCompleted");
                if (videoListener != null) {
                    videoListener.onVideoCompleted();
                }
            }

            @Override
            public void onAdClick(String from) {
                Timber.d("onAdClick");
                if (videoListener != null) {
                    videoListener.onAdClick(from);
                }
            }

            @Override
            public void onSkipVideo() {
                Timber.d("onSkipVideo");
                if (videoListener != null) {
                    videoListener.onSkipVideo();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                Timber.d("onAdFailed: " + error);
                isResultReturn = true;
                if (videoListener != null) {
                    videoListener.onAdFailed(error);
                }
            }
        };
        // Hands the wrapper to the base manager under this key with the video suffix, the same
        // suffix requestSdkAd receives.
        setAdListener(key, "_video", wrappedListener);
    }

    /**
     * Removes the posted config task and clears both handler and task; a second call does nothing
     * because the task is already null.
     */
    private void handleNoAdFill() {
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }
}
