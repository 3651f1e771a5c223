package com.youdao.sdk.video;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.DefaultVideoStrategy;
import com.youdao.sdk.other.TrackingPinger;

import org.json.JSONArray;

/**
 * The video part of a native ad: its video and cover urls come from the ad's "videourl" and
 * "coverimage" extras.
 */
public class NativeVideoAd {
    private final NativeResponse mNativeResponse;
    /**
     * Every ad has its own strategy, so its flag bits can be changed per ad.
     */
    private final VideoStrategy mStrategy = new DefaultVideoStrategy();

    public NativeVideoAd(NativeResponse nativeResponse) {
        mNativeResponse = nativeResponse;
    }

    public NativeResponse getNativeResponse() {
        return mNativeResponse;
    }

    public String getVideoUrl() {
        return mNativeResponse.getStringExtra("videourl");
    }

    public String getCoverImageUrl() {
        return mNativeResponse.getStringExtra("coverimage");
    }

    public VideoStrategy getStrategy() {
        return mStrategy;
    }

    /**
     * Whether the video is to be shown in landscape (extra "landscape" is "1" or "true").
     */
    public boolean isLandscape() {
        String landscape = mNativeResponse.getStringExtra("landscape");
        // Anything else, including a missing extra or "TRUE", means portrait.
        return "1".equals(landscape) || "true".equals(landscape);
    }

    public void recordMute() {
        hitTrackers("mutetrackers");
    }

    public void recordUnmute() {
        hitTrackers("unmutetrackers");
    }

    /**
     * The extra holds one tracker url or a JSON array of them.
     */
    private void hitTrackers(String key) {
        Object trackers = mNativeResponse.getExtra(key);
        if (trackers instanceof JSONArray) {
            // Each array entry is hit in order.
            for (int i = 0; i < ((JSONArray) trackers).length(); i++) {
                TrackingPinger.hitTrackingUrl(((JSONArray) trackers).optString(i));
            }
        } else if (trackers instanceof String && !((String) trackers).isEmpty()) {
            TrackingPinger.hitTrackingUrl((String) trackers);
        }
    }

    public String getAdId() {
        // The ad id is the creative id of the response.
        return mNativeResponse.getCreativeId();
    }
}
