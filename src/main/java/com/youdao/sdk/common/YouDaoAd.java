package com.youdao.sdk.common;

import com.zaldenix.sdk.common.YouDaoOptions;

/**
 * The SDK's global options.
 */
public class YouDaoAd {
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
     * How apk downloads started by ads behave.
     */
    public static class NativeDownloadOptions {
        private boolean confirmDialogEnabled = true;

        public boolean isConfirmDialogEnabled() {
            return confirmDialogEnabled;
        }

        public void setConfirmDialogEnabled(boolean enabled) {
            confirmDialogEnabled = enabled;
        }
    }
}
