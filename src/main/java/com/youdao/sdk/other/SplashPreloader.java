/*
 * Downloads the splash-ad preload document for one placement and, when it differs from the copy
 * saved on disk, stores its schedule settings, cached ads, schedule table and base ad. preloadAds
 * checks state and network, then requestPreload starts an asynchronous request whose callback
 * reaches onPreloadResponse. That method either queues updatePreloadInfo on the database executor
 * or reports a failure and retries. release sets the destroyed flag, which stops new requests and
 * retries but not a parse already queued.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashPreloader {
    public YoudaoSplashAdParameters adParameters;
    public boolean destroyed;

    public SplashPreloader(YoudaoSplashAdParameters parameters) {
        this.adParameters = parameters;
    }

    /**
     * optInt yields 0 for any of the three keys that is missing or not numeric.
     */
    public final void applyScheduleConfig(JSONObject root) {
        SplashAdHelper.saveConfig(
                root.optInt("totalWeight"),
                root.optInt("hotStart"),
                root.optInt("realTimeout")
        );
    }

    public void preloadAds() {
        if (destroyed) return;

        if (YoudaoSDK.getApplicationContext() == null) {
            return;
        }

        // With no network there is no request and no retry, only a failure report with code 2.
        if (!NetworkUtils.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            SplashFailureReporter.reportSplashFailure(adParameters.getPlacementId(), 2);
            return;
        }

        requestPreload(1);
    }

    public final void requestPreload(final int retries) {
        // This check must stay ahead of the placement lookup, because release clears adParameters
        // while a retry may still be pending.
        if (destroyed) return;

        final String placementId = adParameters.getPlacementId();
        fetchAdsFromServer(adParameters, new HttpRequest.PreloadCallback() {
            @Override
            public void onResponse(String url, HttpResponse httpResponse) {
                onPreloadResponse(placementId, url, httpResponse, retries);
            }
        });
    }

    public final void onPreloadResponse(final String placementId, String url,
                                        HttpResponse response, int retries) {
        HttpRequest.reportPreloadResult(placementId, url, response);

        // Only a 200 with a non-zero content length counts as success; a 200 with zero length
        // reports no failure but still retries.
        if (response != null && response.getStatusCode() == 200
                && response.getContentLength() != 0) {
            YouDaoLog.d("Splash preload preloadAds getAdsFromServer success");
            final String json = ResponseStrings.readBody(response);
            if (json == null) return;

            // Parsing and the database writes run on the database executor, not on the thread that
            // delivered the response.
            YoudaoAdSdkDatabase.executor.execute(new Runnable() {
                @Override
                public void run() {
                    updatePreloadInfo(placementId, json);
                }
            });
        } else {
            // 失败上报
            YouDaoLog.d("Splash preload preloadAds getAdsFromServer failed");
            if (response == null) {
                SplashFailureReporter.reportSplashFailure(placementId, 1);
            } else if (response.getStatusCode() != 200) {
                SplashFailureReporter.reportSplashFailure(placementId, 3);
            }

            // 请求失败重试
            if (retries > 0) {
                YouDaoLog.d("Splash preload preloadAds retry");
                // preloadAds starts with 1, so the first failure calls requestPreload(0) and a
                // second failure stops there: at most two requests go out.
                requestPreload(retries - 1);
            }
        }
    }

    public final void updatePreloadInfo(final String placementId, String body) {
        // 与当前的进行对比，如果变化了，进行处理
        String localBody = getCachedPreloadJson();
        // On a read error getCachedPreloadJson returns its default instead of throwing, so a body
        // that does not match is treated as new.
        if (body.equals(localBody)) {
            YouDaoLog.d("Splash preload info not change, don't need update");
            return;
        }

        // 存储 Json 文本缓存
        savePreloadInfo(body);

        // The body is saved before this parse, so text that fails to parse still counts as current
        // and is skipped next time; a parse error stops before anything is stored.
        try {
            JSONObject root = new JSONObject(body);
            // Order matters: saveCacheAds clears the ad table and saveScheduleTable clears the ad
            // configs, so saveBaseAd must run last or its ad and config would be wiped.
            applyScheduleConfig(root);
            saveCacheAds(placementId, root);
            saveScheduleTable(root);
            saveBaseAd(placementId, root);
        } catch (JSONException ignore) {
        }
    }

    public final void saveCacheAds(String placementId, JSONObject root) {
        JSONObject cacheAds = root.optJSONObject("cacheAds");
        // Without a cacheAds object the stored ads stay as they are; an empty one clears the table
        // and adds nothing.
        if (cacheAds == null) {
            return;
        }

        Iterator<String> keys = cacheAds.keys();
        List<NativeAdData> adDataList = new ArrayList<>();

        while (keys.hasNext()) {
            String adId = keys.next();
            JSONObject adObj = cacheAds.optJSONObject(adId);
            if (adObj == null) {
                continue;
            }

            NativeAdData adData = new NativeAdData(adId, adObj);
            adDataList.add(adData);
        }

        // The ad table is replaced wholesale rather than merged, and only after every entry has
        // been built.
        YoudaoAdSdkDatabase.getInstance().getAdDao().clearAll();
        YoudaoAdSdkDatabase.getInstance().getAdDao().putAll(adDataList);

        for (NativeAdData adData : adDataList) {
            SplashCacheHelper.cacheSplashAd(placementId, adData);
        }
    }

    public final void saveScheduleTable(JSONObject root) {
        JSONArray scheduleTable = root.optJSONArray("scheduleTable");
        // A missing scheduleTable keeps the existing configs; entries that are not objects or lack
        // an ads array are skipped, and absent times default to 0.
        if (scheduleTable == null) {
            return;
        }

        List<AdSlotConfig> adIdPosList = new ArrayList<>();
        for (int i = 0; i < scheduleTable.length(); i++) {
            JSONObject scheduleObj = scheduleTable.optJSONObject(i);
            if (scheduleObj == null) {
                continue;
            }

            long startTime = scheduleObj.optLong("startTime");
            long endTime = scheduleObj.optLong("endTime");

            JSONArray adList = scheduleObj.optJSONArray("ads");
            if (adList == null) {
                continue;
            }

            // Positions chain only within one schedule entry. Each AdSlotConfig starts at the
            // previous one's endIndex, and the chain resets to 0 for the next entry.
            int nextPos = 0;
            for (int j = 0; j < adList.length(); j++) {
                JSONObject adConfig = adList.optJSONObject(j);
                if (adConfig == null) {
                    continue;
                }

                AdSlotConfig adSlotConfig = new AdSlotConfig(startTime,
                        endTime, nextPos, adConfig);
                nextPos = adSlotConfig.endIndex;
                adIdPosList.add(adSlotConfig);
            }
        }

        YoudaoAdSdkDatabase.getInstance().getSplashAdDao().clearAdConfigs();
        YoudaoAdSdkDatabase.getInstance().getSplashAdDao().saveAdConfigs(adIdPosList);
    }

    public final void saveBaseAd(String placementId, JSONObject root) {
        JSONObject baseAdObj = root.optJSONObject("baseAd");
        if (baseAdObj != null) {
            JSONObject baseAd = baseAdObj.optJSONObject("ad");
            if (baseAd != null) {
                NativeAdData baseAdData = new NativeAdData("base_ad_id", baseAd);
                YoudaoAdSdkDatabase.getInstance().getAdDao().putAd(baseAdData);
                SplashCacheHelper.cacheSplashAd(placementId, baseAdData);

                // Removing the embedded ad leaves only the scheduling fields for the AdSlotConfig
                // below, which is saved even when no ad was present.
                baseAdObj.remove("ad");
            }

            AdSlotConfig baseAdScheduleObj = new AdSlotConfig("base_ad_id", baseAdObj);
            YoudaoAdSdkDatabase.getInstance().getSplashAdDao().saveAdConfig(baseAdScheduleObj);
        }
    }

    private final static String PREFETCH_PATH = "/gorgon/brand/prefetch.s";

    public final void fetchAdsFromServer(YoudaoSplashAdParameters parameters,
                                         final HttpRequest.PreloadCallback callback) {
        // Builds the prefetch URL from the instance's parameters, placement id and configured
        // server key; AdUrlBuilder then splits it into the request URL and the body.
        final NativeUrlGenerator urlGenerator = new NativeUrlGenerator(adParameters.getContext());

        urlGenerator.withAdUnitId(adParameters.getPlacementId());
        urlGenerator.withRequest(adParameters.getRequestParameters());

        String fullUrlString = urlGenerator.generateOriginalUrlString(
                YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey(), PREFETCH_PATH);

        String url = AdUrlBuilder.buildRequestUrl(fullUrlString);
        String data = AdUrlBuilder.buildRequestBody(fullUrlString);
        YouDaoLog.d("Splash preload getAdsFromServer url = " + url);
        YouDaoLog.d("Splash preload getAdsFromServer data = " + data);

        try {
            AsyncTaskRunner.executeTask(new HttpRequest(callback), new URL(url), data);
        } catch (MalformedURLException e) {
            // A malformed URL is only logged: the callback never runs, so no failure is reported
            // and no retry happens.
            YouDaoLog.w("Splash preload getAdsFromServer exception = ", e);
        }
    }

    public final String getCachedPreloadJson() {
        YouDaoLog.d("Splash getCachedPreloadJson");
        String body = "";
        try {
            body = FileUtils.readFile(YoudaoSDK.getApplicationContext(),
                    "youdao_sdk_preload_ad_info_v2");
        } catch (IOException e) {
            YouDaoLog.w("Splash preload getPreloadAdInfo error");
        }
        return body;
    }

    public final void savePreloadInfo(String body) {
        YouDaoLog.d("Splash preload savePreloadAdInfo");
        // Null bodies are skipped and a failed write is only logged, so the next response is
        // compared against the older file.
        if (body != null) {
            try {
                FileUtils.writeFile(YoudaoSDK.getApplicationContext(),
                        "youdao_sdk_preload_ad_info_v2", body);
            } catch (IOException e) {
                YouDaoLog.e("Splash preload savePreloadAdInfo error");
            }
        }
    }

    public void release() {
        // Setting the flag first stops pending retries before adParameters is cleared; a second
        // call skips the destroy because the field is already null.
        destroyed = true;
        if (adParameters != null) {
            adParameters.destroy();
            adParameters = null;
        }
    }
}
