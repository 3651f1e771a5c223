/*
 * Sends ad tracking events. App download and install milestones hit the tracker URL lists carried
 * by a NativeResponse. A scheme-open result goes to each invoke tracker with parameters built by
 * TrackerParamsBuilder. Abnormal behavior is posted as JSON through AsyncTaskRunner, with only its
 * outcome logged. Each method returns without sending when its required input is null or empty.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;

import com.youdao.sdk.common.OAIDHelper;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataTracker {

    /**
     * Each of the four APK report methods ignores a null response and passes the matching tracker
     * list to TrackingPinger unchanged.
     */
    public static void reportApkDownloadComplete(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return;
        }
        TrackingPinger.hitTrackingUrls(nativeResponse.getApkDownloadCompleteTrackers());
    }

    public static void reportApkStartDownload(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return;
        }
        TrackingPinger.hitTrackingUrls(nativeResponse.getApkStartDownloadTrackers());
    }

    public static void reportApkInstallComplete(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return;
        }
        TrackingPinger.hitTrackingUrls(nativeResponse.getApkInstallCompleteTrackers());
    }

    public static void reportApkStartInstall(NativeResponse nativeResponse) {
        if (nativeResponse == null) {
            return;
        }
        TrackingPinger.hitTrackingUrls(nativeResponse.getApkStartInstallTrackers());
    }

    public static void reportSchemeOpenResult(NativeResponse nativeResponse, boolean schemeResult, String schemeUrl) {
        if (nativeResponse == null) {
            YouDaoLog.w("DataTracker reportSchemeOpenResult nativeResponse is null");
            return;
        }
        // Every invoke tracker gets the same parameters: slot, creative and bid ids, scheme_result
        // "1" for success or "0" for failure, and the scheme URL.
        TrackerParamsBuilder paramsBuilder = new TrackerParamsBuilder(nativeResponse);
        paramsBuilder.withSchemeResult(schemeResult);
        paramsBuilder.withSchemeUrl(schemeUrl);
        Map<String, String> params = paramsBuilder.build();
        List<String> urls = nativeResponse.getMInvokeTrackers();
        for (String url : urls) {
            TrackingPinger.hitTrackingUrlWithParamsAsync(url, params);
        }
    }

    public static class TrackerParamsBuilder {
        public Map<String, String> params;

        /**
         * Parameters start with the ids read from the response; each with method adds or
         * overwrites one key and returns the builder for chaining.
         */
        public TrackerParamsBuilder(NativeResponse adDetail) {
            params = new HashMap<>();
            params.put("slot_id", adDetail.getAdUnitId());
            params.put("creative_id", adDetail.getCreativeId());
            params.put("bid_id", adDetail.getYouDaoBid());
        }

        public TrackerParamsBuilder withSchemeResult(boolean schemeResult) {
            params.put("scheme_result", schemeResult ? "1" : "0");
            return this;
        }

        public TrackerParamsBuilder withSchemeUrl(String schemeUrl) {
            params.put("scheme_url", schemeUrl);
            return this;
        }

        /**
         * Returns the live map rather than a copy, so a later with call changes a map already
         * handed out.
         */
        public Map<String, String> build() {
            return params;
        }
    }

    public static void recordAbnormalBehavior(AbnormalBehaviorType type, String url, String slotId, String advId) {
        // A report is sent only when url, slot id and advertiser id are all non-empty; otherwise
        // the call does nothing.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(advId)) {
            YouDaoLog.d("DataTracker recordAbnormalBehavior");
            ClientMetadata clientMetadata = ClientMetadata.getInstance(YoudaoSDK.getApplicationContext());
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("slot_id", slotId);
            requestParams.put("adv_id", advId);
            requestParams.put("url", url);
            // The behavior type is sent as its numeric value in string form, alongside the SDK, OS
            // and app versions, the device model and the device identifiers from ClientMetadata
            // and OAIDHelper.
            requestParams.put("abnormal_type", String.valueOf(type.getValue()));
            requestParams.put("nsv", clientMetadata.getSdkVersion());
            requestParams.put("osv", clientMetadata.getOsVersionRelease());
            requestParams.put("av", clientMetadata.getAppVersion());
            requestParams.put("model", clientMetadata.getDeviceModel());
            requestParams.put("imei", clientMetadata.getImei());
            requestParams.put("oaid", OAIDHelper.getInstance().getOAID());
            requestParams.put("auid", clientMetadata.getAuid());
            final String postContent = new JSONObject(requestParams).toString();
            YouDaoLog.d(postContent);
            try {
                // The body is posted as application/json, and the callback only logs, treating a
                // missing response or any status other than HTTP 200 as failure.
                AsyncTaskRunner.executeTask(new HttpRequest(new HttpRequest.PreloadCallback() {
                    @Override
                    public void onResponse(String url, HttpResponse urlConnection) {
                        if (urlConnection != null && urlConnection.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            YouDaoLog.d("DataTracker recordAbnormalBehavior success");
                        } else {
                            YouDaoLog.d("DataTracker recordAbnormalBehavior fail");
                        }
                    }
                }, "application/json"), new URL("https://impr.adsdk.example/abnormal/brand-url.s"), postContent);
            } catch (Exception e) {
                // Errors while starting the request, such as a malformed URL, are logged and
                // dropped, so callers never see them.
                YouDaoLog.e("failed to recordAbnormalBehavior");
            }
        }
    }
}
