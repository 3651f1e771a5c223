/*
 * Wraps one INativeAd so that the asset getters pass straight through to it, while impression and
 * click handling add once-only bookkeeping on top. prepare and recordImpression share the
 * mRecordedImpression flag, so whichever runs first reports the impression to the listener and the
 * other adds no second report. handleClick keeps its own flag, which guards only the click
 * trackers. After destroy, the three event methods return at once and the listener is dropped.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.zaldenix.sdk.other.LinkUtil;
import com.zaldenix.sdk.other.TrackingHitter;

import java.util.Map;
import java.util.Set;

/**
 * One ad of a stream, whatever its source: shows the ad's assets and fires its trackers once on
 * the first impression and the first click.
 */
public class NativeResponse {
    /**
     * Used only when tracking urls are fired.
     */
    private final Context mContext;
    private final INativeAd mNativeAd;
    private NativeEventListener mEventListener;
    /**
     * Set by the first of prepare or recordImpression and never reset, so a response reports at
     * most one impression.
     */
    private boolean mRecordedImpression;
    /**
     * Set on the first handleClick; it guards only the click trackers, not the listener callback.
     */
    private boolean mIsClicked;
    /**
     * Once true, prepare, recordImpression and handleClick do nothing, and a second destroy is a
     * no-op.
     */
    private boolean mIsDestroyed;

    public NativeResponse(Context context, INativeAd nativeAd, NativeEventListener eventListener) {
        mContext = context;
        mNativeAd = nativeAd;
        mEventListener = eventListener;
    }

    public INativeAd getNativeAd() {
        return mNativeAd;
    }

    public void setNativeEventListener(NativeEventListener eventListener) {
        mEventListener = eventListener;
    }

    public String getTitle() {
        return mNativeAd.getTitle();
    }

    public String getText() {
        return mNativeAd.getText();
    }

    public String getCallToAction() {
        return mNativeAd.getCallToAction();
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

    private String getLinkType() {
        // The extra may hold any type. String.valueOf turns, for example, an Integer 3 into "3",
        // and a missing key stays null.
        Object linkType = getExtra("linkType");
        return linkType == null ? null : String.valueOf(linkType);
    }

    public boolean isDownloadApk() {
        return LinkUtil.isDirectApk(getClickDestinationUrl(), getLinkType());
    }

    public boolean isDownloadApkDetailLink() {
        return LinkUtil.isTypeTwo(getClickDestinationUrl(), getLinkType());
    }

    public boolean isDownloadApkLandpageLink() {
        return LinkUtil.isTypeThree(getLinkType());
    }

    public boolean isRecordedImpression() {
        return mRecordedImpression;
    }

    /**
     * Lets the ad wire the view: its click, and its impression, whose trackers the ad fires itself
     * (a YouDao ad through its own response), so only the impression's record is kept here.
     */
    public void prepare(View view) {
        if (mIsDestroyed) {
            return;
        }
        mNativeAd.prepare(view);
        // Unlike recordImpression, this fires no trackers. The ad's prepare runs on every call,
        // but only the first call reports to the listener.
        if (!mRecordedImpression) {
            mRecordedImpression = true;
            if (mEventListener != null) {
                mEventListener.onNativeImpression(view, this);
            }
        }
    }

    public void recordImpression(View view) {
        if (mRecordedImpression || mIsDestroyed) {
            return;
        }
        mRecordedImpression = true;
        // When the ad reports that it overrides the impression tracker, its urls are not fired
        // here.
        if (!mNativeAd.isOverridingImpressionTracker()) {
            fire(mNativeAd.getImpressionTrackers());
        }
        if (mEventListener != null) {
            mEventListener.onNativeImpression(view, this);
        }
    }

    public void handleClick(View view) {
        if (mIsDestroyed) {
            return;
        }
        // Trackers fire on the first click only; later clicks still reach the ad and the listener
        // below.
        if (!mIsClicked) {
            mIsClicked = true;
            if (!mNativeAd.isOverridingClickTracker()) {
                fire(mNativeAd.getClickTrackers());
            }
        }
        mNativeAd.handleClick(view);
        if (mEventListener != null) {
            mEventListener.onNativeClick(view, this);
        }
    }

    private void fire(Set<String> urls) {
        // A null or empty set sends no request.
        if (urls != null && !urls.isEmpty()) {
            TrackingHitter.fireTrackingUrls(urls, mContext);
        }
    }

    public void clear(View view) {
        mNativeAd.clear(view);
    }

    public void destroy() {
        if (mIsDestroyed) {
            return;
        }
        mIsDestroyed = true;
        mNativeAd.destroy();
        // Dropping the listener after destroying the ad means no callback can follow.
        mEventListener = null;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public String toString() {
        return "title: " + getTitle() + ", mainImage: " + getMainImageUrl() + ", clk: " + getClickDestinationUrl();
    }
}
