/*
 * Runs ForgetRequestCode's permissionRequst only when phone-state, external-storage and
 * fine-location permissions are all held, otherwise asking the user for them first. The activity
 * must forward its permission result to onRequestPermissionsResult, which then calls
 * permissionRequst on a full grant or permissionDenied otherwise.
 */
package com.zaldenix.core.common.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ForgetRequestCodePermissionsDispatcher {
  private static final int REQUEST_PERMISSIONREQUST = 0;

  private static final String[] PERMISSION_PERMISSIONREQUST = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};

  private ForgetRequestCodePermissionsDispatcher() {
  }

  static void permissionRequstWithPermissionCheck(ForgetRequestCode target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONREQUST)) {
      target.permissionRequst();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONREQUST, REQUEST_PERMISSIONREQUST);
    }
  }

  static void onRequestPermissionsResult(ForgetRequestCode target, int requestCode,
      int[] grantResults) {
    // Results carrying any other request code are ignored, so neither callback runs for them.
    if (requestCode == REQUEST_PERMISSIONREQUST) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionRequst();
      } else {
       target.permissionDenied();
      }
    }
  }
}
