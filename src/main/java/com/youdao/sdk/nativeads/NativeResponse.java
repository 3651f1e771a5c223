/*
 * Wraps one loaded NativeAdInterface for one ad unit. It passes the asset getters through and
 * reads further fields from the ad's extras. It fires impression, click and call-to-action
 * trackers through TrackingPinger, or through BrandTrackerMgr for brand impressions. The flags
 * mRecordedImpression and mIsClicked limit impression and click trackers to one firing each. After
 * destroy(), impressions and clicks do nothing. Parameter maps JSON keys to the typed fields that
 * BaseNativeAd parses.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.listvideo.ListVideoAd;
import com.youdao.sdk.other.ApkDownloadConfig;
import com.youdao.sdk.other.DataTracker;
import com.youdao.sdk.other.TrackingPinger;
import com.youdao.sdk.video.NativeVideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One loaded native ad: its assets, its trackers and what happens on impression and click.
 * Impression and click trackers fire once each; a click opens the click destination in the ad
 * browser.
 */
public class NativeResponse {

    /**
     * The keys of an ad's JSON that become typed fields; any other key is an extra.
     */
    public enum Parameter {
        IMPRESSION_TRACKER("imptracker", false),
        CLICK_TRACKERS("clktracker", false),
        CTATRACKER("ctatracker", false),
        INVOKE_TRACKERS("invoketracker", false),
        IMPRESSION_MONITOR_URLS("impmonitorurls", false),
        CLICK_MONITOR_URLS("clkmonitorurls", false),
        DP_TRACKERS("dptracker", false),
        DP_SUCCESS_TRACKERS("dpsuccesstracker", false),
        DP_FAILED_TRACKERS("dpfailedtracker", false),
        WX_TRACKERS("wxtracker", false),
        WX_SUCCESS_TRACKERS("wxsuccesstracker", false),
        WX_FAILED_TRACKERS("wxfailedtracker", false),
        APK_DOWNLOAD_START_TRACKERS("apkdownloadstarttracker", false),
        APK_DOWNLOAD_COMPLETE_TRACKERS("apkdownloadcompletetracker", false),
        APK_INSTALL_START_TRACKERS("apkinstallstarttracker", false),
        APK_INSTALL_COMPLETE_TRACKERS("apkinstallcompletetracker", false),
        /**
         * The one required key: JSON without "clk" fails BaseNativeAd.containsRequiredKeys.
         */
        CLICK_DESTINATION("clk", true),
        CALL_TO_ACTION("ctatext", false),
        MAIN_IMAGE("mainimage", false),
        ICON_IMAGE("iconimage", false),
        TITLE("title", false),
        TEXT("text", false),
        RENDER_NAME("styleName", false),
        CREATIVE_ID("creativeid", false),
        WX_MINI_PROGRAM("wxMiniProgram", false),
        DOWNLOAD_APP_INFO("downloadAppInfo", false),
        STAR_RATING("starrating", false);

        public final String name;
        public final boolean required;

        Parameter(String name, boolean required) {
            this.name = name;
            this.required = required;
        }

        /**
         * Linear, case-sensitive scan: "styleName" gives RENDER_NAME, but "stylename" gives null,
         * which marks an extra.
         */
        public static Parameter from(String name) {
            for (Parameter parameter : values()) {
                if (parameter.name.equals(name)) {
                    return parameter;
                }
            }
            return null;
        }

        /**
         * Builds a new set on each call, so callers may modify it; today it holds only "clk".
         */
        public static Set<String> requiredKeys() {
            Set<String> keys = new HashSet<>();
            for (Parameter parameter : values()) {
                if (parameter.required) {
                    keys.add(parameter.name);
                }
            }
            return keys;
        }
    }

