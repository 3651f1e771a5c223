/*
 * Puts two GalleryHandlerActivity actions behind runtime permissions. Sharing a bean needs
 * READ_PHONE_STATE, GET_ACCOUNTS and WRITE_EXTERNAL_STORAGE; saving a url needs READ and WRITE
 * external storage. Each action has its own permission list, request code and static pending slot.
 * A WithPermissionCheck method runs the action at once when all its permissions are held;
 * otherwise it stores the argument in the slot and asks the system. onRequestPermissionsResult
 * picks the slot by request code, grants or denies it, then clears it. A newer request of the same
 * kind replaces an unanswered one.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import personal.zaldenix.personalhomelibrary.data.model.AlbumPictureBean;

final class GalleryHandlerActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQUESTSHARE = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * The share code 6 and the write code 7 differ so the result switch can tell the two answers
   * apart; any other code goes to the default branch and is ignored.
   */
  private static final int REQUEST_REQUESTSHARE = 6;

  /**
   * Static, so it outlives a single activity instance; the stored request reaches the activity
   * only through a WeakReference.
   */
  private static GrantableRequest PENDING_REQUESTSHARE;

  private static final String[] PERMISSION_REQUESTWRITE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTWRITE = 7;

  private static GrantableRequest PENDING_REQUESTWRITE;

  private GalleryHandlerActivityPermissionsDispatcher() {
  }

  static void requestShareWithPermissionCheck(GalleryHandlerActivity target,
      AlbumPictureBean bean) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSHARE)) {
      target.requestShare(bean);
    } else {
      PENDING_REQUESTSHARE = new GalleryHandlerActivityRequestSharePermissionRequest(target, bean);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
    }
  }

  static void requestWriteWithPermissionCheck(GalleryHandlerActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITE)) {
      target.requestWrite(url);
    } else {
      PENDING_REQUESTWRITE = new GalleryHandlerActivityRequestWritePermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }
  }

  static void onRequestPermissionsResult(GalleryHandlerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTSHARE:
        // All requested permissions must be granted; any refusal calls requestShareDenied instead.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_REQUESTSHARE != null) {
            PENDING_REQUESTSHARE.grant();
          }
        } else {
          target.requestShareDenied();
        }
        // Cleared on both branches so a later result with the same code cannot grant this bean
        // again.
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
      default:
        break;
    }
  }

  /**
   * Keeps the bean captured when permission was asked and hands that same bean back to the
   * activity on grant.
   */
  private static final class GalleryHandlerActivityRequestSharePermissionRequest implements GrantableRequest {
    private final WeakReference<GalleryHandlerActivity> weakTarget;

    private final AlbumPictureBean bean;

    private GalleryHandlerActivityRequestSharePermissionRequest(
        GalleryHandlerActivity target, AlbumPictureBean bean) {
      this.weakTarget = new WeakReference<GalleryHandlerActivity>(target);
      this.bean = bean;
    }

    @Override
    public void proceed() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
    }

    @Override
    public void cancel() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      target.requestShareDenied();
    }

    @Override
    public void grant() {
      // If the activity has already been collected, the outcome is dropped without effect.
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      target.requestShare(this.bean);
    }
  }

  /**
   * Same pattern as the share request, but it carries the url to save.
   */
  private static final class GalleryHandlerActivityRequestWritePermissionRequest implements GrantableRequest {
    private final WeakReference<GalleryHandlerActivity> weakTarget;

    private final String url;

    private GalleryHandlerActivityRequestWritePermissionRequest(
        GalleryHandlerActivity target, String url) {
      this.weakTarget = new WeakReference<GalleryHandlerActivity>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE);
    }

    @Override
    public void cancel() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWriteDenied();
    }

    @Override
    public void grant() {
      GalleryHandlerActivity target = weakTarget.get();
      if (target == null) return;
      target.requestWrite(this.url);
    }
  }
}
