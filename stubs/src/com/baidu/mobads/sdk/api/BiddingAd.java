// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

/** The bidding side every Baidu ad object shares. */
public abstract class BiddingAd {
    final String adPlaceId;
    String result = "";

    BiddingAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getBiddingToken() {
        return "bd-token-" + adPlaceId;
    }

    /** The eCPM in cents, as text. */
    public String getECPMLevel() {
        // Fixed here; Baidu returns the loaded ad's price.
        return "100";
    }

    public void biddingSuccess(String secondPrice) {
        result = "win:" + secondPrice;
    }

    public void biddingFail(String reason) {
        result = "loss:" + reason;
    }
}
