/*
 * Lets a save request run only while both READ and WRITE external storage permission are held. If
 * they are, requestWriteWithPermissionCheck calls the activity's requestWrite at once. Otherwise
 * it parks the url in a static pending request and asks the system. onRequestPermissionsResult
 * then grants or denies that request and clears the slot. Only one pending save is kept, so a
 * second request before the answer replaces the first url.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GalleryActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQUESTWRITE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTWRITE = 5;

  /**
   * Static, so it is shared by all GalleryActivity instances; the request inside reaches the
   * activity only through a WeakReference.
   */
  private static GrantableRequest PENDING_REQUESTWRITE;

  private GalleryActivityPermissionsDispatcher() {
  }

  static void requestWriteWithPermissionCheck(GalleryActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITE)) {
      target.requestWrite(url);
    } else {
      PENDING_REQUESTWRITE = new GalleryActivityRequestWritePermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }
  }

  static void onRequestPermissionsResult(GalleryActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTWRITE:
        // Every requested permission must be granted; a single refusal takes the denied branch.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_REQUESTWRITE != null) {
            PENDING_REQUESTWRITE.grant();
          }
        } else {
          target.requestWriteDenied();
        }
        // Cleared on both branches so a later result with the same code cannot replay this url.
        PENDING_REQUESTWRITE = null;
        break;
      default:
        break;
    }
  }

  private static final class GalleryActivityRequestWritePermissionRequest implements GrantableRequest {
    private final WeakReference<GalleryActivity> weakTarget;

    private final String url;

    private GalleryActivityRequestWritePermissionRequest(GalleryActivity target, String url) {
      this.weakTarget = new WeakReference<GalleryActivity>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      GalleryActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }

    @Override
    public void cancel() {
      GalleryActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWriteDenied();
    }

    @Override
    public void grant() {
      // If the activity has already been collected, the grant is dropped without effect.
      GalleryActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWrite(this.url);
    }
  }
}
