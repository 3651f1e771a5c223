/*
 * Reports whether the app currently holds a given runtime permission, choosing the check by the
 * app's target SDK.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

public class PermissionUtil {

    /**
     * 检测对应权限是否有权申请
     **/
    public static boolean hasPermission(@NonNull Context context,
                                        @NonNull String permission) {
        // If the package lookup fails, targetVersion stays 0 and the PermissionChecker branch is
        // used.
        int targetVersion = 0;
        int permissionVersion = 23;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetVersion = info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Targets of 23 or higher use the plain runtime check. Older targets go through
        // PermissionChecker, which also consults app-op state.
        if (targetVersion >= permissionVersion) {
            return context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }
    }
}
