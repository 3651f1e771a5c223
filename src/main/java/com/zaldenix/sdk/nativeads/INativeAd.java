/*
 * Data and lifecycle of one ad from a source. It holds the ad's texts, image URLs, rating and
 * click URL, its tracker URL sets with impression thresholds, and extra values by key. It also has
 * calls to prepare, click, clear, destroy and recycle against the view showing the ad.
 */
package com.zaldenix.sdk.nativeads;

import android.view.View;

import java.util.Map;
import java.util.Set;

/**
 * One ad of a source, as NativeResponse shows it.
 */
public interface INativeAd {
    String getText();

    String getCallToAction();

    Double getStarRating();

    String getMainImageUrl();

    String getIconImageUrl();

    String getClickDestinationUrl();

    String getTitle();

    Set<String> getImpressionTrackers();

    Set<String> getClickTrackers();

    Set<String> getExtraTrackers();

    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();

    Object getExtra(String key);

    Map<String, Object> getExtras();

    boolean isOverridingImpressionTracker();

    boolean isOverridingClickTracker();

    String getRenderName();

    void prepare(View creativeView);

    void handleClick(View creativeView);

    void clear(View creativeView);

    void destroy();

    void recycle();

    void setFixedRenderName(String fixedRenderName);
}
