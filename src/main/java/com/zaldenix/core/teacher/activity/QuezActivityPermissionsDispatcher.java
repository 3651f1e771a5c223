/*
 * Gates QuezActivity's setContextMenu behind both WRITE_EXTERNAL_STORAGE and CAMERA, requesting
 * the pair under code 2 when either is missing. The activity passes its permission result back to
 * onRequestPermissionsResult, which reruns setContextMenu if every permission was granted and
 * otherwise calls locationDenied.
 */
package com.zaldenix.core.teacher.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QuezActivityPermissionsDispatcher {
  private static final int REQUEST_SETCONTEXTMENU = 2;

  private static final String[] PERMISSION_SETCONTEXTMENU = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private QuezActivityPermissionsDispatcher() {
  }

  static void setContextMenuWithPermissionCheck(QuezActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETCONTEXTMENU)) {
      target.setContextMenu();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SETCONTEXTMENU, REQUEST_SETCONTEXTMENU);
    }
  }

  static void onRequestPermissionsResult(QuezActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETCONTEXTMENU:
        // A refusal of either of the two permissions is enough to take the denied branch.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setContextMenu();
        } else {
          target.locationDenied();
        }
        break;
      default:
        break;
    }
  }
}
