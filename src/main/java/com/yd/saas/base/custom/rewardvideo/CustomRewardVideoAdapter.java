/*
 * Base for rewarded video adapters whose network work lives in a subclass. handle() reports the
 * request, installs a load listener and a playback event listener, then calls loadCustomNetworkAd
 * with the placement extras. The subclass reports load success or failure through mLoadListener,
 * and playback events through mImpressionEventListener. Those listeners turn the events into
 * reports and calls on the outer listener, checking first that the outer listener exists.
 * Readiness comes from the subclass's isVideoReady, and showing is delegated to its show(Activity)
 * after the base class's own showRewardVideo step.
 */
package com.yd.saas.base.custom.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class CustomRewardVideoAdapter extends AdViewVideoAdapter {

    /**
     * Registers under the canonical class name plus "_5", so com.a.MyVideo becomes
     * com.a.MyVideo_5; any exception is logged and swallowed.
     */
    public static void load(AdViewAdRegistry registry,
                            Class<? extends AdViewAdapter> adapterClass) {
        try {
            Timber.d("load: %s", adapterClass.getCanonicalName());
            registry.registerClass(adapterClass.getCanonicalName() + "_" + getAdapterVersion(), adapterClass);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static int getAdapterVersion() {
        return 5;
    }

    /**
     * Taken right before the subclass load starts and subtracted on success to give the response
     * time in milliseconds.
     */
    private long startLoadTime;
    protected CustomLoadListener mLoadListener;
    protected CustomRewardVideoEventListener mImpressionEventListener;

    @Override
    public final void handle() {
        Timber.d("handle");

        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        startLoadTime = System.currentTimeMillis();
        // Both listeners exist before loadCustomNetworkAd is called, so the subclass may report
        // through them at once.
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                Timber.d("onSplashAdSuccessLoad");
                adSource.responseTime = System.currentTimeMillis() - startLoadTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // Success only records the response time and signals readiness; no ad data is
                // passed, because the subclass keeps its own loaded video for show().
                CustomRewardVideoAdapter.this.onYdAdSuccess();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                Timber.d("disposeError, " + errorCode + "___" + errorMsg);
                ErrorInfo info = new ErrorInfo();
                info.adv_id = adSource.adv_id + "";
                info.tagid = adSource.tagid;
                info.code = errorCode;
                info.msg = errorMsg;
                onFailed(info);
            }
        };
        mImpressionEventListener = new CustomRewardVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdShow();
                }
                // Clearing the flag once playback starts marks the loaded video as used, so a
                // readiness check afterwards reads false until getVideoReady refreshes it from the
                // subclass.
                isVideoReady = false;
                Timber.d("onADShow");
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                Timber.d("onVideoComplete");
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Timber.d("onADClose");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                Timber.d("onADClick");
                onYdAdClick("");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    // The reward value is the ad's price when it is positive, else its bid floor.
                    // With price 0 and bidfloor 1.5, the listener receives 1.5.
                    double price = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                    listener.onVideoReward(price);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
                if (listener != null) {
                    // Playback failures go straight to the outer listener as an error with code 0
                    // and the two parts joined by "__". They do not take the onFailed path that
                    // load errors use.
                    listener.onAdFailed(new YdError(0, errorCode + "__" + errorMsg));
                }
            }
        };
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("appId", adSource.app_id);
        localExtras.put("placeId", adSource.tagid);
        localExtras.put("appKey", adSource.app_key);
        // A non-empty custom JSON discards the three default keys and supplies all extras itself.
        if (!TextUtils.isEmpty(adSource.customParameJson)) {
            localExtras.clear();
            localExtras.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
        }
        loadCustomNetworkAd(getActivity(), localExtras, adSource.locationMap);
    }

    @Override
    protected final void disposeError(YdError errorCode) {

    }

    @Override
    public  void biddingResult(boolean win, int winnerPrice, int winnerPriceType, int reason) {

    }

    @Override
    public final void showRewardVideo() {
        // The base class step runs first; then the subclass shows the ad on the current activity.
        super.showRewardVideo();
        Timber.d("showRewardVideo");
        show(getActivity());
    }


    @Override
    public final void getVideoReady() {
        // Copies the subclass's live answer into the shared isVideoReady field that the rest of
        // the adapter reads.
        isVideoReady = isVideoReady();
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localExtras,
                                             Map<String, Object> serverExtras);

    public abstract void show(Activity activity);


    @Override
    public abstract boolean isVideoReady();
}
