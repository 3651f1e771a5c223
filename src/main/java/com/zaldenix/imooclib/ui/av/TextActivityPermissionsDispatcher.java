/*
 * Gates TextActivity.play behind the read-external-storage permission. If it is already held, play
 * runs at once; otherwise the permission is requested with code 2. onRequestPermissionsResult,
 * forwarded by the activity, then calls play when the grants verify and denied when they do not.
 */
package com.zaldenix.imooclib.ui.av;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TextActivityPermissionsDispatcher {

    private static final int REQUEST_PLAY = 2;

    private static final String[] PERMISSION_PLAY = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private TextActivityPermissionsDispatcher() {
    }

    static void playWithPermissionCheck(TextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PLAY)) {
            target.play();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PLAY, REQUEST_PLAY);
        }
    }

    static void onRequestPermissionsResult(TextActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_PLAY:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.play();
                } else {
                    target.denied();
                }
                break;
        }
    }
}
