/*
 * Declares what an implementer supplies: file paths keyed by a string, two icon resource ids,
 * several tip strings, and a confirm-dialog switch.
 */
package com.youdao.sdk.other;

public interface ApkDownloadConfig {
    String getApkTempPath(String str);

    String getApkDownloadPath();

    String getApkFilePath(String str);

    int getIconResId();

    int getSmallIconResId();

    String getStartTips();

    String getFailTips();

    String getFailNotWiFiTips();

    String getNetworkOutTip();

    String getTaskDownloading();

    boolean isConfirmDialogEnabled();
}
