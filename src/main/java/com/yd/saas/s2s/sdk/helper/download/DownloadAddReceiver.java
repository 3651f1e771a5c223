/*
 * Tracks installation of an advertised app. register listens for package-added broadcasts, and
 * onReceive pulls out the installed package name. actionDownloadService compares that name with
 * the ad given through setPoJo; on a match it reports an install-complete notice and unregisters
 * itself. Each method swallows any Throwable.
 */
package com.yd.saas.s2s.sdk.helper.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommClickHelper;
import com.yd.saas.s2s.sdk.util.CommConstant;

public class DownloadAddReceiver extends BroadcastReceiver {

    /**
     * Set by register and used by unregister; while it is null, unregister does nothing.
     */
    private Context context;
    private AdInfoPoJo adInfo;

    /**
     * Must be called before the install broadcast arrives; with no ad set, actionDownloadService
     * ignores every package.
     */
    public void setPoJo(AdInfoPoJo adInfo) {
        this.adInfo = adInfo;
    }

    public DownloadAddReceiver() {
    }

    public void register(final Context context) {
        try {
            this.context = context;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(Integer.MAX_VALUE);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, so the filter needs this scheme to match
            // them.
            intentFilter.addDataScheme("package");
            context.registerReceiver(this, intentFilter);
        } catch (Throwable ignored) {
        }
    }

    public void unregister() {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                try {
                    Uri data = intent.getData();
                    String packgeName = null;
                    if (data != null) {
                        // For package:com.example.app this yields com.example.app.
                        packgeName = data.getSchemeSpecificPart();
                    }
                    if (packgeName != null) {
                        if (packgeName != null && packgeName.contains(":")) {
                            // Keeps only the text after the first colon, so a:b.c becomes b.c.
                            packgeName = packgeName.subSequence(packgeName.indexOf(":") + 1, packgeName.length())
                                    .toString();
                        }
                        actionDownloadService(context, packgeName);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public void actionDownloadService(Context context, String packgeName) {
        try {
            if (adInfo != null && adInfo.app_package.equals(packgeName)) {
                CommClickHelper.getInstance().report(context, adInfo, CommConstant.REPORT_INSTALL_COMPLETE_NOTICE);
                // Unregistering after the first match means the notice is reported at most once
                // per registration.
                unregister();
            }
        } catch (Throwable ignored) {
        }
    }
}
