/*
 * Guards three chat actions behind Android runtime permissions: a read action needing phone state,
 * storage and camera, an audio action needing microphone and storage, and a location action
 * needing fine and coarse location. Each check method runs its action at once when every
 * permission in its group is already held. Otherwise it parks the action in a static pending slot
 * and asks the system. The activity must pass its permission result to onRequestPermissionsResult,
 * which matches the request code, runs the parked action or the matching denied handler, and then
 * empties the slot.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.view.View;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ChattingActivityPermissionsDispatcher {
    /**
     * Request codes 1 to 3 tie a system result back to its group, and onRequestPermissionsResult
     * switches on them, so they must stay distinct.
     */
    private static final int REQUEST_READPERMISSION = 1;

    private static final String[] PERMISSION_READPERMISSION = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Holds the read action that is waiting for a result. The field is static, so one slot is
     * shared by every activity instance, and a second request made before the result replaces the
     * first.
     */
    private static GrantableRequest PENDING_READPERMISSION;

    private static final int REQUEST_REQUESTAUDIO = 2;

    private static final String[] PERMISSION_REQUESTAUDIO = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static GrantableRequest PENDING_REQUESTAUDIO;

    private static final int REQUEST_REQUESTLOCAL = 3;

    private static final String[] PERMISSION_REQUESTLOCAL = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static GrantableRequest PENDING_REQUESTLOCAL;

    private ChattingActivityPermissionsDispatcher() {
    }

    /**
     * type is captured in the pending request, so the same argument reaches readPermission once
     * the user grants.
     */
    static void readPermissionWithPermissionCheck(ChattingActivity target, int type) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READPERMISSION)) {
            target.readPermission(type);
        } else {
            PENDING_READPERMISSION = new ChattingActivityReadPermissionPermissionRequest(target, type);
            ActivityCompat.requestPermissions(target, PERMISSION_READPERMISSION, REQUEST_READPERMISSION);
        }
    }

    static void requestAudioWithPermissionCheck(ChattingActivity target, View v) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTAUDIO)) {
            target.requestAudio(v);
        } else {
            PENDING_REQUESTAUDIO = new ChattingActivityRequestAudioPermissionRequest(target, v);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIO, REQUEST_REQUESTAUDIO);
        }
    }

    /**
     * isOnCreat is passed unchanged to requestLocal, whether that runs now or after the grant.
     */
    static void requestLocalWithPermissionCheck(ChattingActivity target, boolean isOnCreat) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCAL)) {
            target.requestLocal(isOnCreat);
        } else {
            PENDING_REQUESTLOCAL = new ChattingActivityRequestLocalPermissionRequest(target, isOnCreat);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCAL, REQUEST_REQUESTLOCAL);
        }
    }

    /**
     * Example: a result with code 2 where every entry is granted calls the stored audio request's
     * grant, which calls requestAudio with the saved View. If any entry is denied,
     * requestAudioDenied runs instead. Codes other than 1 to 3 are ignored.
     */
    static void onRequestPermissionsResult(ChattingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // A null slot means no action is parked, so a grant then does nothing.
                    if (PENDING_READPERMISSION != null) {
                        PENDING_READPERMISSION.grant();
                    }

                } else {
                    target.readPermissionDenied();
                }
                // The slot is cleared on both grant and denial, so a later result with the same
                // code cannot rerun a stale action.
                PENDING_READPERMISSION = null;
                break;
            case REQUEST_REQUESTAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTAUDIO != null) {
                        PENDING_REQUESTAUDIO.grant();
                    }

                } else {
                    target.requestAudioDenied();
                }
                PENDING_REQUESTAUDIO = null;
                break;
            case REQUEST_REQUESTLOCAL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTLOCAL != null) {
                        PENDING_REQUESTLOCAL.grant();
                    }

                } else {
                    target.requestLocalDenied();
                }
                PENDING_REQUESTLOCAL = null;
                break;
            default:
                break;
        }
    }

    /**
     * Parked read action. The activity is held weakly so the static slot does not keep a destroyed
     * activity alive, and every callback does nothing once it has been collected.
     */
    private static final class ChattingActivityReadPermissionPermissionRequest implements GrantableRequest {
        private final WeakReference<ChattingActivity> weakTarget;

        private final int type;

        private ChattingActivityReadPermissionPermissionRequest(ChattingActivity target, int type) {
            this.weakTarget = new WeakReference<>(target);
            this.type = type;
        }

        /**
         * proceed asks for the same permissions again with the same code, so its result comes back
         * through onRequestPermissionsResult. cancel reports denial without asking.
         */
        @Override
        public void proceed() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_READPERMISSION, REQUEST_READPERMISSION);
        }

        @Override
        public void cancel() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            target.readPermissionDenied();
        }

        @Override
        public void grant() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            target.readPermission(type);
        }
    }

    private static final class ChattingActivityRequestAudioPermissionRequest implements GrantableRequest {
        private final WeakReference<ChattingActivity> weakTarget;

        /**
         * The View is held by a strong reference and handed to requestAudio on grant.
         */
        private final View v;

        private ChattingActivityRequestAudioPermissionRequest(ChattingActivity target, View v) {
            this.weakTarget = new WeakReference<>(target);
            this.v = v;
        }

        @Override
        public void proceed() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIO, REQUEST_REQUESTAUDIO);
        }

        @Override
        public void cancel() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            target.requestAudioDenied();
        }

        @Override
        public void grant() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            target.requestAudio(v);
        }
    }

    /**
     * Follows the same pattern as the read request, but carries the isOnCreat flag instead of a
     * type.
     */
    private static final class ChattingActivityRequestLocalPermissionRequest implements GrantableRequest {
        private final WeakReference<ChattingActivity> weakTarget;

        private final boolean isOnCreat;

        private ChattingActivityRequestLocalPermissionRequest(ChattingActivity target, boolean isOnCreat) {
            this.weakTarget = new WeakReference<>(target);
            this.isOnCreat = isOnCreat;
        }

        @Override
        public void proceed() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCAL, REQUEST_REQUESTLOCAL);
        }

        @Override
        public void cancel() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            target.requestLocalDenied();
        }

        @Override
        public void grant() {
            ChattingActivity target = weakTarget.get();
            if (target == null) return;
            target.requestLocal(isOnCreat);
        }
    }
}
