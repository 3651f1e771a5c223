package com.youdao.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the names of the apps installed on the device; startAppInfoCheck reads them again in the
 * background (the SDK calls it whenever a package is added or removed).
 */
public class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();
    /**
     * One thread, so scans run in the order they were asked for and the last one's result stays.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Empty until the first scan finishes; each scan replaces the whole set, and readers get an
     * unmodifiable one.
     */
    private volatile Set<String> installedPackages = Collections.emptySet();

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    public void startAppInfoCheck() {
        final Context context = YoudaoSDK.getApplicationContext();
        // Before YoudaoSDK.init there is no context, and nothing is scanned.
        if (context == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Set<String> packages = new HashSet<>();
                for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                    packages.add(info.packageName);
                }
                // The volatile write publishes the finished set to other threads.
                installedPackages = Collections.unmodifiableSet(packages);
            }
        });
    }

    public Set<String> getInstalledPackages() {
        return installedPackages;
    }
}
