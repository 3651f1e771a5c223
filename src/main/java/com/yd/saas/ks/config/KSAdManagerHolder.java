package com.yd.saas.ks.config;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * Sets up the Kuaishou SDK once with the app id, unless the app turned its set-up off.
 */
public class KSAdManagerHolder {
    private static boolean isInit;

    public static void init(Context context, String appId) {
        // The switch is checked on every call, so a skipped set-up can still happen later once it
        // is true.
        if (!DeviceUtil.isInitializeKS) {
            Timber.d("isInitializeKS: false");
            return;
        }
        // Only the first call with a context sets up the SDK. Later app ids are ignored.
        if (!isInit && context != null) {
            KsAdSDK.init(context.getApplicationContext(), appId);
            isInit = true;
        }
    }
}
