/*
 * Puts two SeriesActivity actions, the download check and file playback, behind the
 * external-storage write permission. Each entry method runs its action at once if the permission
 * is held, and otherwise asks the system using its own request code. The activity must forward its
 * permission result to onRequestPermissionsResult here, which matches the code and either runs the
 * action or calls denied. Playback needs a file path that must survive the wait, so it is parked
 * in the static PENDING_PLAYFILE, which holds the activity only weakly, and is cleared once the
 * result arrives.
 */
package com.zaldenix.module.movies.ui.series;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SeriesActivityPermissionsDispatcher {
    /**
     * The request codes are how onRequestPermissionsResult tells the two flows apart, so they must
     * differ from each other and from any other code the activity requests with.
     */
    private static final int REQUEST_CHECKTHENDOWNLOAD = 2;

    private static final String[] PERMISSION_CHECKTHENDOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_PLAYFILE = 3;

    private static final String[] PERMISSION_PLAYFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds at most one waiting playback. A second call before the result arrives replaces the
     * first, so only the latest path is played.
     */
    private static GrantableRequest PENDING_PLAYFILE;

    private SeriesActivityPermissionsDispatcher() {
    }

    static void checkThenDownloadWithPermissionCheck(SeriesActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKTHENDOWNLOAD)) {
            target.checkThenDownload();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKTHENDOWNLOAD, REQUEST_CHECKTHENDOWNLOAD);
        }
    }

    static void playFileWithPermissionCheck(SeriesActivity target, String filePath) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PLAYFILE)) {
            target.playFile(filePath);
        } else {
            PENDING_PLAYFILE = new SeriesActivityPlayFilePermissionRequest(target, filePath);

            ActivityCompat.requestPermissions(target, PERMISSION_PLAYFILE, REQUEST_PLAYFILE);
        }
    }

    /**
     * The download flow stores no state, so on a grant the action is simply called again. Unknown
     * codes fall through to default and are ignored.
     */
    static void onRequestPermissionsResult(SeriesActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKTHENDOWNLOAD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkThenDownload();
                } else {
                    target.denied();
                }
                break;
            case REQUEST_PLAYFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_PLAYFILE != null) {
                        PENDING_PLAYFILE.grant();
                    }
                } else {
                    target.denied();
                }
                // Cleared after both grant and denial, so a finished request cannot fire again on
                // a later result.
                PENDING_PLAYFILE = null;
                break;
            default:
                break;
        }
    }

    /**
     * The weak reference lets the activity be collected while the request waits. Each method does
     * nothing if the activity is already gone.
     */
    private static final class SeriesActivityPlayFilePermissionRequest implements GrantableRequest {
        private final WeakReference<SeriesActivity> weakTarget;
        private final String filePath;

        private SeriesActivityPlayFilePermissionRequest(SeriesActivity target, String filePath) {
            this.weakTarget = new WeakReference<>(target);
            this.filePath = filePath;
        }

        @Override
        public void proceed() {
            SeriesActivity target = weakTarget.get();
            if (target == null) {
                return;
            }

            // Asks again with REQUEST_PLAYFILE, so the answer comes back through the playback
            // branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_PLAYFILE, REQUEST_PLAYFILE);
        }

        @Override
        public void cancel() {
            SeriesActivity target = weakTarget.get();
            if (target == null) {
                return;
            }

            target.denied();
        }

        @Override
        public void grant() {
            SeriesActivity target = weakTarget.get();
            if (target == null) {
                return;
            }

            target.playFile(filePath);
        }
    }
}
