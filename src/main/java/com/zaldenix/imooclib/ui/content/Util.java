package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldenix.module.user.IyuUserManager;

/**
 * Helpers of the course content screen.
 */
class Util {

    /**
     * VIP members study every course without buying it.
     */
    static boolean isVipFree() {
        return IyuUserManager.getInstance().isVip();
    }

    static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
