/*
 * Keeps preloaded splash ads and picks one by weighted rotation. The weights come from the cached
 * JSON in preloadAdJson. Its cacheAds entries are walked with a running weight sum against a
 * rotating index. The chosen position is then used to fetch the ad from preloadAdList, so the list
 * and the JSON array must hold the same ads in the same order. The rotation index is loaded from
 * preferences when the single instance is created and saved again on each increment.
 */
package com.youdao.sdk.other;

import android.util.Pair;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.YoudaoSplashAd;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates accessors, equals, hashCode and toString for the fields below.
 */
@Data
public class SplashAdsManager {

    private static class SplashAdsManagerHolder {
        private static final SplashAdsManager INSTANCE = new SplashAdsManager();

        private static SplashAdsManager getInstance() {
            return INSTANCE;
        }
    }

    public static SplashAdsManager getInstance() {
        return SplashAdsManagerHolder.getInstance();
    }

    private String placementId;
    private String preloadAdJson;
    private List<YoudaoSplashAd> preloadAdList = new ArrayList<>();
    private int weightIndex;

    private SplashAdsManager() {
        weightIndex = AdPreferences.getWeightIndex();
        YouDaoLog.d("weightIndex = " + weightIndex);
    }

    public YoudaoSplashAd getSplashAd() {

        if (preloadAdList == null || preloadAdList.isEmpty()) {
            return null;
        }

        Pair<Integer, YoudaoSplashAd> adPair = pickWeightedAd();

        // A position past the end of the list, such as the one returned when no JSON entry covered
        // the weight, gives no ad.
        if (adPair.first >= preloadAdList.size()) {
            return null;
        }

        YoudaoSplashAd ad = preloadAdList.get(adPair.first);
        if (ad == null || !ad.isAdValid()) {
            return null;
        }
        return ad;
    }

    public Pair<Integer, YoudaoSplashAd> pickWeightedAd() {
        int adIndex = 0;
        YoudaoSplashAd bigAd = null;
        try {
            JSONObject object = new JSONObject(preloadAdJson);

            int totalWeight = object.getInt("totalWeight");
            JSONArray cacheAds = object.getJSONArray("cacheAds");

            // A zero total returns position 0 with no ad before the modulo below could divide by
            // zero.
            if (totalWeight == 0) {
                return new Pair<>(0, null);
            }

            // Worked example: weights 3, 5 and 2 with totalWeight 10 and weightIndex 13 give 13 %
            // 10 = 3; the running sum is 3, then 8, and 3 < 8 picks index 1. The reduced value is
            // written back to the field.
            weightIndex = weightIndex % totalWeight;
            int adSize = cacheAds.length();
            YouDaoLog.d("adSize = " + adSize);
            int sum = 0;
            try {
                // Ends at adSize when no ad covers the current weight index
                for (adIndex = 0; adIndex < adSize; adIndex++) {
                    JSONObject cacheAd = cacheAds.getJSONObject(adIndex);
                    YoudaoSplashAd ad = new YoudaoSplashAd(cacheAd);
                    bigAd = ad;
                    YouDaoLog.v(ad.toString());
                    sum += ad.getWeight();
                    YouDaoLog.d("weightIndex = " + weightIndex + " totalWeight = " + totalWeight);
                    if (weightIndex < sum) {
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed entry selects no ad
                adIndex = adSize;
            }

        } catch (JSONException ignored) {
        }
        // If the JSON lacks totalWeight or cacheAds, the outer catch leaves position 0 with no ad.
        YouDaoLog.d("adindex = " + adIndex);

        return new Pair<>(adIndex, bigAd);
    }

    public void addPreloadAd(YoudaoSplashAd ad) {
        preloadAdList.add(ad);
    }

    public void incrementWeightIndex() {
        // Increments before persisting, so the next pick starts one weight unit further on, even
        // after a restart.
        AdPreferences.setWeightIndex(++weightIndex);
    }
}
