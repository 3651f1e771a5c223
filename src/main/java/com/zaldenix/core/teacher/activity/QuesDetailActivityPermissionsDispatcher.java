/*
 * Runs QuesDetailActivity's switchToVoice only when RECORD_AUDIO is held, and otherwise asks the
 * system for it under request code 1. The activity must pass its permission result to
 * onRequestPermissionsResult, which then runs switchToVoice or, on refusal, calls
 * recordSoundDenied.
 */
package com.zaldenix.core.teacher.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QuesDetailActivityPermissionsDispatcher {
  private static final int REQUEST_SWITCHTOVOICE = 1;

  private static final String[] PERMISSION_SWITCHTOVOICE = new String[] {"android.permission.RECORD_AUDIO"};

  private QuesDetailActivityPermissionsDispatcher() {
  }

  static void switchToVoiceWithPermissionCheck(QuesDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SWITCHTOVOICE)) {
      target.switchToVoice();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SWITCHTOVOICE, REQUEST_SWITCHTOVOICE);
    }
  }

  static void onRequestPermissionsResult(QuesDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SWITCHTOVOICE:
        // An empty result array, such as from an interrupted request, is treated as not granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.switchToVoice();
        } else {
          target.recordSoundDenied();
        }
        break;
      // Results for other request codes are ignored here.
      default:
        break;
    }
  }
}
