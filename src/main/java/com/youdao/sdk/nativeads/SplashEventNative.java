/*
 * Turns cached splash ad JSON into YoudaoSplashAd objects and reports each one through a
 * SplashListener. loadSplashAd takes one entry from the cacheAds array at the index chosen by
 * SplashAdsManager's weighted pick, while loadSplashAds takes every entry; both pass each entry to
 * loadSplashAdInternal. That method wraps the entry in a YoudaoSplashAd and parses its nested ad
 * object through SplashNativeAd. On success it attaches the NativeResponse and creative id, then
 * calls onSplashAdLoaded. Each failure path calls onSplashAdLoadFailed with a SplashErrorCode or
 * with the native loader's error code.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.SplashAdsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashEventNative {

    public interface SplashListener {
        void onSplashAdLoaded(YoudaoSplashAd splashAd);

        void onSplashAdLoadFailed(int errorCode);
    }

    // 加载按权重选中的一个splash ad
    public void loadSplashAd(final YoudaoSplashAdParameters parameters,
                             String adInfoStr,
                             final SplashListener splashListener) {
        // The listener is called here without a null check, so callers must pass one.
        if (TextUtils.isEmpty(adInfoStr)) {
            splashListener.onSplashAdLoadFailed(SplashErrorCode.INVALID_JSON);
            return;
        }

        try {
            final Pair<Integer, YoudaoSplashAd> adPair = SplashAdsManager.getInstance().pickWeightedAd();
            JSONObject adInfo = new JSONObject(adInfoStr);
            JSONArray adsArray = adInfo.getJSONArray("cacheAds");
            int adSize = adsArray.length();
            // Example: with three cached ads, a picked index of 3 fails with
            // WEIGHT_INDEX_AD_EMPTY, while index 2 goes on.
            if (adPair.first >= adSize) {
                splashListener.onSplashAdLoadFailed(SplashErrorCode.WEIGHT_INDEX_AD_EMPTY);
                return;
            }
            YoudaoSplashAd cachedSplashAd = adPair.second;
            // A null ad object passes this check; only a non-null ad that reports itself invalid
            // stops the load.
            if (cachedSplashAd != null && !cachedSplashAd.isAdValid()) {
                splashListener.onSplashAdLoadFailed(SplashErrorCode.AD_EXPIRED);
                return;
            }
            // The ad that loads is rebuilt from this JSON entry, not taken from the pair.
            JSONObject splashAdJsonObj = adsArray.getJSONObject(adPair.first);
            loadSplashAdInternal(parameters, splashAdJsonObj, splashListener);
        } catch (JSONException e) {
            YouDaoLog.e("loadSplashAd" + e.getMessage());
            splashListener.onSplashAdLoadFailed(SplashErrorCode.INVALID_JSON);
        }
    }

    // 加载全部缓存资源
    public void loadSplashAds(final YoudaoSplashAdParameters parameters,
                              String adInfoStr,
                              final SplashListener splashListener) {
        if (TextUtils.isEmpty(adInfoStr)) {
            splashListener.onSplashAdLoadFailed(SplashErrorCode.INVALID_JSON);
            return;
        }

        try {
            JSONObject adInfo = new JSONObject(adInfoStr);
            JSONArray adsArray = adInfo.getJSONArray("cacheAds");
            int adSize = adsArray.length();
            // Each entry loads on its own, so the listener may be called once per entry with
            // successes and failures mixed; a JSON error at entry i ends the loop with one
            // INVALID_JSON, after the earlier entries have already started.
            for (int i = 0; i < adSize; ++i) {
                JSONObject splashAdJsonObj = adsArray.getJSONObject(i);
                loadSplashAdInternal(parameters, splashAdJsonObj, splashListener);
            }
        } catch (JSONException e) {
            YouDaoLog.e("loadSplashAds" + e.getMessage());
            splashListener.onSplashAdLoadFailed(SplashErrorCode.INVALID_JSON);
        }
    }

    private void loadSplashAdInternal(final YoudaoSplashAdParameters parameters,
                                      JSONObject splashAdJsonObj,
                                      final SplashListener splashListener) {
        if (parameters == null || splashAdJsonObj == null) {
            splashListener.onSplashAdLoadFailed(SplashErrorCode.INVALID_JSON);
            return;
        }
        // The splash ad is built from the whole entry before the nested ad object is checked.
        final YoudaoSplashAd splashAd = new YoudaoSplashAd(parameters.getPlacementId(), splashAdJsonObj);
        JSONObject nativeResp = null;
        try {
            // A missing or non-object ad field leaves nativeResp null, which ends in INVALID_JSON
            // below.
            nativeResp = splashAdJsonObj.getJSONObject("ad");
        } catch (JSONException e) {
        }
        if (nativeResp != null) {
            Map<String, String> jsonBody = new HashMap<String, String>();
            // The ad JSON is passed as a string under response_body_key, and loadNativeResponse
            // reads it back from there.
            jsonBody.put("response_body_key", nativeResp.toString());
            loadNativeResponse(parameters.getContext(), new SplashNativeAd.SplashNativeListener() {
                @Override
                public void onNativeAdLoaded(NativeAdInterface nativeAd) {
                    NativeResponse nativeResponse = new NativeResponse(
                            YoudaoSDK.getApplicationContext(),
                            parameters.getPlacementId(), nativeAd, null, null);
                    // The response and creative id are set before the listener runs, so
                    // onSplashAdLoaded receives a populated ad.
                    splashAd.setNativeResponse(nativeResponse);
                    splashAd.setCreativeId(nativeResponse.getCreativeId());
                    if (splashListener != null) {
                        splashListener.onSplashAdLoaded(splashAd);
                    }
                }

                @Override
                public void onNativeAdFailed(int errorCode) {
                    YouDaoLog.w("loadSplashAd loadNativeResponse failed " + errorCode);
                    if (splashListener != null) {
                        splashListener.onSplashAdLoadFailed(errorCode);
                    }
                }
            }, jsonBody);
        } else {
            splashListener.onSplashAdLoadFailed(SplashErrorCode.INVALID_JSON);
        }
    }

    private void loadNativeResponse(final Context context, SplashNativeAd.SplashNativeListener listener, Map<String, String> extras) {
        SplashNativeAd splashNativeAd = new SplashNativeAd(context.getApplicationContext(), extras.get("response_body_key"), listener);
        // Both parse errors thrown synchronously by loadAd become INVALID_JSON; every other
        // outcome arrives through the listener.
        try {
            splashNativeAd.loadAd();
        } catch (IllegalArgumentException e) {
            listener.onNativeAdFailed(SplashErrorCode.INVALID_JSON);
        } catch (JSONException jsonExeption) {
            listener.onNativeAdFailed(SplashErrorCode.INVALID_JSON);
        }
    }
}
