package com.zaldenix.core.me.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UpLoadImagePermissionsDispatcher {
    private static final int REQUEST_TAKEPHOTO = 5;
    private static final String[] PERMISSION_TAKEPHOTO = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    private UpLoadImagePermissionsDispatcher() {
    }

    /**
     * Takes a photo if the storage and camera permissions are granted, otherwise requests them.
     */
    static void takePhotoWithPermissionCheck(UpLoadImage target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Handles the result of the permission request made by takePhotoWithPermissionCheck.
     *
     * @param target     Requesting Activity
     * @param grantResults List of Grant Results
     */
    static void onRequestPermissionsResult(UpLoadImage target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Ties this result to takePhotoWithPermissionCheck, so it must stay equal to the code
            // passed to requestPermissions.
            case REQUEST_TAKEPHOTO:
                // Only a grant of every requested permission takes the photo; a partial grant
                // counts as denied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else {
                    target.takePhotoDenied();
                }
                break;
            // Results of the activity's other requests are ignored here.
            default:
                break;
        }
    }
}
