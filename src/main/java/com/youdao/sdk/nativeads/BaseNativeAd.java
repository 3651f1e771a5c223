/*
 * Builds a native ad from JSON key and value pairs fed in one by one. addInstanceVariable stores a
 * known NativeResponse.Parameter in a typed field, or adds it to its tracker set; addExtra keeps
 * any other key. Tracker sets are created on first use and merge urls across repeated keys. The
 * getters return copies, so callers cannot change the ad's state. preCacheImages, fed by
 * getAllImageUrls, fetches the images before the ad is shown. The impression, click and lifecycle
 * hooks at the end do nothing here and are left for subclasses.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A native ad parsed from the server's JSON: the keys named by NativeResponse.Parameter become
 * fields, every other key an extra.
 */
public abstract class BaseNativeAd implements NativeAdInterface {
    private String mTitle;
    private String mText;
    private String mMainImageUrl;
    private String mIconImageUrl;
    private String mClickDestinationUrl;
    private String mCallToAction;
    private Double mStarRating;
    private String mRenderName;
    private String mCreativeId;
    private String mWxMiniProgram;
    private String mDownloadAppInfo;
    /**
     * Maps each tracker parameter to its urls; an entry exists only once trackers() has created
     * it.
     */
    private final Map<NativeResponse.Parameter, Set<String>> mTrackers = new HashMap<>();
    /**
     * Keys with no Parameter, kept as their JSON values.
     */
    private final Map<String, Object> mExtras = new HashMap<>();


    /**
     * Copies the keys of the object into a set and checks that every key marked required is among
     * them. In the enum only "clk" is required, so an object without "clk" fails.
     */
    public boolean containsRequiredKeys(JSONObject jsonObject) {
        Set<String> keys = new HashSet<>();
        java.util.Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return keys.containsAll(NativeResponse.Parameter.requiredKeys());
    }

    /**
     * Trackers come as a JSON array of urls or as one url string.
     */
    public void addInstanceVariable(NativeResponse.Parameter key, Object value) throws ClassCastException {
        // A wrong value type throws ClassCastException, e.g. a number under TITLE. The id, mini
        // program and app info keys go through String.valueOf instead, so a numeric creative id
        // 123 becomes "123".
        switch (key) {
            case MAIN_IMAGE: mMainImageUrl = (String) value; break;
            case ICON_IMAGE: mIconImageUrl = (String) value; break;
            case CLICK_DESTINATION: mClickDestinationUrl = (String) value; break;
            case CALL_TO_ACTION: mCallToAction = (String) value; break;
            case TITLE: mTitle = (String) value; break;
            case TEXT: mText = (String) value; break;
            case RENDER_NAME: mRenderName = (String) value; break;
            case CREATIVE_ID: mCreativeId = String.valueOf(value); break;
            case WX_MINI_PROGRAM: mWxMiniProgram = String.valueOf(value); break;
            case DOWNLOAD_APP_INFO: mDownloadAppInfo = String.valueOf(value); break;
            // Accepts any JSON number, e.g. 4 or 4.5; a string value throws.
            case STAR_RATING: mStarRating = ((Number) value).doubleValue(); break;
            // Every tracker parameter lands here. addAll merges, so a key given twice keeps the
            // urls of both.
            default: trackers(key).addAll(toUrls(value)); break;
        }
    }