    /**
     * Can be replaced by bindContext; handleClick uses it when the click comes with no view.
     */
    private Context mContext;
    private final String mAdUnitId;
    private final NativeAdInterface mNativeAd;
    private YouDaoNative.YouDaoNativeEventListener mEventListener;
    private YouDaoNative.YouDaoConfirmDialogClickListener mDownloadDialogListener;
    private final RequestParameters mRequestParameters;
    /**
     * Set before the trackers fire, so a second or nested call fires nothing.
     */
    private boolean mRecordedImpression;
    private boolean mIsClicked;
    private boolean mIsDestroyed;
    /**
     * Created lazily by getVideoAd and then reused.
     */
    private NativeVideoAd mVideoAd;

    public NativeResponse(Context context, String adUnitId, NativeAdInterface nativeAd,
                          YouDaoNative.YouDaoNativeEventListener eventListener,
                          RequestParameters requestParameters) {
        mContext = context;
        mAdUnitId = adUnitId;
        mNativeAd = nativeAd;
        mEventListener = eventListener;
        mRequestParameters = requestParameters;
    }

    public void bindContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public NativeAdInterface getNativeAd() {
        return mNativeAd;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public RequestParameters getRequestParameters() {
        return mRequestParameters;
    }

    public void setNativeEventListener(YouDaoNative.YouDaoNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDownloadDialogListener(YouDaoNative.YouDaoConfirmDialogClickListener listener) {
        mDownloadDialogListener = listener;
    }

    public YouDaoNative.YouDaoConfirmDialogClickListener getDownloadDialogListener() {
        return mDownloadDialogListener;
    }

    public String getTitle() {
        return mNativeAd.getTitle();
    }

    public String getText() {
        return mNativeAd.getText();
    }

    public String getMainImageUrl() {
        return mNativeAd.getMainImageUrl();
    }

    public String getIconImageUrl() {
        return mNativeAd.getIconImageUrl();
    }

    public String getClickDestinationUrl() {
        return mNativeAd.getClickDestinationUrl();
    }

    public String getCallToAction() {
        return mNativeAd.getCallToAction();
    }

    public Double getStarRating() {
        return mNativeAd.getStarRating();
    }

    public String getRenderName() {
        return mNativeAd.getRenderName();
    }

    public Object getExtra(String key) {
        return mNativeAd.getExtra(key);
    }

    public Map<String, Object> getExtras() {
        return mNativeAd.getExtras();
    }

    /**
     * String.valueOf turns non-string extras into text, so a numeric linkType 1 still equals "1".
     */
    public String getStringExtra(String key) {
        Object extra = getExtra(key);
        return extra == null ? null : String.valueOf(extra);
    }

    public String getStringExtra(String key, String defaultValue) {
        String value = getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    public String getDeeplink() {
        return getStringExtra("deeplink");
    }

    public String getWxMiniProgram() {
        return getStringExtra("wxMiniProgram");
    }

    /**
     * Reports that the ad's image or video at url failed to load or show.
     */
    public void recordAbnormalBehavior(AbnormalBehaviorType type, String url) {
        // Tags the report with this ad unit and the creative id; the id may be null when the ad
        // has none.
        DataTracker.recordAbnormalBehavior(type, url, mAdUnitId, getCreativeId());
    }

    public String getCreativeId() {
        // Tries the "creativeid" extra first, then BaseNativeAd's typed field. A numeric id 42
        // becomes "42"; with neither, the result is null.
        Object id = getExtra(Parameter.CREATIVE_ID.name);
        if (id == null && mNativeAd instanceof BaseNativeAd) {
            id = ((BaseNativeAd) mNativeAd).getCreativeId();
        }
        return id == null ? null : String.valueOf(id);
    }

    public String getYouDaoBid() {
        return getStringExtra("bid");
    }

    public String getVideoKey() {
        // E.g. unit "u1" with creative "42" gives "u1_42"; with no creative id it gives "u1_null".
        return mAdUnitId + "_" + getCreativeId();
    }

    public List<String> getImpressionTrackers() {
        // A new list on each call; nonNull covers an implementation that returns null.
        return new ArrayList<>(nonNull(mNativeAd.getImpressionTrackers()));
    }

    public List<String> getClickTrackers() {
        return new ArrayList<>(nonNull(mNativeAd.getClickTrackers()));
    }

    public List<String> getMInvokeTrackers() {
        return new ArrayList<>(nonNull(mNativeAd.getInvokeTrackers()));
    }

    /**
     * The package of the app the ad promotes (extra "packageName"), or "".
     */
    public String getAdPackageName() {
        Object packageName = getExtra("packageName");
        // Non-string or missing values give "", so callers can compare without a null check.
        return packageName instanceof String ? (String) packageName : "";
    }

    public Set<String> getApkStartDownloadTrackers() {
        return nonNull(mNativeAd.getApkDownloadStartTrackers());
    }

    public Set<String> getApkDownloadCompleteTrackers() {
        return nonNull(mNativeAd.getApkDownloadCompleteTrackers());
    }

    public Set<String> getApkStartInstallTrackers() {
        return nonNull(mNativeAd.getApkInstallStartTrackers());
    }

    public Set<String> getApkInstallCompleteTrackers() {
        return nonNull(mNativeAd.getApkInstallCompleteTrackers());
    }

    private static Set<String> nonNull(Set<String> set) {
        // Passes the set through as given, so the apk tracker getters return the ad's own result
        // and not a new copy.
        return set == null ? Collections.<String>emptySet() : set;
    }

    public int getImpressionMinPercentageViewed() {
        return mNativeAd.getImpressionMinPercentageViewed();
    }

    public int getImpressionMinTimeViewed() {
        return mNativeAd.getImpressionMinTimeViewed();
    }

    public boolean isOverridingImpressionTracker() {
        return mNativeAd.isOverridingImpressionTracker();
    }

    public boolean isOverridingClickTracker() {
        return mNativeAd.isOverridingClickTracker();
    }

    /**
     * "1" in the ad's linkType extra marks a direct apk download, "2" a detail page and "3" a
     * landing page with a download.
     */
    /**
     * How this ad's apk download behaves: the SDK's download options.
     */
    public ApkDownloadConfig getIDownloadOptions() {
        return YouDaoAd.getNativeDownloadOptions();
    }

    public boolean isDownloadApk() {
        // Comparing from the literal side makes a missing linkType simply false.
        return "1".equals(getStringExtra("linkType"));
    }

    public boolean isDownloadApkDetailLink() {
        return "2".equals(getStringExtra("linkType"));
    }

    public boolean isDownloadApkLandpageLink() {
        return "3".equals(getStringExtra("linkType"));
    }

    /**
     * The video ad, when the ad carries a "videourl" extra; made once.
     */
    public NativeVideoAd getVideoAd() {
        // With no "videourl" extra the result is null, and the check repeats on each call.
        if (mVideoAd == null && !TextUtils.isEmpty(getStringExtra("videourl"))) {
            mVideoAd = new ListVideoAd(this);
        }
        return mVideoAd;
    }

    public boolean isRecordedImpression() {
        return mRecordedImpression;
    }

    public boolean isClicked() {
        return mIsClicked;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * The impression of a brand ad (the splash): the same trackers, through BrandTrackerMgr, which
     * keeps them while there is no network.
     */
    public void recordImpressionStream(View view) {
        recordImpression(view, true);
    }

    /**
     * Fires the impression trackers once; later calls do nothing.
     */
    public void recordImpression(View view) {
        recordImpression(view, false);
    }

    private void recordImpression(View view, boolean brand) {
        // A destroyed ad records nothing; once recorded, later calls return here.
        if (mRecordedImpression || mIsDestroyed) {
            return;
        }
        mRecordedImpression = true;
        if (brand) {
            // Takes the context from the view, so the brand path needs a non-null view;
            // BrandTrackerMgr caches the urls when offline.
            BrandTrackerMgr.getInstance().trackImpression(view.getContext(), getImpressionTrackers());
        } else {
            for (String url : getImpressionTrackers()) {
                TrackingPinger.hitTrackingUrl(url);
            }
        }
        mNativeAd.recordImpression();
        if (mEventListener != null) {
            mEventListener.onNativeImpression(view, this);
        }
    }

    /**
     * Fires the click trackers on the first click and opens the click destination in the ad
     * browser on every click.
     */
    public void handleClick(View view) {
        if (mIsDestroyed) {
            return;
        }
        // Click trackers fire on the first click only; the browser and listener below run on every
        // click.
        if (!mIsClicked) {
            mIsClicked = true;
            for (String url : getClickTrackers()) {
                TrackingPinger.hitTrackingUrl(url);
            }
        }
        mNativeAd.handleClick(view);
        String url = getClickDestinationUrl();
        if (!TextUtils.isEmpty(url)) {
            // Falls back to the bound context when there is no view; YouDaoBrowser.open ignores a
            // null context.
            YouDaoBrowser.open(view != null ? view.getContext() : mContext, url);
        } else {
            YouDaoLog.w("ad has no click destination");
        }
        if (mEventListener != null) {
            mEventListener.onNativeClick(view, this);
        }
    }

    /**
     * A click on the ad's call-to-action: its cta trackers fire, then it is handled as a click.
     */
    public void handleCta(View view) {
        if (mIsDestroyed) {
            return;
        }
        // Not guarded by a flag: two taps fire the cta trackers twice, but handleClick fires the
        // click trackers once and opens the browser twice.
        for (String url : nonNull(mNativeAd.getCtaTrackers())) {
            TrackingPinger.hitTrackingUrl(url);
        }
        handleClick(view);
    }

    /**
     * The promoted app's details, or null when the ad carries none.
     */
    public DownloadAppInfo getDownloadAppInfo() {
        String info = mNativeAd.getDownloadAppInfo();
        return TextUtils.isEmpty(info) ? null : new DownloadAppInfo(info);
    }

    /**
     * Lets the ad prepare the view without wiring a click to it; the caller wires clicks itself.
     */
    public void prepare_withNoBindClick(View view) {
        mNativeAd.prepare(view);
    }

    public void prepare(final View view) {
        mNativeAd.prepare(view);
        // Replaces any click listener the view already had.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
    }

    public void clear(View view) {
        // Delegates only; the click listener set by prepare stays on the view.
        mNativeAd.clear(view);
    }

    public void loadMainImage(ImageView imageView) {
        loadImageView(getMainImageUrl(), imageView);
    }

    public void loadIconImage(ImageView imageView) {
        loadImageView(getIconImageUrl(), imageView);
    }

    public void loadExtrasImage(String key, ImageView imageView) {
        Object url = getExtra(key);
        // Extras that are not strings, and missing keys, are skipped without loading anything.
        if (url instanceof String) {
            loadImageView((String) url, imageView);
        }
    }

    private void loadImageView(final String url, final ImageView imageView) {
        // ImageViewService tags the view with the url, so a recycled view keeps only the newest
        // ad's image.
        ImageViewService.loadImageView(url, imageView, mAdUnitId, getCreativeId());
    }

    public void destroy() {
        // Idempotent: the native ad's destroy runs once, and dropping the listener stops any later
        // events.
        if (mIsDestroyed) {
            return;
        }
        mIsDestroyed = true;
        mNativeAd.destroy();
        mEventListener = null;
    }

    @Override
    public String toString() {
        // Gives a short summary for logs, built from the delegated getters.
        return "title: " + getTitle() + ", text: " + getText() + ", mainImage: " + getMainImageUrl()
                + ", clk: " + getClickDestinationUrl() + ", adUnit: " + mAdUnitId;
    }
}
