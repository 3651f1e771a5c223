/*
 * Runs RegistByPhoneActivity's permissionRequst only once three runtime permissions are held;
 * otherwise it asks the system for them, and the activity must pass the result to
 * onRequestPermissionsResult, which then calls permissionRequst or permissionDenied.
 */
package com.zaldenix.core.common.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RegistByPhoneActivityPermissionsDispatcher {

    /**
     * Tags the request so its result can be matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONREQUST = 3;

    private static final String[] PERMISSION_PERMISSIONREQUST = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};

    private RegistByPhoneActivityPermissionsDispatcher() {

    }

    static void permissionRequstWithPermissionCheck(@NonNull RegistByPhoneActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONREQUST)) {
            target.permissionRequst();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONREQUST, REQUEST_PERMISSIONREQUST);
        }
    }

    /**
     * Results with any other request code reach the default branch and are ignored.
     */
    static void onRequestPermissionsResult(@NonNull RegistByPhoneActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONREQUST:
                // A single refused permission in grantResults sends the flow to permissionDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionRequst();
                } else {
                    target.permissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
