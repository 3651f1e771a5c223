/*
 * Gates SearchFriend.initLocation behind the fine-location permission: the check call runs it at
 * once when granted, otherwise requests it, and the activity must pass the result to
 * onRequestPermissionsResult to run it or report denial.
 */
package com.zaldenix.core.discover.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SearchFriendPermissionsDispatcher {
    private static final int REQUEST_INITLOCATION = 4;

    private static final String[] PERMISSION_INITLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private SearchFriendPermissionsDispatcher() {
    }

    static void initLocationWithPermissionCheck(SearchFriend target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
            target.initLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
        }
    }

    /**
     * Only REQUEST_INITLOCATION is handled; any denied entry in grantResults leads to
     * initLocationDenied.
     */
    static void onRequestPermissionsResult(SearchFriend target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initLocation();
                } else {
                    target.initLocationDenied();
                }
                break;
            default:
                break;
        }
    }
}
