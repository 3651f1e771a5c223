/*
 * Builds and launches a system install intent for a downloaded APK, then reports an install event
 * for the ad when one is given. Above SDK 23 the file is shared through a FileProvider whose
 * authority is the app package name plus ".update.provider", with a read grant. On older versions
 * the file is made world-readable with chmod and passed as a plain file Uri.
 */
package com.yd.saas.s2s.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommClickHelper;

import java.io.File;
import java.io.IOException;

public class ApkUtils {

    /**
     * 安装apk
     */
    public static void installAPk(Context context, File apkFile, AdInfoPoJo adInfo) {
        context.startActivity(getApkInStallIntent(context, apkFile));
        // A null ad info only skips the report; the installer activity has already been started.
        if (adInfo != null) {
            CommClickHelper.getInstance().report(context, adInfo, CommConstant.REPORT_INSTALL_NOTICE);
        }
    }

    public static Intent getApkInStallIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 file Uris cannot be handed to other apps, so a content Uri is used; the
        // provider must be declared with this authority.
        if (Build.VERSION.SDK_INT > 23) {
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(chmodFileUri(apkFile), "application/vnd.android.package-archive");
        }
        return intent;
    }


    /**
     * 授予文件读权限
     */
    private static Uri chmodFileUri(File apkFile) {
        try {
            String[] commands = {"chmod", "644", apkFile.toString()};
            // The process is started without waiting for it to finish; if it cannot start, the
            // error is ignored and the file Uri is still returned.
            new ProcessBuilder(commands).start();
        } catch (IOException e) {

        }
        return Uri.fromFile(apkFile);
    }
}
