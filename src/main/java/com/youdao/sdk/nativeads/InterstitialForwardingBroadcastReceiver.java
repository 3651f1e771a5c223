package com.youdao.sdk.nativeads;

import android.content.Context;
import android.content.Intent;

/**
 * Forwards the events of an interstitial ad page to the app as broadcasts within the app.
 */
public class InterstitialForwardingBroadcastReceiver {

    public static void broadcastAction(Context context, String action) {
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
