/*
 * Loads an author's videos page by page and follows or unfollows that author through the
 * DataManager singleton, reporting to an attached AuthorVideoMvpView. Each request goes through an
 * RxUtil transformer that is given a hook showing the wait dialog. Both success and error hide the
 * dialog, then pass on the result or report a failure. Every callback checks isViewAttached first,
 * and detachView disposes both pending requests, so a detached view gets no callbacks from them.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.AuthorVideoMiniPack;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class AuthorVideoPresenter extends BasePresenter<AuthorVideoMvpView> {

    private final DataManager mDataManager;
    /**
     * Holds the current video-page request. getVideo disposes it before starting another, so only
     * the latest page's result reaches the view.
     */
    private Disposable mDisposable;
    /**
     * Shared by follow and unfollow: starting either one disposes whichever of the two is still
     * running, so a quick follow then unfollow reports only the unfollow.
     */
    private Disposable mFollowDisposable;

    public AuthorVideoPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mFollowDisposable);
    }

    public void getVideo(int uid, int authorId, int page, int count) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoMiniByAuthor(uid, authorId, page, count)
                .compose(RxUtil.applySingleIoSchedulerWith((Consumer<Disposable>) disposable -> {
                    if (isViewAttached()) getMvpView().setWaitDialog(true);
                }))
                .subscribe((Consumer<AuthorVideoMiniPack>) pack -> {
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                // page is captured from the call's argument, so the view learns
                                // which request this result answers.
                                getMvpView().onDataLoaded(page, pack.data, pack.info, pack.statistic);
                            }
                        },
                        throwable -> {
                            // The error is logged and then reported as a failure for the same
                            // page; no message from the throwable reaches the view.
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                getMvpView().onDataLoadFailed(page);
                            }
                        });
    }

    public void follow(int uid, int authorId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.followAuthor(uid, authorId)
                .compose(RxUtil.applyCompletableIoSchedulerWith((Consumer<Disposable>) disposable -> {
                    if (isViewAttached()) getMvpView().setWaitDialog(true);
                }))
                .subscribe((Action) () -> {
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_follow_succeed));
                                // The toast comes before onFollowSucceed. On failure only a toast
                                // is shown, so the view's follow state changes only on success.
                                getMvpView().onFollowSucceed(authorId);
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_operation_failed));
                            }
                        });
    }

    public void unfollow(int uid, int authorId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.unfollowAuthor(uid, authorId)
                .compose(RxUtil.applyCompletableIoSchedulerWith((Consumer<Disposable>) disposable -> {
                    if (isViewAttached()) getMvpView().setWaitDialog(true);
                }))
                .subscribe((Action) () -> {
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_unfollow_succeed));
                                getMvpView().onUnfollowSucceed(authorId);
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_operation_failed));
                            }
                        });
    }
}
