// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Loads feed ads: one XAdNativeResponse per load. */
public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * Parameters are ignored and the token is just a prefixed place id, where Baidu's SDK builds
     * its own.
     */
    public String getFeedBiddingToken(RequestParameters parameters) {
        return "bd-token-" + adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        StandIn.MAIN.post(() -> {
            if (!StandIn.fills(adPlaceId)) {
                listener.onNoAd(StandIn.NO_AD, "no ad");
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse(adPlaceId, 0));
            listener.onNativeLoad(list);
        });
    }

    /**
     * Ignores the token and runs a plain load.
     */
    public void loadBidAdForFeed(String token, FeedAdListener listener) {
        loadFeedAd(null, listener);
    }

    public interface FeedAdListener {
        default void onNativeLoad(List<NativeResponse> ads) {
        }

        default void onNativeFail(int code, String msg) {
        }

        default void onNoAd(int code, String msg) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }
    }
}
