package com.yd.saas.adhub.config;

import android.content.Context;

import com.beizi.fusion.BeiZis;

/**
 * Sets up the AdHub SDK once with the app id.
 */
public class AdhubAdManagerHolder {
    /**
     * Only the first call with a non-null context sets up the SDK. Later app ids are ignored.
     */
    private static boolean isInit;

    public static void init(Context context, String appId) {
        if (!isInit && context != null) {
            BeiZis.init(context.getApplicationContext(), appId);
            isInit = true;
        }
    }
}
