/*
 * Requests READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and CAMERA as one group for the edit screen.
 * If all three are already held, it calls readPermission straight away; otherwise it asks the
 * system with request code 4. When the answer comes back, it calls readPermission only if every
 * permission was granted and readPermissionDenied otherwise. Results with any other request code
 * are ignored.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditGroupTextActivityPermissionsDispatcher {
    private static final int REQUEST_READPERMISSION = 4;

    private static final String[] PERMISSION_READPERMISSION = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private EditGroupTextActivityPermissionsDispatcher() { }

    static void readPermissionWithPermissionCheck(EditGroupTextActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READPERMISSION)) {
            target.readPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_READPERMISSION, REQUEST_READPERMISSION);
        }
    }

    static void onRequestPermissionsResult(EditGroupTextActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.readPermission();
                } else {
                        target.readPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
