/*
 * Loads one splash ad through a fallback chain and reports a single result to a listener. load
 * starts with a cached-ad task, which either returns a ready ad, asks for a live network request,
 * or returns nothing, in which case a base-ad task runs. The live request races a timer: whichever
 * of response or timeout comes first decides, and a timeout or failure also falls back to the base
 * ad. The loading flag gates both notify methods, so only the first result of a load reaches the
 * listener. destroy stops further steps and silences the listener.
 */
package com.youdao.sdk.other;

import android.os.Handler;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.SplashErrorCode;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.YoudaoSplashAdLoadListenerV2;
import com.youdao.sdk.splash.YoudaoSplashAdV2;

public final class SplashAdLoader {
    /**
     * Set by destroy and checked at the start of each load step, so callbacks still pending after
     * destroy stop the chain.
     */
    private boolean destroyed;
    private YoudaoSplashAdParameters adParameters;
    private YoudaoSplashAdLoadListenerV2 loadListener;

    private YouDaoNative realAdNative;
    /**
     * realAdFinished and timedOut together decide whether the live response or the timer wins;
     * both are reset before each live request.
     */
    private boolean realAdFinished;
    private boolean timedOut;
    /**
     * True from load until a result is delivered; it blocks a second load in between and stops
     * duplicate notifications.
     */
    private boolean loading;

    public SplashAdLoader(YoudaoSplashAdParameters adParameters, YoudaoSplashAdLoadListenerV2 loadListener) {
        this.adParameters = adParameters;
        this.loadListener = loadListener;
    }

    private void loadBaseAd() {
        if (destroyed) {
            return;
        }
        YouDaoLog.w("Splash load loadBaseAd ");
        AsyncTaskRunner.executeTask(new SplashAdLoadTask(new SplashAdLoadTask.SplashAdCallback() {
            @Override
            public void onSplashAdLoaded(YoudaoSplashAdV2 ad) {
                if (ad != null) {
                    YouDaoLog.d("Splash load loadBaseAd success");
                    notifyAdLoaded(ad);
                } else {
                    YouDaoLog.d("Splash load loadBaseAd fail");
                    notifyLoadFailed(1009);
                }
            }
        }), new String[]{adParameters.getPlacementId()});
    }

    private void loadCachedAd() {
        if (destroyed) {
            return;
        }
        YouDaoLog.d("Splash load loadCachedAd");
        AsyncTaskRunner.executeTask(new CachedSplashLoadTask(new CachedSplashLoadTask.CachedSplashCallback() {
            @Override
            public void onResult(CachedSplashLoadTask.CachedSplashResult result) {
                // A null result falls to the base ad, a fallback flag asks for a live request, and
                // anything else is a ready cached ad.
                if (result == null) {
                    YouDaoLog.d("Splash load loadCachedAd result is null");
                    loadBaseAd();
                } else if (result.fallback) {
                    YouDaoLog.d("Splash load loadCachedAd success realAdFlag");
                    loadRealAd();
                } else {
                    YouDaoLog.d("Splash load success loadCachedAd");
                    notifyAdLoaded(result.ad);
                }
            }
        }), new String[]{adParameters.getPlacementId()});
    }

    private void loadRealAd() {
        if (destroyed) {
            return;
        }

        boolean isAvailable = NetworkUtils.isNetworkAvailable(YoudaoSDK.getApplicationContext());
        if (!isAvailable) {
            // Being offline is reported as failure type 2 and then handled like a live failure,
            // which moves on to the base ad because timedOut was just cleared.
            SplashFailureReporter.reportSplashFailure(adParameters.getPlacementId(), 2);
            timedOut = false;
            realAdFinished = false;
            onRealAdFailed(NativeErrorCode.CONNECTION_ERROR);
            return;
        }

        YouDaoLog.d("Splash load loadRealAd");
        timedOut = false;
        realAdFinished = false;
        // The no-argument Handler binds to the calling thread's Looper, so the timeout runs on
        // that thread; if the response comes first, the later timeout only sets timedOut.
        Handler h = new Handler();
        h.postDelayed(this::onRealAdTimeout, SplashAdHelper.getLoadTimeout());

        realAdNative = new YouDaoNative(
                YoudaoSDK.getApplicationContext(),
                adParameters.getPlacementId(),
                new YouDaoNative.YouDaoNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeResponse nativeResponse) {
                        onRealAdLoaded(nativeResponse);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        // Only these two codes are reported, as failure type 3; every failure
                        // still goes through onRealAdFailed.
                        if (nativeErrorCode == NativeErrorCode.SERVER_ERROR_RESPONSE_CODE
                                || nativeErrorCode == NativeErrorCode.UNEXPECTED_RESPONSE_CODE) {
                            reportFailure(3);
                        }

                        onRealAdFailed(nativeErrorCode);
                    }
                });
        realAdNative.makeRequest(adParameters.getRealAdRequestParameters());
    }

    private void onRealAdTimeout() {
        this.timedOut = true;

        // A timeout before any response reports type 1 and starts the base-ad load; a live
        // response that arrives later is then ignored or destroyed.
        if (!realAdFinished) {
            reportFailure(1);
            YouDaoLog.w("Splash load realAdLoadTimeout");
            loadBaseAd();
        }
    }

    public void load() {
        if (loading) {
            return;
        } else {
            // Set before the checks below so that the failure notifications they send pass the
            // loading gate.
            loading = true;
        }

        if (YoudaoSDK.getApplicationContext() == null) {
            notifyLoadFailed(1002);
            return;
        } else if (destroyed) {
            notifyLoadFailed(1008);
            return;
        }

        loadCachedAd();
    }

    private void onRealAdLoaded(NativeResponse nativeResponse) {
        realAdFinished = true;
        // After a timeout the base ad is already loading, so a late live ad is destroyed instead
        // of delivered.
        if (!timedOut) {
            YouDaoLog.w("Splash load realAdLoadSuccess ");
            notifyAdLoaded(new YoudaoSplashAdV2(nativeResponse));
        } else {
            YouDaoLog.w("Splash load realAdLoadSuccess but timeout");
            nativeResponse.destroy();
        }
    }

    private void onRealAdFailed(NativeErrorCode nativeErrorCode) {
        realAdFinished = true;
        // A failure that arrives after a timeout is dropped, since the timeout already started the
        // base-ad load.
        if (!timedOut) {
            YouDaoLog.w("Splash load realAdLoadFail " + nativeErrorCode.toString());
            loadBaseAd();
        }
    }

    private void reportFailure(int failType) {
        if (adParameters != null)
            SplashFailureReporter.reportSplashFailure(adParameters.getPlacementId(), failType);
    }

    private void notifyAdLoaded(YoudaoSplashAdV2 ad) {
        if (loadListener == null) {
            return;
        }

        // Clearing loading makes the first result of a load final; any later result is dropped
        // until load is called again.
        if (!loading) {
            return;
        } else {
            loading = false;
        }

        loadListener.onAdLoaded(ad);
    }

    private void notifyLoadFailed(int failType) {
        if (loadListener == null) {
            return;
        }

        if (!loading) {
            return;
        } else {
            loading = false;
        }

        loadListener.onAdLoadFailed(failType, SplashErrorCode.getErrorMessage(failType));

    }

    public void destroy() {
        YouDaoLog.d("Splash load destroy");
        // Setting destroyed first stops pending load steps, and clearing the listener silences any
        // result still in flight.
        destroyed = true;

        if (adParameters != null) {
            adParameters.destroy();
            adParameters = null;
        }

        loadListener = null;

        if (realAdNative != null) {
            realAdNative.destroy();
            realAdNative = null;
        }
    }
}
