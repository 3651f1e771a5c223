/*
 * Adapts a parsed IyuNativeAdInfo to the INativeAd interface. Only the title, click destination
 * and main image URL come from the ad data. Text, icon, rating, trackers and extras are null, and
 * both viewability thresholds are 0. Clicks go out through EventBus rather than trackers: prepare
 * attaches a listener that posts an IyuAdClickEvent, and clear detaches it.
 */
package com.zaldenix.sdk.data.iyu;

import android.text.TextUtils;
import android.view.View;

import com.zaldenix.sdk.nativeads.INativeAd;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class IyuNativeAd implements INativeAd {
    private IyuNativeAdInfo adInfo;
    private String imageUrlPrefix;
    private String mFixedRenderName;

    public IyuNativeAd(IyuNativeAdInfo adInfo, String imageUrlPrefix) {
        this.adInfo = adInfo;
        this.imageUrlPrefix = imageUrlPrefix;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public String getMainImageUrl() {
        // Plain concatenation with the prefix given at construction, with no separator added; for
        // example, prefix "img/" and picUrl "a.png" give "img/a.png".
        return imageUrlPrefix + adInfo.picUrl;
    }

    @Override
    public String getIconImageUrl() {
        return null;
    }

    @Override
    public String getClickDestinationUrl() {
        return adInfo.linkUrl;
    }

    @Override
    public String getTitle() {
        return adInfo.title;
    }

    @Override
    public Set<String> getImpressionTrackers() {
        return null;
    }

    @Override
    public Set<String> getClickTrackers() {
        return null;
    }

    @Override
    public Set<String> getExtraTrackers() {
        return null;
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
    public Object getExtra(String key) {
        return null;
    }

    @Override
    public Map<String, Object> getExtras() {
        return null;
    }

    @Override
    public boolean isOverridingImpressionTracker() {
        return false;
    }

    @Override
    public boolean isOverridingClickTracker() {
        return false;
    }

    @Override
    public String getRenderName() {
        // Returns the name given to setFixedRenderName, or null when that name is null or empty,
        // since the ad data offers no render name of its own.
        if (!TextUtils.isEmpty(mFixedRenderName)) {
            return mFixedRenderName;
        }
        return null;
    }

    @Override
    public void prepare(View creativeView) {
        // Replaces any click listener already on the view. No impression is recorded here, unlike
        // in YDNativeAd.
        creativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to the default EventBus with the raw ad info, so the subscribers of
                // IyuAdClickEvent decide what a click does; handleClick below is not part of this
                // path.
                EventBus.getDefault().post(new IyuAdClickEvent(adInfo));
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
     * Returns the same info instance the ad was built with.
     */
    public IyuNativeAdInfo getIyuNativeAdInfo() {
        return adInfo;
    }
}
