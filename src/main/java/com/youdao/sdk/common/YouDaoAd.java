/*
 * Holds the SDK-wide ad options and the apk download settings in static volatile fields, so any
 * thread sees the latest instance once it has been set. YouDaoOptions can be swapped with a setter
 * that ignores null. The NativeDownloadOptions instance is created once and never replaced;
 * callers change it through its setters. NativeDownloadOptions builds every download path from the
 * application context that YoudaoSDK.init stored.
 */
package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.other.ApkDownloadConfig;
import com.zaldenix.sdk.common.YouDaoOptions;

import java.io.File;

/**
 * The SDK's global options.
 */
public class YouDaoAd {
    /**
     * Starts with a default instance, and setYouDaoOptions skips null, so getYouDaoOptions never
     * returns null.
     */
    private static volatile YouDaoOptions sOptions = new YouDaoOptions();
    private static volatile NativeDownloadOptions sNativeDownloadOptions = new NativeDownloadOptions();

    public static YouDaoOptions getYouDaoOptions() {
        return sOptions;
    }

    public static void setYouDaoOptions(YouDaoOptions options) {
        if (options != null) {
            sOptions = options;
        }
    }

    public static NativeDownloadOptions getNativeDownloadOptions() {
        return sNativeDownloadOptions;
    }

    /**
     * How apk (and video) downloads started by ads behave: where their files go, the notification
     * icons and the tips shown.
     */
    public static class NativeDownloadOptions implements ApkDownloadConfig {
        /**
         * On by default; stays on until setConfirmDialogEnabled(false) is called.
         */
        private boolean confirmDialogEnabled = true;

        @Override
        public boolean isConfirmDialogEnabled() {
            return confirmDialogEnabled;
        }

        public void setConfirmDialogEnabled(boolean enabled) {
            confirmDialogEnabled = enabled;
        }

        @Override
        public String getApkDownloadPath() {
            Context context = YoudaoSDK.getApplicationContext();
            // Ends in a separator so the file getters can append a bare name, giving
            // "<filesDir>/youdao_download/". Reads the context stored by YoudaoSDK.init, so it
            // needs init to have run first.
            return new File(context.getFilesDir(), "youdao_download").getAbsolutePath() + File.separator;
        }

        @Override
        public String getApkFilePath(String name) {
            // The final file and its temp file share one directory: getApkFilePath("game") gives
            // ".../youdao_download/game.apk".
            return getApkDownloadPath() + name + ".apk";
        }

        @Override
        public String getApkTempPath(String name) {
            // Same name with ".tmp", e.g. ".../youdao_download/game.tmp", kept beside the final
            // apk.
            return getApkDownloadPath() + name + ".tmp";
        }

        @Override
        public int getIconResId() {
            return android.R.drawable.stat_sys_download_done;
        }

        @Override
        public int getSmallIconResId() {
            return android.R.drawable.stat_sys_download;
        }

        @Override
        public String getStartTips() {
            return "Download started";
        }

        @Override
        public String getFailTips() {
            return "Download failed";
        }

        @Override
        public String getFailNotWiFiTips() {
            return "Download paused: no Wi-Fi";
        }

        @Override
        public String getNetworkOutTip() {
            return "No network";
        }

        @Override
        public String getTaskDownloading() {
            return "Already downloading";
        }
    }
}
