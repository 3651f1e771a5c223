/*
 * Wraps an imported SDK NativeResponse as an INativeAd and forwards nearly every getter to it
 * unchanged. Beyond forwarding, the tracker getters return fresh HashSets and getRenderName
 * prefers a name set through setFixedRenderName. prepare records an impression and routes clicks
 * on the view back to the wrapped response, and clear detaches that click listener. handleClick,
 * destroy and recycle do nothing, so the wrapped response's lifetime stays with whoever holds it.
 */
package com.zaldenix.sdk.data.youdao;

import android.text.TextUtils;
import android.view.View;

import com.zaldenix.sdk.nativeads.INativeAd;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YDNativeAd implements INativeAd {

    private NativeResponse mRawResponse;
    private String mFixedRenderName;

    public YDNativeAd(NativeResponse rawResponse) {
        mRawResponse = rawResponse;
    }

    @Override
    public String getText() {
        return mRawResponse.getText();
    }

    @Override
    public String getCallToAction() {
        return mRawResponse.getCallToAction();
    }

    @Override
    public Double getStarRating() {
        return mRawResponse.getStarRating();
    }

    @Override
    public String getMainImageUrl() {
        return mRawResponse.getMainImageUrl();
    }

    @Override
    public String getIconImageUrl() {
        return mRawResponse.getIconImageUrl();
    }

    @Override
    public String getClickDestinationUrl() {
        return mRawResponse.getClickDestinationUrl();
    }

    @Override
    public String getTitle() {
        return mRawResponse.getTitle();
    }

    @Override
    public Set<String> getImpressionTrackers() {
        // Copies into a new HashSet, so callers can change the returned set without touching the
        // wrapped collection; any duplicates collapse to one entry.
        return new HashSet<>(mRawResponse.getImpressionTrackers());
    }

    @Override
    public Set<String> getClickTrackers() {
        return new HashSet<>(mRawResponse.getClickTrackers());
    }

    @Override
    public Set<String> getExtraTrackers() {
        // Returns a new empty set each call rather than null, unlike IyuNativeAd.
        return new HashSet<>();
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        return mRawResponse.getImpressionMinPercentageViewed();
    }

    @Override
    public int getImpressionMinTimeViewed() {
        return mRawResponse.getImpressionMinTimeViewed();
    }

    @Override
    public Object getExtra(String key) {
        return mRawResponse.getExtra(key);
    }

    @Override
    public Map<String, Object> getExtras() {
        return mRawResponse.getExtras();
    }

    @Override
    public boolean isOverridingImpressionTracker() {
        return mRawResponse.isOverridingImpressionTracker();
    }

    @Override
    public boolean isOverridingClickTracker() {
        return mRawResponse.isOverridingClickTracker();
    }

    @Override
    public String getRenderName() {
        // A non-empty fixed name wins; otherwise the wrapped response's own render name is used.
        if (!TextUtils.isEmpty(mFixedRenderName)) {
            return mFixedRenderName;
        }
        return mRawResponse.getRenderName();
    }

    @Override
    public void prepare(View creativeView) {
        // The impression is recorded at prepare time, before any click, and each prepare call
        // triggers it again.
        mRawResponse.recordImpression(creativeView);
        creativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click with the prepared view. This listener is the whole click
                // path, since handleClick below does nothing, and clear removes it.
                mRawResponse.handleClick(creativeView);
            }
        });
    }

    @Override
    public void handleClick(View creativeView) {

    }

    @Override
    public void clear(View creativeView) {
        creativeView.setOnClickListener(null);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void recycle() {

    }

    @Override
    public void setFixedRenderName(String fixedRenderName) {
        mFixedRenderName = fixedRenderName;
    }

    /**
     * Returns the wrapped response instance that was passed to the constructor.
     */
    public NativeResponse getNativeResponse() {
        return mRawResponse;
    }
}
