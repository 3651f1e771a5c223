// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    default void onAdReady(AdView adView) {
    }

    default void onAdShow(JSONObject info) {
    }

    default void onAdClick(JSONObject info) {
    }

    default void onAdFailed(String reason) {
    }

    default void onAdSwitch() {
    }

    default void onAdClose(JSONObject info) {
    }
}
