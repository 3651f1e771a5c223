/*
 * Puts downloads from SearchTypeActivity behind the external storage write permission.
 * requestDownloadWithPermissionCheck runs the download at once if the permission is held.
 * Otherwise it stores a pending request in a static field and asks the system.
 * onRequestPermissionsResult, forwarded from the activity, then grants or denies that pending
 * request and clears it.
 */
package com.zaldenix.module.headlinesearch.ui;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SearchTypeActivityPermissionsDispatcher {
    private static final String[] PERMISSION_REQUESTDOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_REQUESTDOWNLOAD = 0;

    /**
     * Only one request can be pending. A second request made before the result arrives replaces
     * the first.
     */
    private static GrantableRequest PENDING_REQUESTDOWNLOAD;

    private SearchTypeActivityPermissionsDispatcher() { }

    static void requestDownloadWithPermissionCheck(SearchTypeActivity target, SearchTypeAdapter.SearchHolder holder) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTDOWNLOAD)) {
            target.requestDownload(holder);
        } else {
            // The request is stored before asking, because the outcome arrives later through
            // onRequestPermissionsResult.
            PENDING_REQUESTDOWNLOAD = new SearchTypeActivityRequestDownloadPermissionRequest(target, holder);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTDOWNLOAD, REQUEST_REQUESTDOWNLOAD);
        }
    }

    static void onRequestPermissionsResult(SearchTypeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTDOWNLOAD:
            // Every entry must be granted. If the permission is granted but nothing is pending,
            // nothing runs. In both cases the pending request is cleared afterwards.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PENDING_REQUESTDOWNLOAD != null) {
                    PENDING_REQUESTDOWNLOAD.grant();
                }
            } else {
                target.onDownloadDenied();
            }
            PENDING_REQUESTDOWNLOAD = null;
                break;
            default:
                break;
        }
    }

    private static final class SearchTypeActivityRequestDownloadPermissionRequest implements GrantableRequest {
        /**
         * The activity is held weakly so the static pending request does not keep it reachable. If
         * the activity has been collected, each callback below returns without doing anything.
         */
        private final WeakReference<SearchTypeActivity> weakTarget;

        private final SearchTypeAdapter.SearchHolder holder;

        private SearchTypeActivityRequestDownloadPermissionRequest(SearchTypeActivity target, SearchTypeAdapter.SearchHolder holder) {
            this.weakTarget = new WeakReference<>(target);
            this.holder = holder;
        }

        @Override
        public void proceed() {
            SearchTypeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTDOWNLOAD, REQUEST_REQUESTDOWNLOAD);
        }

        @Override
        public void cancel() {
            SearchTypeActivity target = weakTarget.get();
            if (target == null) return;
            target.onDownloadDenied();
        }

        @Override
        public void grant() {
            SearchTypeActivity target = weakTarget.get();
            if (target == null) return;
            target.requestDownload(holder);
        }
    }
}
