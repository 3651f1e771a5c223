/*
 * Gates local audio playback on the storage-write permission for AudioContentFragment. A call
 * either plays at once, or stores a pending request in a static field and has the fragment ask for
 * the permission. The fragment must pass its result back to onRequestPermissionsResult, which
 * replays or drops the pending request. The pending request holds the fragment weakly, so if the
 * fragment is destroyed in the meantime its methods do nothing.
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
final class AudioContentFragmentPermissionsDispatcher {

    /**
     * Request code checked in onRequestPermissionsResult; a result with any other code is ignored
     * here.
     */
    private static final int REQUEST_PLAYLOCAL = 1;

    /**
     * One slot shared by every fragment instance: a second request made before the first result
     * arrives replaces the first.
     */
    private static GrantableRequest PENDING_PLAYLOCAL;
    private static final String[] PERMISSION_PLAYLOCAL = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private AudioContentFragmentPermissionsDispatcher() {
    }

    static void playLocalWithPermissionCheck(AudioContentFragment target, String path) {
        // requireActivity throws if the fragment is not attached, so call this only while it is
        // attached.
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PLAYLOCAL)) {
            target.playLocal(path);
        } else {
            PENDING_PLAYLOCAL = new AudioContentFragmentPlayLocalPermissionRequest(target, path);
            target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
        }
    }

    static void onRequestPermissionsResult(AudioContentFragment target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PLAYLOCAL) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PENDING_PLAYLOCAL != null) {
                    PENDING_PLAYLOCAL.grant();
                }
            } else {
                target.onExternalDenied();
            }
            // Cleared after every result for this code, granted or not, so a later result cannot
            // replay an old request.
            PENDING_PLAYLOCAL = null;
        }
    }

    private static final class AudioContentFragmentPlayLocalPermissionRequest implements GrantableRequest {

        private final WeakReference<AudioContentFragment> weakTarget;
        private final String path;

        private AudioContentFragmentPlayLocalPermissionRequest(AudioContentFragment target, String path) {
            this.weakTarget = new WeakReference<>(target);
            this.path = path;
        }

        @Override
        public void proceed() {
            AudioContentFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_PLAYLOCAL, REQUEST_PLAYLOCAL);
        }

        @Override
        public void cancel() {
            AudioContentFragment target = weakTarget.get();
            if (target == null) return;
            target.onExternalDenied();
        }

        @Override
        public void grant() {
            AudioContentFragment target = weakTarget.get();
            if (target == null) return;
            target.playLocal(path);
        }
    }
}
