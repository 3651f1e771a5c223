/*
 * Listens for connectivity-change broadcasts and, on each one, asks the brand tracker manager to
 * upload the brand ad data it has cached. Registration and unregistration both use one lazily
 * created instance, which lets unregister find the receiver that register added.
 */
package com.youdao.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.BrandTrackerMgr;

public class ConnectivityTrackerReceiver extends BroadcastReceiver {

    /**
     * Holder class: the single instance is created once, by class initialization, on the first
     * getInstance call.
     */
    private static class ConnectivityTrackerHolder {
        private static final ConnectivityTrackerReceiver INSTANCE = new ConnectivityTrackerReceiver();

        private static ConnectivityTrackerReceiver getInstance() {
            return INSTANCE;
        }
    }

    private static ConnectivityTrackerReceiver getInstance() {
        return ConnectivityTrackerHolder.getInstance();
    }

    private ConnectivityTrackerReceiver() {
    }

    public static void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(getInstance(), filter);
        } catch (Exception e) {
            YouDaoLog.e("YouDaoTrackerReceiver registerReceiver error ", e);
        }
    }

    public static void unregister(Context context) {
        try {
            // Unregistering a receiver that is not registered throws; the catch turns that into a
            // log line.
            context.unregisterReceiver(getInstance());
        } catch (Exception e) {
            YouDaoLog.e("YouDaoTrackerReceiver unregisterReceiver error ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every connectivity change, including losing the network, because the intent is
        // not inspected.
        BrandTrackerMgr.getInstance().uploadCachedBrandAdInfo();
    }
}
