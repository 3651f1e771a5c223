/*
 * Runs the fragment's playLocal only once the external storage write permission is held. If the
 * permission is already granted it plays at once. Otherwise it saves the path in a pending request
 * and asks the system for the permission. The fragment must pass its permission result to
 * onRequestPermissionsResult, which either replays the saved request or reports the denial.
 */
package com.zaldenix.headlinelibrary.ui.content;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the fragment's permission-gated playLocal: runs it at once if the permissions are held,
 * otherwise parks it and asks the system. The fragment's permission result must be forwarded to
 * onRequestPermissionsResult here.
 */
final class VideoHeadlineFragmentPermissionsDispatcher {

    private static final int REQUEST_PLAYLOCAL = 1;

    /**
     * There is one static slot for the whole app, so a second request made before the first result
     * arrives overwrites the first, and only the later path plays.
     */
    private static GrantableRequest PENDING_PLAYLOCAL;
    private static final String[] PERMISSION_PLAYLOCAL = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private VideoHeadlineFragmentPermissionsDispatcher() {
    }

    /**
     * The fragment must be attached: requireActivity throws IllegalStateException when it is not.
     */
    static void playLocalWithPermissionCheck(VideoHeadlineFragment target, String path) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PLAYLOCAL)) {
            target.playLocal(path);
        } else {
            // The request holds the fragment weakly, so a fragment destroyed while the system
            // dialog is open is not kept alive by this static field.
            PENDING_PLAYLOCAL = new VideoHeadlineFragmentPlayLocalPermissionRequest(target, path);
            target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
        }
    }

    static void onRequestPermissionsResult(VideoHeadlineFragment target, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored, and the pending request is left in place
        // for them.
        if (requestCode == REQUEST_PLAYLOCAL) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PENDING_PLAYLOCAL != null) {
                    PENDING_PLAYLOCAL.grant();
                }
            } else {
                // The denial is reported whether or not a request was pending.
                target.onExternalDenied();
            }
            // The slot is cleared on both grant and denial, so a later result cannot replay an old
            // path.
            PENDING_PLAYLOCAL = null;
        }
    }

    /**
     * Each callback looks up the fragment first and does nothing if it has been collected. grant
     * plays the saved path, cancel reports the denial, and proceed asks the system again with the
     * same request code.
     */
    private static final class VideoHeadlineFragmentPlayLocalPermissionRequest implements GrantableRequest {

        private final WeakReference<VideoHeadlineFragment> weakTarget;
        private final String path;

        private VideoHeadlineFragmentPlayLocalPermissionRequest(VideoHeadlineFragment target, String path) {
            this.weakTarget = new WeakReference<>(target);
            this.path = path;
        }

        @Override
        public void proceed() {
            VideoHeadlineFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
        }

        @Override
        public void cancel() {
            VideoHeadlineFragment target = weakTarget.get();
            if (target == null) return;
            target.onExternalDenied();
        }

        @Override
        public void grant() {
            VideoHeadlineFragment target = weakTarget.get();
            if (target == null) return;
            target.playLocal(path);
        }
    }
}
