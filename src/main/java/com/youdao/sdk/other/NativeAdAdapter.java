/*
 * Exposes a parsed ad record through the native ad interface, passing text fields straight through
 * and turning JSON-encoded tracker lists and the raw ad JSON into sets and a map on first use.
 * Each tracker getter parses its source string once, stores the set in a public field and reuses
 * it on later calls; this works because parseTrackers never returns null. Some getters return a
 * fresh copy of the cached set, while the APK, deep-link success and failure, and wx getters
 * return the cached set itself, so changes a caller makes to those persist. The view and lifecycle
 * callbacks do nothing.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.nativeads.NativeAdInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdAdapter implements NativeAdInterface {

    /**
     * Source record for every getter, so it must be non-null before the first getter call.
     */
    public NativeAdData adData;
    /**
     * Top-level entries of the raw ad JSON; stays null until getExtra or getExtras first runs.
     */
    public Map<String, Object> extras;

    /**
     * Each tracker field caches one parsed list and is null until its getter is first called; a
     * set assigned here directly is returned without parsing.
     */
    public Set<String> clickTrackers;
    public Set<String> impressionTrackers;
    public Set<String> ctaTrackers;
    public Set<String> dpTrackers;
    public Set<String> wxTrackers;
    public Set<String> invokeTrackers;
    public Set<String> dpSuccessTrackers;
    public Set<String> dpFailedTrackers;
    public Set<String> wxSuccessTrackers;
    public Set<String> wxFailedTrackers;
    public Set<String> apkDownloadStartTrackers;
    public Set<String> apkDownloadCompleteTrackers;
    public Set<String> apkInstallStartTrackers;
    public Set<String> apkInstallCompleteTrackers;
    public Set<String> monitorImpressionUrls;
    public Set<String> monitorClickUrls;

    public NativeAdAdapter(NativeAdData adData) {
        this.adData = adData;
    }

    /**
     * Turns a JSON array string into a set of its non-empty entries, so repeated URLs collapse to
     * one; for example ["a","","a","b"] gives {a, b}. If the text is not a JSON array, the
     * exception is swallowed and an empty set comes back, so callers never get null.
     */
    public final Set<String> parseTrackers(String json) {
        Set<String> result = new HashSet<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String tracker = array.optString(i);
                if (!TextUtils.isEmpty(tracker)) {
                    result.add(tracker);
                }
            }
        } catch (JSONException ignore) {
        }
        return result;
    }

    /**
     * Copies every top-level key of a JSON object into a map, keeping nested values as org.json
     * objects; malformed text yields an empty map rather than an exception.
     */
    public final Map<String, Object> parseExtras(String json) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> iterator = root.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                result.put(key, root.opt(key));
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * The interface's view and lifecycle callbacks are left empty here, the impression thresholds
     * report 0, and both override flags report false.
     */
    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        return 0;
    }

    @Override
    public int getImpressionMinTimeViewed() {
        return 0;
    }

    @Override
    public void handleClick(View view) {
    }

    @Override
    public boolean isOverridingClickTracker() {
        return false;
    }

    @Override
    public boolean isOverridingImpressionTracker() {
        return false;
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void recordImpression() {
    }

    @Override
    public Set<String> getApkDownloadCompleteTrackers() {
        // Parses on the first call only; this getter and the other APK, deep-link result and wx
        // getters hand back the cached set itself, not a copy.
        if (apkDownloadCompleteTrackers == null) {
            apkDownloadCompleteTrackers = parseTrackers(adData.apkDownloadCompleteTrackers);
        }
        return apkDownloadCompleteTrackers;
    }

    @Override
    public Set<String> getApkDownloadStartTrackers() {
        if (apkDownloadStartTrackers == null) {
            apkDownloadStartTrackers = parseTrackers(adData.apkDownloadStartTrackers);
        }
        return apkDownloadStartTrackers;
    }

    @Override
    public Set<String> getApkInstallCompleteTrackers() {
        if (apkInstallCompleteTrackers == null) {
            apkInstallCompleteTrackers = parseTrackers(adData.apkInstallCompleteTrackers);
        }
        return apkInstallCompleteTrackers;
    }

    @Override
    public Set<String> getApkInstallStartTrackers() {
        if (apkInstallStartTrackers == null) {
            apkInstallStartTrackers = parseTrackers(adData.apkInstallStartTrackers);
        }
        return apkInstallStartTrackers;
    }

    @Override
    public String getCallToAction() {
        return adData.callToAction;
    }

    @Override
    public String getClickDestinationUrl() {
        return adData.clickDestination;
    }

    @Override
    public Set<String> getClickTrackers() {
        if (clickTrackers == null) {
            clickTrackers = parseTrackers(adData.clickTrackers);
        }
        // Returns a copy, so callers may modify the result without altering the cached set.
        return new HashSet<String>(clickTrackers);
    }

    @Override
    public Set<String> getCtaTrackers() {
        if (ctaTrackers == null) {
            ctaTrackers = parseTrackers(adData.ctaTracker);
        }
        return new HashSet<String>(ctaTrackers);
    }

    @Override
    public String getDownloadAppInfo() {
        return adData.downloadAppInfo;
    }

    @Override
    public Set<String> getDpFailedTrackers() {
        if (dpFailedTrackers == null) {
            dpFailedTrackers = parseTrackers(adData.dpFailedTrackers);
        }
        return dpFailedTrackers;
    }

    @Override
    public Set<String> getDpSuccessTrackers() {
        if (dpSuccessTrackers == null) {
            dpSuccessTrackers = parseTrackers(adData.dpSuccessTrackers);
        }
        return dpSuccessTrackers;
    }

    @Override
    public Set<String> getDpTrackers() {
        if (dpTrackers == null) {
            dpTrackers = parseTrackers(adData.dpTrackers);
        }
        return new HashSet<String>(dpTrackers);
    }

    /**
     * Parses the raw ad JSON on first use; a missing key returns null, while a key present with
     * JSON null returns the org.json null sentinel.
     */
    @Override
    public Object getExtra(String key) {
        if (extras == null) {
            extras = parseExtras(adData.rawJson);
        }
        return extras.get(key);
    }

    @Override
    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = parseExtras(adData.rawJson);
        }
        // Shares the cache with getExtra, so whichever runs first does the parse; the map is a
        // shallow copy whose nested JSON values are still shared.
        return new HashMap<String, Object>(extras);
    }

    @Override
    public String getIconImageUrl() {
        return adData.iconImage;
    }

    @Override
    public Set<String> getImpressionTrackers() {
        if (impressionTrackers == null) {
            impressionTrackers = parseTrackers(adData.impressionTracker);
        }
        return new HashSet<String>(impressionTrackers);
    }

    @Override
    public Set<String> getInvokeTrackers() {
        if (invokeTrackers == null) {
            invokeTrackers = parseTrackers(adData.invokeTrackers);
        }
        return new HashSet<String>(invokeTrackers);
    }

    @Override
    public String getMainImageUrl() {
        return adData.mainImage;
    }

    @Override
    public Set<String> getMonitorClickUrls() {
        if (monitorClickUrls == null) {
            // Reads the record's clickMonitorUrls, which are kept separate from the click trackers
            // parsed in getClickTrackers.
            monitorClickUrls = parseTrackers(adData.clickMonitorUrls);
        }
        return new HashSet<String>(monitorClickUrls);
    }

    @Override
    public Set<String> getMonitorImpressionUrls() {
        if (monitorImpressionUrls == null) {
            monitorImpressionUrls = parseTrackers(adData.impressionMonitorUrls);
        }
        return new HashSet<String>(monitorImpressionUrls);
    }

    @Override
    public String getRenderName() {
        return adData.renderName;
    }

    @Override
    public Double getStarRating() {
        return adData.rating;
    }

    @Override
    public String getText() {
        return adData.text;
    }

    @Override
    public String getTitle() {
        return adData.title;
    }

    @Override
    public Set<String> getWxFailedTrackers() {
        if (wxFailedTrackers == null) {
            wxFailedTrackers = parseTrackers(adData.wxFailedTrackers);
        }
        return wxFailedTrackers;
    }

    @Override
    public String getWxMiniProgram() {
        return adData.wxMiniProgram;
    }

    @Override
    public Set<String> getWxSuccessTrackers() {
        if (wxSuccessTrackers == null) {
            wxSuccessTrackers = parseTrackers(adData.wxSuccessTrackers);
        }
        return wxSuccessTrackers;
    }

    @Override
    public Set<String> getWxTrackers() {
        if (wxTrackers == null) {
            wxTrackers = parseTrackers(adData.wxTrackers);
        }
        return wxTrackers;
    }
}
