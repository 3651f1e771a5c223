/*
 * Checks for the share permissions before AlbumFragment shares a video row, and resumes the share
 * once they are granted. requestShareWithPermissionCheck calls requestShare at once when every
 * permission is held; otherwise it stores a pending request and asks the system. The fragment must
 * forward its permission result to onRequestPermissionsResult, which either grants the pending
 * request or reports denial, and then clears it.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * AlbumFragment 分享功能的动态权限请求
 */
final class AlbumFragmentPermissionsDispatcher { private static final int REQUEST_REQUESTSHARE = 0;
    /**
     * All three must be granted before a share proceeds.
     */
    private static final String[] PERMISSION_REQUESTSHARE = new String[]{"android.permission.READ_PHONE_STATE",
            "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Holds at most one pending request, shared across all fragments; a new check replaces any
     * earlier one.
     */
    private static GrantableRequest PENDING_REQUESTSHARE;


    private AlbumFragmentPermissionsDispatcher() {
    }

    static void requestShareWithPermissionCheck(AlbumFragment target, AlbumFragmentVAdapter.VideoListHolder holder) {
        FragmentActivity context = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_REQUESTSHARE)) {
            target.requestShare(holder);
        } else {
            // The holder is kept so the share can resume on the same row after the user answers.
            PENDING_REQUESTSHARE = new AlbumFragmentRequestSharePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }
    }


    static void onRequestPermissionsResult(AlbumFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTSHARE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTSHARE != null) {
                        PENDING_REQUESTSHARE.grant();
                    }
                } else {

                    target.requestShareDenied();

                }
                // Cleared after either outcome, so a later result cannot replay this share.
                PENDING_REQUESTSHARE = null;
                break;
            default:
                break;
        }
    }


    private static final class AlbumFragmentRequestSharePermissionRequest implements GrantableRequest {
        /**
         * Weak, so a pending request does not keep a closed fragment alive; each callback does
         * nothing once the fragment is gone.
         */
        private final WeakReference<AlbumFragment> weakTarget;

        private final AlbumFragmentVAdapter.VideoListHolder holder;

        private AlbumFragmentRequestSharePermissionRequest(AlbumFragment target, AlbumFragmentVAdapter.VideoListHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            AlbumFragment target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer comes back through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }

        @Override
        public void cancel() {
            AlbumFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShareDenied();
        }

        @Override
        public void grant() {
            AlbumFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShare(this.holder);
        }
    }
}
