/*
 * Gates the avatar screen's camera and album actions behind runtime permissions. Each
 * WithPermissionCheck method runs the action at once when the permission is held, and otherwise
 * requests it under its own request code. onRequestPermissionsResult, forwarded from the activity,
 * matches that code and then runs either the action or the denial handler.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UploadImageActivityPermissionsDispatcher {
	/**
	 * The values 17 and 18 only need to differ so the result can be routed back to the right
	 * action.
	 */
	private static final int REQUEST_CAPTURE = 17;

	private static final String[] PERMISSION_CAPTURE = new String[]{"android.permission.CAMERA"};

	private static final int REQUEST_READALBUM = 18;

	private static final String[] PERMISSION_READALBUM = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

	private UploadImageActivityPermissionsDispatcher() {
	}

	static void captureWithPermissionCheck(@NonNull UploadImageActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTURE)) {
			target.capture();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_CAPTURE, REQUEST_CAPTURE);
		}
	}

	static void readAlbumWithPermissionCheck(@NonNull UploadImageActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READALBUM)) {
			target.readAlbum();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_READALBUM, REQUEST_READALBUM);
		}
	}

	static void onRequestPermissionsResult(@NonNull UploadImageActivity target, int requestCode,
			@NonNull int[] grantResults) {
		// Codes not issued here fall through and are ignored.
		switch (requestCode) {
			case REQUEST_CAPTURE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.capture();
				} else {
					target.onCameraDenied();
				}
				break;
			case REQUEST_READALBUM:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.readAlbum();
				} else {
					target.onReadExternalDenied();
				}
				break;
			default:
				break;
		}
	}
}
