/*
 * Reports whether the device has a connected network and whether it is Wi-Fi or another kind,
 * using the active network of the system connectivity service.
 */
package com.zaldenix.headlinelibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HeadlineNetWorkState {

    public static boolean isConnectingToInternet(Context context) {
        return getAPNType(context) != 0;
    }

    /**
     * 0: no network, 1: mobile data, 2: wifi.
     */
    public static int getAPNType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type that is not Wi-Fi, such as Ethernet, counts as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}
