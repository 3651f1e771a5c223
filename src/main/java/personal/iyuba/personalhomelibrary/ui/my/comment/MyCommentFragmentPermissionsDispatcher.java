/*
 * Lets a comment share run only after three Android permissions are held. When they are already
 * granted, the fragment's requestShare runs at once; otherwise the holder is kept in a static
 * pending request and the system is asked for them. The fragment forwards
 * onRequestPermissionsResult here, and for request code 10 a full grant replays the pending share
 * while any refusal calls requestShareDenied. The pending request is cleared in both cases.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class MyCommentFragmentPermissionsDispatcher {
    private static final int REQUEST_REQUESTSHARE = 10;
    private static final String[] PERMISSION_REQUESTSHARE = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds at most one share waiting for the permission answer; a new request replaces any
     * earlier one.
     */
    private static GrantableRequest PENDING_REQUESTSHARE;

    private MyCommentFragmentPermissionsDispatcher() {
    }

    static void requestShareWithPermissionCheck(@NonNull MyCommentFragment target, CommentListAdapter.CommentHolder holder) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTSHARE)) {
            target.requestShare(holder);
        } else {
            PENDING_REQUESTSHARE = new MyCommentFragmentRequestSharePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }
    }

    static void onRequestPermissionsResult(MyCommentFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTSHARE:
                // Every entry must be granted; a single refusal counts as denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTSHARE != null) {
                        PENDING_REQUESTSHARE.grant();
                    }
                } else {
                    target.requestShareDenied();
                }
                // Cleared after each answer so that a later result cannot replay an old share.
                PENDING_REQUESTSHARE = null;
                break;
            default:
                break;
        }
    }

    private static final class MyCommentFragmentRequestSharePermissionRequest implements GrantableRequest {
        /**
         * Weak so that the pending request does not keep a destroyed fragment alive; once the
         * fragment is collected, proceed, cancel and grant do nothing.
         */
        private final WeakReference<MyCommentFragment> weakTarget;

        private final CommentListAdapter.CommentHolder holder;

        private MyCommentFragmentRequestSharePermissionRequest(@NonNull MyCommentFragment target,  CommentListAdapter.CommentHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            MyCommentFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(MyCommentFragmentPermissionsDispatcher.PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }

        @Override
        public void cancel() {
            MyCommentFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShareDenied();
        }

        @Override
        public void grant() {
            MyCommentFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShare(holder);
        }
    }
}
