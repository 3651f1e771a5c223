package com.youdao.sdk.video;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's video views about their video (ready, failed) by a broadcast within the app.
 */
public class VideoBroadcaster {
    public static final String EXTRA_ERROR_CODE = "errorCode";

    public static void send(Context context, String action) {
        // setPackage limits delivery to receivers in this app. Other apps do not get these
        // broadcasts.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /**
     * Receivers read the code under EXTRA_ERROR_CODE.
     */
    public static void send(Context context, String action, int errorCode) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(EXTRA_ERROR_CODE, errorCode));
    }
}
