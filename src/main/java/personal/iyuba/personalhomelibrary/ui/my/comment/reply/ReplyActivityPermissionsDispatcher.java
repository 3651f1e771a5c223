/*
 * Runs the write and share actions of ReplyActivity only after their permissions are held, calling
 * the activity method at once when they already are. Otherwise it asks the system and finishes in
 * onRequestPermissionsResult, which the activity must forward here, since nothing else receives
 * the answer. The write action needs an image path, so that path waits in a static pending request
 * that holds the activity weakly. The share action takes no arguments, so its result simply calls
 * requestShare or requestShareDenied.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ReplyActivityPermissionsDispatcher {

	/**
	 * The two request codes must differ, because onRequestPermissionsResult tells the share
	 * callback from the write callback only by this number.
	 */
	private static final int REQUEST_REQUESTSHARE = 15;

	private static final int REQUEST_REQUESTWRITE = 16;

	private static final String[] PERMISSION_REQUESTSHARE = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private static final String[] PERMISSION_REQUESTWRITE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * Holds the image path for a write request while the system dialog is open. Only one can wait
	 * at a time, so a second write call before the answer replaces the first path.
	 */
	private static GrantableRequest PENDING_REQUESTWRITE;

	private ReplyActivityPermissionsDispatcher() {
	}

	static void requestWriteWithPermissionCheck(ReplyActivity target, String iamge_path) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITE)) {
			target.requestWrite(iamge_path);
		} else {
			// Stored before the system request so that the result callback can find the path to
			// pass to requestWrite.
			PENDING_REQUESTWRITE = new ReplyActivityRequestWritePermissionRequest(target, iamge_path);
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);

		}
	}

	static void requestShareWithPermissionCheck(ReplyActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSHARE)) {
			target.requestShare();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
		}
	}

	static void onRequestPermissionsResult(ReplyActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_REQUESTSHARE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestShare();
				} else {
					target.requestShareDenied();
				}
				break;
			case REQUEST_REQUESTWRITE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					// The pending request can be null if the activity answered a write result that
					// this class did not start; then a grant does nothing.
					if (PENDING_REQUESTWRITE != null) {
						PENDING_REQUESTWRITE.grant();
					}
				} else {
					target.requestWriteDenied();
				}
				// Cleared after both grant and denial so that a later result cannot reuse an old
				// path.
				PENDING_REQUESTWRITE = null;
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps the activity through a WeakReference so the static pending field does not hold it
	 * alive; if it has been collected, proceed, cancel and grant just return.
	 */
	private static final class ReplyActivityRequestWritePermissionRequest implements GrantableRequest {

		private final WeakReference<ReplyActivity> weakTarget;

        private String iamge_path;

		private ReplyActivityRequestWritePermissionRequest(ReplyActivity target, String iamge_path) {
			this.weakTarget = new WeakReference<ReplyActivity>(target);
            this.iamge_path = iamge_path;
		}

		@Override
		public void proceed() {
			ReplyActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
		}

		@Override
		public void cancel() {
			ReplyActivity target = weakTarget.get();
			if (target == null) return;
			target.requestWriteDenied();
		}

		@Override
		public void grant() {
			ReplyActivity target = weakTarget.get();
			if (target == null) return;
			target.requestWrite(iamge_path);
		}
	}
}
