// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** One feed ad's material; registering its views reports the exposure once they are shown. */
public class XAdNativeResponse extends BiddingAd implements NativeResponse {
    private final int index;
    AdDislikeListener dislikeListener;

    XAdNativeResponse(String adPlaceId, int index) {
        super(adPlaceId);
        this.index = index;
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * Every getter returns fixed values built from the place id, such as empty URLs, 1280x720 and
     * no video, while the SDK returns the material of the ad it served.
     */
    @Override
    public String getTitle() {
        return "Baidu ad " + adPlaceId + " #" + (index + 1);
    }

    @Override
    public String getDesc() {
        return "Feed ad from place " + adPlaceId;
    }

    @Override
    public String getActButtonString() {
        return "Open";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    @Override
    public int getMainPicWidth() {
        return 1280;
    }

    @Override
    public int getMainPicHeight() {
        return 720;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getPublisher() {
        return "";
    }

    @Override
    public String getAppPrivacyLink() {
        return "";
    }

    @Override
    public String getAppPermissionLink() {
        return "";
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(x -> listener.onAdClick());
        }
        StandIn.onShown(container, listener::onADExposed);
    }
}
