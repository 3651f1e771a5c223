// Stand-in for the Kuaishou ad SDK (not served by any registry): only the members the ad adapters call.
package com.kwad.sdk.api;

/** The price side every Kuaishou ad shares. */
public interface KsBidding {
    int getECPM();

    void setBidEcpm(int ecpm);
}
