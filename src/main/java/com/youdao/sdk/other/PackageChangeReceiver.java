/*
 * Listens for apps being installed or removed and starts an app info check on each such broadcast.
 * register and unregister both use the single receiver held in SingletonHolder, so the object
 * removed is the one that was added.
 */
package com.youdao.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.youdao.sdk.common.AppInfoManager;
import com.youdao.sdk.common.logging.YouDaoLog;

public class PackageChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must declare that scheme for them
        // to match.
        packageFilter.addDataScheme("package");
        context.registerReceiver(SingletonHolder.getReceiver(), packageFilter);
    }

    public static void unregister(Context context) {
        // Android throws when unregistering a receiver that is not registered; that is logged and
        // ignored.
        try {
            context.unregisterReceiver(SingletonHolder.getReceiver());
        } catch (Exception e) {
            YouDaoLog.e("YoudaoPackageChangeReceiver unregisterReceiver error ", e);
        }
    }

    public PackageChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked, so added and removed packages trigger the same check.
        AppInfoManager.getInstance().startAppInfoCheck();
    }

    public static class SingletonHolder {
        public static final PackageChangeReceiver receiver = new PackageChangeReceiver();

        public static PackageChangeReceiver getReceiver() {
            return receiver;
        }
    }
}
