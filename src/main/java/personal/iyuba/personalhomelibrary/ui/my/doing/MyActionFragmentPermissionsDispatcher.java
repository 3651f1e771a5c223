/*
 * Runs permission-gated actions for MyActionFragment: storage write for saving and phone-state
 * read for sharing. If the permission is already held, it calls the fragment's requestWrite or
 * requestShare at once. Otherwise it stores a pending request holding the item holder and asks the
 * system. When the result arrives, it either grants that pending request or calls the matching
 * denied method. The fragment must forward onRequestPermissionsResult here, or the pending request
 * never completes.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class MyActionFragmentPermissionsDispatcher {
    /**
     * The two request codes must differ so each result reaches its own pending request in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_REQUESTSHARE = 8;

    private static final int REQUEST_REQUESTWRITE = 9;

    private static final String[] PERMISSION_REQUESTSHARE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_REQUESTWRITE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static slots keep at most one pending request per permission. A second request made before
     * the result arrives replaces the first one and its holder.
     */
    private static GrantableRequest PENDING_REQUESTSHARE;

    private static GrantableRequest PENDING_REQUESTWRITE;

    private MyActionFragmentPermissionsDispatcher() {
    }

    static void requestWriteWithPermissionCheck(MyActionFragment target, DoingAdapter.BaseDoingHolder holder) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTWRITE)) {
            target.requestWrite(holder);
        } else {
            // The pending request holds the fragment weakly, so this static field does not keep
            // the fragment alive.
            PENDING_REQUESTWRITE = new MyActionFragmentRequestWritePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
        }
    }

    static void requestShareWithPermissionCheck(MyActionFragment target, DoingAdapter.BaseDoingHolder holder) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTSHARE)) {
            target.requestShare(holder);
        } else {
            PENDING_REQUESTSHARE = new MyActionFragmentRequestSharePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }
    }

    static void onRequestPermissionsResult(MyActionFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTSHARE:
                // Continues only if every requested permission was granted. If the permission was
                // granted but nothing is pending, nothing runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTSHARE != null) {
                        PENDING_REQUESTSHARE.grant();
                    }
                } else {
                    target.requestShareDenied();
                }
                // Cleared in both branches so a later result cannot replay this request.
                PENDING_REQUESTSHARE = null;
                break;
            case REQUEST_REQUESTWRITE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTWRITE != null) {
                        PENDING_REQUESTWRITE.grant();
                    }
                } else {
                    target.requestWriteDenied();
                }
                PENDING_REQUESTWRITE = null;
                break;
            // Request codes not issued by this class are ignored.
            default:
                break;
        }
    }

    /**
     * Carries the holder across the permission dialog. Each method does nothing if the fragment
     * has already been collected.
     */
    private static final class MyActionFragmentRequestSharePermissionRequest implements GrantableRequest {
        private final WeakReference<MyActionFragment> weakTarget;

        private final DoingAdapter.BaseDoingHolder holder;

        private MyActionFragmentRequestSharePermissionRequest(MyActionFragment target, DoingAdapter.BaseDoingHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            MyActionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Asks again with the same code, so the answer returns through
            // onRequestPermissionsResult like the first request.
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }

        @Override
        public void cancel() {
            MyActionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Reports the denial to the fragment instead of running the share.
            target.requestShareDenied();
        }

        @Override
        public void grant() {
            MyActionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestShare(holder);
        }
    }

    /**
     * Mirrors the share request for storage write, calling requestWrite or requestWriteDenied on
     * the fragment instead.
     */
    private static final class MyActionFragmentRequestWritePermissionRequest implements GrantableRequest {
        private final WeakReference<MyActionFragment> weakTarget;

        private final DoingAdapter.BaseDoingHolder holder;

        private MyActionFragmentRequestWritePermissionRequest(MyActionFragment target, DoingAdapter.BaseDoingHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            MyActionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Re-asks with the write code so the result is matched to PENDING_REQUESTWRITE.
            target.requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
        }

        @Override
        public void cancel() {
            MyActionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestWriteDenied();
        }

        @Override
        public void grant() {
            MyActionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestWrite(holder);
        }
    }
}
