// Stand-in for the Kuaishou ad SDK (not served by any registry): only the members the ad adapters call.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static void init(Context context, String appId) {
        loadManager = new StandInKs(context);
    }

    /** Null until init. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
