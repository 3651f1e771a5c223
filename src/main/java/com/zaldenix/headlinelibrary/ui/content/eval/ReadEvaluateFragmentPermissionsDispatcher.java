/*
 * Gates three fragment actions behind Android runtime permissions: evaluation needs audio
 * recording, and both share actions need phone-state access. Each WithPermissionCheck method runs
 * its action at once when the permission is already held. Otherwise it stores a GrantableRequest
 * in that action's static pending slot and asks the fragment to prompt under that action's request
 * code. The fragment must forward its permission result to onRequestPermissionsResult, which picks
 * the slot by request code, grants or reports denial, and then clears the slot. The slots are
 * static, so they are shared by all fragment instances, and a later request of one kind replaces
 * an earlier one.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import androidx.fragment.app.FragmentActivity;

import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ReadEvaluateFragmentPermissionsDispatcher {

    /**
     * Request codes 1, 2 and 3 must stay distinct, since onRequestPermissionsResult tells the
     * three flows apart only by this code.
     */
    private static final int REQUEST_REQUESTEVALUATE = 1;

    /**
     * Holds the deferred evaluate call and its holder between the prompt and its result; null when
     * nothing is waiting.
     */
    private static GrantableRequest PENDING_REQUESTEVALUATE;
    private static final String[] PERMISSION_REQUESTEVALUATE = new String[]{"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_REQUESTSHARE = 2;

    private static GrantableRequest PENDING_REQUESTSHARE;
    private static final String[] PERMISSION_REQUESTSHARE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_SHAREMERGE = 3;

    private static GrantableRequest PENDING_SHAREMERGE;
    /**
     * Same permission as the share flow but a separate request code, so a share-merge result
     * replays shareMerge with its saved response instead of requestShare.
     */
    private static final String[] PERMISSION_SHAREMERGE = new String[]{"android.permission.READ_PHONE_STATE"};

    private ReadEvaluateFragmentPermissionsDispatcher() {
    }

    /**
     * The check runs against the fragment's host activity, so target must be attached;
     * requireActivity throws otherwise.
     */
    static void requestEvaluateWithPermissionCheck(ReadEvaluateFragment target, EvaluateHolder holder) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_REQUESTEVALUATE)) {
            target.requestEvaluate(holder);
        } else {
            // The pending call is stored before prompting so that the result handler can replay
            // requestEvaluate with this same holder.
            PENDING_REQUESTEVALUATE = new ReadEvaluateFragmentRequestEvaluatePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
        }
    }

    static void requestShareWithPermissionCheck(ReadEvaluateFragment target, EvaluateHolder holder) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_REQUESTSHARE)) {
            target.requestShare(holder);
        } else {
            PENDING_REQUESTSHARE = new ReadEvaluateFragmentRequestSharePermissionRequest(target, holder);
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }
    }

    static void shareMergeWithPermissionCheck(ReadEvaluateFragment target, MergeAudioResponse response) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHAREMERGE)) {
            target.shareMerge(response);
        } else {
            PENDING_SHAREMERGE = new ReadEvaluateFragmentShareMergePermissionRequest(target, response);
            target.requestPermissions(PERMISSION_SHAREMERGE, REQUEST_SHAREMERGE);
        }
    }

    /**
     * grantResults holds one entry per requested permission, and verifyPermissions treats the
     * request as granted only when every entry is granted.
     */
    static void onRequestPermissionsResult(ReadEvaluateFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTEVALUATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Without a stored request, for example after the slot was already cleared, a
                    // grant runs nothing.
                    if (PENDING_REQUESTEVALUATE != null) {
                        PENDING_REQUESTEVALUATE.grant();
                    }
                } else {
                    // Denial is reported to the fragment passed in here, not to the one held by
                    // the pending request.
                    target.requestEvaluateDenied();
                }
                // The slot is cleared on both outcomes, so a later result cannot grant a stale
                // request.
                PENDING_REQUESTEVALUATE = null;
                break;
            case REQUEST_REQUESTSHARE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTSHARE != null) {
                        PENDING_REQUESTSHARE.grant();
                    }
                } else {
                    target.requestShareDenied();
                }
                PENDING_REQUESTSHARE = null;
                break;
            case REQUEST_SHAREMERGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHAREMERGE != null) {
                        PENDING_SHAREMERGE.grant();
                    }
                } else {
                    // A denied share-merge reports through the same requestShareDenied callback as
                    // a plain share.
                    target.requestShareDenied();
                }
                PENDING_SHAREMERGE = null;
                break;
        }
    }

    /**
     * Deferred evaluate call that holds the fragment only weakly, so a waiting prompt does not
     * keep a destroyed fragment alive. Each callback does nothing once the fragment has been
     * collected.
     */
    private static final class ReadEvaluateFragmentRequestEvaluatePermissionRequest implements GrantableRequest {

        private final WeakReference<ReadEvaluateFragment> weakTarget;
        private final EvaluateHolder holder;

        private ReadEvaluateFragmentRequestEvaluatePermissionRequest(ReadEvaluateFragment target, EvaluateHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            // Re-issues the prompt with the same permissions and code, so its result comes back
            // through onRequestPermissionsResult again.
            target.requestPermissions(PERMISSION_REQUESTEVALUATE, REQUEST_REQUESTEVALUATE);
        }

        @Override
        public void cancel() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestEvaluateDenied();
        }

        @Override
        public void grant() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestEvaluate(holder);
        }
    }

    /**
     * Same shape as the evaluate request, replaying requestShare with the holder or reporting
     * requestShareDenied.
     */
    private static final class ReadEvaluateFragmentRequestSharePermissionRequest implements GrantableRequest {

        private final WeakReference<ReadEvaluateFragment> weakTarget;
        private final EvaluateHolder holder;

        private ReadEvaluateFragmentRequestSharePermissionRequest(ReadEvaluateFragment target, EvaluateHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
        }

        @Override
        public void cancel() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShareDenied();
        }

        @Override
        public void grant() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShare(holder);
        }
    }

    /**
     * Same shape again, but it carries a MergeAudioResponse and replays shareMerge; cancel reports
     * through requestShareDenied.
     */
    private static final class ReadEvaluateFragmentShareMergePermissionRequest implements GrantableRequest {

        private final WeakReference<ReadEvaluateFragment> weakTarget;
        private final MergeAudioResponse response;

        private ReadEvaluateFragmentShareMergePermissionRequest(ReadEvaluateFragment target, MergeAudioResponse response) {
            this.weakTarget = new WeakReference<>(target);
            this.response = response;
        }

        @Override
        public void proceed() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHAREMERGE, REQUEST_SHAREMERGE);
        }

        @Override
        public void cancel() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.requestShareDenied();
        }

        @Override
        public void grant() {
            ReadEvaluateFragment target = weakTarget.get();
            if (target == null) return;
            target.shareMerge(response);
        }
    }
}
