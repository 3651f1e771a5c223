package com.youdao.sdk.common;

import android.content.Context;
import android.net.Uri;

import com.youdao.sdk.other.TrackingPinger;

/**
 * Watches one landing page opened from an ad and reports how long it stayed open (the dwell time,
 * from setStartOpenTime to submitHoverTime) to the ad's tracking server.
 */
public class YouDaoBrowserSniffer {
    private static final String HOVER_URL = "https://conv.adsdk.example/js/sdk/hover";

    private final String landingPage;
    private final String title;
    private final String creativeId;
    private final String slotId;
    private final String bidId;
    private long startOpenTime;

    public YouDaoBrowserSniffer(String landingPage, String title, String creativeId, String slotId,
                                String bidId, Context context) {
        this.landingPage = landingPage;
        this.title = title;
        this.creativeId = creativeId;
        this.slotId = slotId;
        this.bidId = bidId;
    }

    public void setStartOpenTime(long startOpenTime) {
        this.startOpenTime = startOpenTime;
    }

    /**
     * Sends the dwell time in milliseconds; nothing before the open time was set.
     */
    public void submitHoverTime() {
        // 0 is the unset value, so without setStartOpenTime nothing is sent.
        if (startOpenTime <= 0) {
            return;
        }
        // Example: opened at 1000, now 4500, sends time=3500.
        long hoverTime = System.currentTimeMillis() - startOpenTime;
        // Every call sends a report; the open time is not reset. The values are url-encoded by
        // appendQueryParameter.
        TrackingPinger.hitTrackingUrl(Uri.parse(HOVER_URL).buildUpon()
                .appendQueryParameter("adId", creativeId)
                .appendQueryParameter("slotId", slotId)
                .appendQueryParameter("bidId", bidId)
                .appendQueryParameter("landpage", landingPage)
                .appendQueryParameter("title", title)
                .appendQueryParameter("time", String.valueOf(hoverTime))
                .build().toString());
    }
}
