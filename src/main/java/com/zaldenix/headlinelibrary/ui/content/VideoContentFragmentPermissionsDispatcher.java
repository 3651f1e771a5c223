/*
 * Gates local video playback on storage read and write permissions for VideoContentFragment. A
 * call plays at once when both are held. Otherwise it stores a pending request in a static field
 * and has the fragment ask for the permissions. The fragment passes the result back to
 * onRequestPermissionsResult, which replays or drops the request. The pending request holds the
 * fragment weakly, so if the fragment is destroyed in the meantime its methods do nothing.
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
final class VideoContentFragmentPermissionsDispatcher {

    private static final int REQUEST_PLAYLOCAL = 1;

    /**
     * One slot shared by all instances: a second request made before the first result arrives
     * replaces the first.
     */
    private static GrantableRequest PENDING_PLAYLOCAL;
    /**
     * Both permissions must be held to play at once, and both must be granted for the pending
     * request to run.
     */
    private static final String[] PERMISSION_PLAYLOCAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private VideoContentFragmentPermissionsDispatcher() {
    }

    static void playLocalWithPermissionCheck(VideoContentFragment target, String path) {
        // requireActivity throws if the fragment is detached, so call this only while it is
        // attached.
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PLAYLOCAL)) {
            target.playLocal(path);
        } else {
            PENDING_PLAYLOCAL = new VideoContentFragmentPlayLocalPermissionRequest(target, path);
            target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
        }
    }

    static void onRequestPermissionsResult(VideoContentFragment target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PLAYLOCAL) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PENDING_PLAYLOCAL != null) {
                    PENDING_PLAYLOCAL.grant();
                }
            } else {
                // A denial goes to the target passed in here, not to the weakly held one.
                target.onExternalDenied();
            }
            PENDING_PLAYLOCAL = null;
        }
    }

    private static final class VideoContentFragmentPlayLocalPermissionRequest implements GrantableRequest {

        private final WeakReference<VideoContentFragment> weakTarget;
        private final String path;

        private VideoContentFragmentPlayLocalPermissionRequest(VideoContentFragment target, String path) {
            this.weakTarget = new WeakReference<>(target);
            this.path = path;
        }

        @Override
        public void proceed() {
            VideoContentFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
        }

        @Override
        public void cancel() {
            VideoContentFragment target = weakTarget.get();
            if (target == null) return;
            target.onExternalDenied();
        }

        @Override
        public void grant() {
            VideoContentFragment target = weakTarget.get();
            if (target == null) return;
            target.playLocal(path);
        }
    }
}
