/*
 * Gates the fragment's share action behind three runtime permissions.
 * requestShareWithPermissionCheck runs the share at once when all three are held. Otherwise it
 * parks the share in a static pending request and asks the system. The fragment must forward its
 * results to onRequestPermissionsResult, which then either replays the parked share or reports
 * denial. The pending request holds the fragment only through a weak reference, so a fragment that
 * has been collected is skipped.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import android.Manifest;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoListFragmentPermissionsDispatcher {

  /**
   * Request code that ties the system's permission result back to this share request.
   */
  private static final int REQUEST_REQUESTSHARE = 19;

  private static final String[] PERMISSION_REQUESTSHARE =
      new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
          Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Only one share can wait at a time, so a second request made before the result arrives replaces
   * the first one's holder.
   */
  private static GrantableRequest PENDING_REQUESTSHARE;

  private VideoListFragmentPermissionsDispatcher() {
  }

  static void requestShareWithPermissionCheck(@NonNull VideoListFragment target,
      VideoListAdapter.VideoListHolder holder) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_REQUESTSHARE)) {
      target.requestShare(holder);
    } else {
      // Stored before asking, so that the result callback can replay the share with this same
      // holder.
      PENDING_REQUESTSHARE = new VideoListFragmentRequestSharePermissionRequest(target, holder);
      target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
    }
  }

  /**
   * Result codes other than the share code are ignored, and the pending request is left untouched
   * for them.
   */
  static void onRequestPermissionsResult(@NonNull VideoListFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTSHARE:
        // The share runs only if every entry in grantResults is granted; otherwise only the denial
        // callback is invoked.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_REQUESTSHARE != null) {
            PENDING_REQUESTSHARE.grant();
          }
        } else {
          target.requestShareDenied();
        }
        // Cleared after both outcomes, so a later result cannot replay a share that was already
        // handled.
        PENDING_REQUESTSHARE = null;
        break;
      default:
        break;
    }
  }

  private static final class VideoListFragmentRequestSharePermissionRequest
      implements GrantableRequest {

    /**
     * The weak reference lets the fragment be collected while the request waits; each callback
     * then returns without doing anything.
     */
    private final WeakReference<VideoListFragment> weakTarget;
    private final VideoListAdapter.VideoListHolder holder;

    private VideoListFragmentRequestSharePermissionRequest(@NonNull VideoListFragment target,
        VideoListAdapter.VideoListHolder holder) {
      this.weakTarget = new WeakReference<>(target);
      this.holder = holder;
    }

    @Override
    public void proceed() {
      VideoListFragment target = weakTarget.get();
      if (target == null) return;
      // proceed asks again with the same permissions and request code, so the answer comes back
      // through onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_REQUESTSHARE, REQUEST_REQUESTSHARE);
    }

    @Override
    public void cancel() {
      VideoListFragment target = weakTarget.get();
      if (target == null) return;
      target.requestShareDenied();
    }

    @Override
    public void grant() {
      VideoListFragment target = weakTarget.get();
      if (target == null) return;
      target.requestShare(holder);
    }
  }
}
