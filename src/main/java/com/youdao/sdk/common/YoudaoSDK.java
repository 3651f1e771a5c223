package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.other.ConnectivityTrackerReceiver;

/**
 * Holds the application context and the channel the SDK reports. init is called at the app's
 * start; before it, the context is null.
 */
public class YoudaoSDK {
    private static Context sApplicationContext;
    private static String sChannel;

    public static void init(Context context) {
        sApplicationContext = context.getApplicationContext();
        // Brand impressions kept while offline are sent once the network is back.
        ConnectivityTrackerReceiver.register(sApplicationContext);
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }
}