    /**
     * Drops empty urls, e.g. ["a", "", "b"] gives {a, b}. A null or empty string gives an empty
     * set, and any other type throws ClassCastException.
     */
    private static Set<String> toUrls(Object value) {
        Set<String> urls = new HashSet<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            urls.add((String) value);
        } else if (value != null && !(value instanceof String)) {
            throw new ClassCastException("tracker is neither a string nor an array");
        }
        return urls;
    }

    /**
     * Creates the set on first use, so later values for the same key are added to it.
     */
    private Set<String> trackers(NativeResponse.Parameter key) {
        Set<String> set = mTrackers.get(key);
        if (set == null) {
            set = new HashSet<>();
            mTrackers.put(key, set);
        }
        return set;
    }

    public void addExtra(String key, Object value) {
        mExtras.put(key, value);
    }

    /**
     * The main and icon image, and every extra whose key ends in "image".
     */
    public List<String> getAllImageUrls() {
        // Order is main, icon, then matching extras in HashMap order. Duplicate urls are not
        // removed.
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(mMainImageUrl)) {
            urls.add(mMainImageUrl);
        }
        if (!TextUtils.isEmpty(mIconImageUrl)) {
            urls.add(mIconImageUrl);
        }
        for (Map.Entry<String, Object> extra : mExtras.entrySet()) {
            // The suffix check is case-insensitive, so "bgImage" and "BGIMAGE" both match;
            // non-string values are skipped.
            if (extra.getKey().toLowerCase().endsWith("image") && extra.getValue() instanceof String
                    && !TextUtils.isEmpty((String) extra.getValue())) {
                urls.add((String) extra.getValue());
            }
        }
        return urls;
    }

    /**
     * Fetches the images so that showing the ad does not wait for them. No image is a success.
     */
    public void preCacheImages(Context context, List<String> imageUrls, final CustomEventNative.ImageListener listener) {
        // With nothing to fetch the listener is told at once, before this method returns.
        if (imageUrls == null || imageUrls.isEmpty()) {
            listener.onImagesCached();
            return;
        }
        // The bitmaps are not kept here; the listener learns only success or
        // IMAGE_DOWNLOAD_FAILURE.
        ImageService.get(context, imageUrls, new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map<String, Bitmap> bitmaps) {
                listener.onImagesCached();
            }

            @Override
            public void onFail() {
                listener.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
            }
        });
    }

    public String getCreativeId() {
        return mCreativeId;
    }

    @Override public String getTitle() { return mTitle; }
    @Override public String getText() { return mText; }
    @Override public String getIconImageUrl() { return mIconImageUrl; }
    @Override public String getMainImageUrl() { return mMainImageUrl; }
    @Override public String getClickDestinationUrl() { return mClickDestinationUrl; }
    @Override public Double getStarRating() { return mStarRating; }
    @Override public String getCallToAction() { return mCallToAction; }
    @Override public String getRenderName() { return mRenderName; }
    @Override public String getWxMiniProgram() { return mWxMiniProgram; }
    @Override public String getDownloadAppInfo() { return mDownloadAppInfo; }
    /**
     * A copy, so callers cannot add or remove this ad's extras.
     */
    @Override public Map<String, Object> getExtras() { return new HashMap<>(mExtras); }
    @Override public Object getExtra(String key) { return mExtras.get(key); }

    private Set<String> get(NativeResponse.Parameter key) {
        Set<String> set = mTrackers.get(key);
        // Returns a copy, or a shared empty set when the key was never given. The trackers stay
        // unchanged whatever the caller does with the result.
        return set == null ? Collections.<String>emptySet() : new HashSet<>(set);
    }

    @Override public Set<String> getImpressionTrackers() { return get(NativeResponse.Parameter.IMPRESSION_TRACKER); }
    @Override public Set<String> getClickTrackers() { return get(NativeResponse.Parameter.CLICK_TRACKERS); }
    @Override public Set<String> getCtaTrackers() { return get(NativeResponse.Parameter.CTATRACKER); }
    @Override public Set<String> getDpTrackers() { return get(NativeResponse.Parameter.DP_TRACKERS); }
    @Override public Set<String> getWxTrackers() { return get(NativeResponse.Parameter.WX_TRACKERS); }
    @Override public Set<String> getDpSuccessTrackers() { return get(NativeResponse.Parameter.DP_SUCCESS_TRACKERS); }
    @Override public Set<String> getDpFailedTrackers() { return get(NativeResponse.Parameter.DP_FAILED_TRACKERS); }
    @Override public Set<String> getWxSuccessTrackers() { return get(NativeResponse.Parameter.WX_SUCCESS_TRACKERS); }
    @Override public Set<String> getWxFailedTrackers() { return get(NativeResponse.Parameter.WX_FAILED_TRACKERS); }
    @Override public Set<String> getApkDownloadStartTrackers() { return get(NativeResponse.Parameter.APK_DOWNLOAD_START_TRACKERS); }
    @Override public Set<String> getApkDownloadCompleteTrackers() { return get(NativeResponse.Parameter.APK_DOWNLOAD_COMPLETE_TRACKERS); }
    @Override public Set<String> getApkInstallStartTrackers() { return get(NativeResponse.Parameter.APK_INSTALL_START_TRACKERS); }
    @Override public Set<String> getApkInstallCompleteTrackers() { return get(NativeResponse.Parameter.APK_INSTALL_COMPLETE_TRACKERS); }
    @Override public Set<String> getMonitorImpressionUrls() { return get(NativeResponse.Parameter.IMPRESSION_MONITOR_URLS); }
    @Override public Set<String> getMonitorClickUrls() { return get(NativeResponse.Parameter.CLICK_MONITOR_URLS); }
    @Override public Set<String> getInvokeTrackers() { return get(NativeResponse.Parameter.INVOKE_TRACKERS); }

    /**
     * The response fires the trackers itself.
     */
    @Override public boolean isOverridingImpressionTracker() { return false; }
    @Override public boolean isOverridingClickTracker() { return false; }
    /**
     * Default thresholds returned to NativeResponse; subclasses may return their own.
     */
    @Override public int getImpressionMinPercentageViewed() { return 50; }
    @Override public int getImpressionMinTimeViewed() { return 1000; }
    /**
     * Empty hooks; NativeResponse calls them after its own impression, click, prepare, clear and
     * destroy work.
     */
    @Override public void recordImpression() { }
    @Override public void handleClick(View view) { }
    @Override public void prepare(View view) { }
    @Override public void clear(View view) { }
    @Override public void destroy() { }
}
