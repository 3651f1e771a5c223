/*
 * Holds one native ad as flat string fields parsed from a JSON object. The id-and-JSON constructor
 * pulls each known field out with extractField, which deletes the key as it reads it, and stores
 * whatever is left as rawJson. The no-argument constructor only sets adId to an empty string,
 * leaving the other fields null for callers to assign.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.NativeResponse;

import org.json.JSONObject;

public class NativeAdData {

    public  String adId;
    public  String mainImage;
    public  String iconImage;
    public  String clickDestination;
    public  String callToAction;
    public  String title;
    public  String text;
    public  String renderName;
    public  String impressionTracker;
    public  String clickTrackers;
    public  String ctaTracker;
    public String invokeTrackers;
    public String impressionMonitorUrls;
    public String clickMonitorUrls;
    public String wxMiniProgram;
    public String downloadAppInfo;
    /**
     * The JSON constructor sets neither rating nor sourceTag, so they stay null unless assigned
     * later.
     */
    public Double rating;
    public String sourceTag;
    public String dpTrackers;
    public String dpSuccessTrackers;
    public String dpFailedTrackers;
    public String wxTrackers;
    public String wxSuccessTrackers;
    public String wxFailedTrackers;
    public String apkDownloadStartTrackers;
    public String apkDownloadCompleteTrackers;
    public String apkInstallStartTrackers;
    public String apkInstallCompleteTrackers;

    /**
     * After the JSON constructor this holds only the keys no field consumed, not the full ad JSON.
     */
    public String rawJson;

    public NativeAdData() {

        adId = "";
    }

    /**
     * A missing key gives an empty string, not null. A present key is read with optString and then
     * removed, so the caller's JSONObject is changed and a second extraction of the same name
     * returns an empty string.
     */
    public final String extractField(String name, JSONObject json) {
        String value = "";
        if (json.has(name)) {
            value = json.optString(name);
            json.remove(name);
        }

        return value;
    }

    /**
     * Each extracted field ends up non-null, an empty string when its key is absent. A null json
     * throws at the first lookup.
     */
    public NativeAdData(String id, JSONObject json) {
        adId =  id;
        mainImage =  extractField(NativeResponse.Parameter.MAIN_IMAGE.name, json);
        iconImage =  extractField(NativeResponse.Parameter.ICON_IMAGE.name, json);
        clickDestination =  extractField(NativeResponse.Parameter.CLICK_DESTINATION.name, json);
        callToAction =  extractField(NativeResponse.Parameter.CALL_TO_ACTION.name, json);
        title =  extractField(NativeResponse.Parameter.TITLE.name, json);
        text =  extractField(NativeResponse.Parameter.TEXT.name, json);
        renderName =  extractField(NativeResponse.Parameter.RENDER_NAME.name, json);
        impressionTracker =  extractField(NativeResponse.Parameter.IMPRESSION_TRACKER.name, json);
        clickTrackers =  extractField(NativeResponse.Parameter.CLICK_TRACKERS.name, json);
        ctaTracker =  extractField(NativeResponse.Parameter.CTATRACKER.name, json);
        invokeTrackers = extractField(NativeResponse.Parameter.INVOKE_TRACKERS.name, json);
        impressionMonitorUrls = extractField(NativeResponse.Parameter.IMPRESSION_MONITOR_URLS.name, json);
        clickMonitorUrls = extractField(NativeResponse.Parameter.CLICK_MONITOR_URLS.name, json);
        wxMiniProgram = extractField(NativeResponse.Parameter.WX_MINI_PROGRAM.name, json);
        downloadAppInfo = extractField(NativeResponse.Parameter.DOWNLOAD_APP_INFO.name, json);
        dpTrackers = extractField(NativeResponse.Parameter.DP_TRACKERS.name, json);
        dpSuccessTrackers = extractField(NativeResponse.Parameter.DP_SUCCESS_TRACKERS.name, json);
        dpFailedTrackers = extractField(NativeResponse.Parameter.DP_FAILED_TRACKERS.name, json);
        wxTrackers = extractField(NativeResponse.Parameter.WX_TRACKERS.name, json);
        wxSuccessTrackers = extractField(NativeResponse.Parameter.WX_SUCCESS_TRACKERS.name, json);
        wxFailedTrackers = extractField(NativeResponse.Parameter.WX_FAILED_TRACKERS.name, json);
        apkDownloadStartTrackers = extractField(NativeResponse.Parameter.APK_DOWNLOAD_START_TRACKERS.name, json);
        apkDownloadCompleteTrackers = extractField(NativeResponse.Parameter.APK_DOWNLOAD_COMPLETE_TRACKERS.name, json);
        apkInstallStartTrackers = extractField(NativeResponse.Parameter.APK_INSTALL_START_TRACKERS.name, json);
        apkInstallCompleteTrackers = extractField(NativeResponse.Parameter.APK_INSTALL_COMPLETE_TRACKERS.name, json);


        // Must run last, after every extractField above has removed its key.
        rawJson = json.toString();
    }
}
