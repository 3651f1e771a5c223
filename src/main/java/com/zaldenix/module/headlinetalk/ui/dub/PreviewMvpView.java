/*
 * View callbacks for a dubbing preview screen: toasts from a resource id or text, a share view,
 * loading dialog control, and publish success or failure messages given as resource ids.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import com.zaldenix.module.mvp.MvpView;

interface PreviewMvpView extends MvpView {
    void showToast(int message);

    void showToast(String message);

    void showShareView(String shareString);

    void showShareHideReleaseButton();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showPublishSuccess(int messageRes);

    void showPublishFailure(int messageRes);
}
