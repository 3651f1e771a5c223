/*
 * Loads the stream types for a user and hands them to the attached view. On failure it hands the
 * view a fallback array instead.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

/**
 * 头条视频presenter
 */
class VideoPresenter extends AVPresenter<VideoMvpView> {

    private Disposable mStreamDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here means a result that arrives after detaching never reaches the view.
        RxUtil.dispose(mStreamDisposable);
    }

    public void getStreamType(int userId) {
        // Any earlier load is cancelled first, so only the latest request's types reach the view.
        RxUtil.dispose(mStreamDisposable);
        mStreamDisposable = mDataManager.getStreamType(userId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) getMvpView().onStreamTypesLoaded(info.getTypes());
                }, throwable -> {
                    Timber.e(throwable);
                    // As in FollowTitlePresenter, a failure still hands the view three types.
                    if (isViewAttached()) getMvpView().onStreamTypesLoaded(new int[]{2, 2, 2});
                });
    }
}
