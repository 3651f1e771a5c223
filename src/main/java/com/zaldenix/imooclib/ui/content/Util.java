package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldenix.module.user.IyuUserManager;

import java.util.Locale;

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
        // A missing ConnectivityManager counts as offline rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Formats a course's total time, given in seconds, as mm:ss (as the player screens show it).
     */
    static String formatTime(String seconds) {
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric string.
        int time = Integer.parseInt(seconds);
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
    }
}
