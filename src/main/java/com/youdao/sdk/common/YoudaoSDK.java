package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.other.ConnectivityTrackerReceiver;
import com.youdao.sdk.other.PackageChangeReceiver;

/**
 * Holds the application context and the channel the SDK reports. init is called at the app's
 * start; before it, the context is null.
 */
public class YoudaoSDK {
    private static Context sApplicationContext;
    private static String sChannel;

    /** Also registers the SDK's receivers: package changes and connectivity. */
    public static void init(Context context) {
        // The application context is kept, so a passed Activity is not held.
        sApplicationContext = context.getApplicationContext();
        // The context is set first, so work the receivers start finds it.
        PackageChangeReceiver.register(sApplicationContext);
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
