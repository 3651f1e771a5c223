/*
 * Loads pages of thumb rankings and sends up-votes through DataManager on RxJava, reporting to an
 * attached RankMvpView. Each kind of request keeps one Disposable, and a new request disposes the
 * previous one of the same kind, so only the latest load and the latest vote deliver results. Page
 * 1 shows the swipe-refresh spinner and later pages show the loading view; success and error both
 * clear the indicator. Every callback checks isViewAttached, and detachView disposes both
 * requests.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.headlinetalk.data.model.Rank;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class RankPresenter extends BasePresenter<RankMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mDisposable;

    private Disposable mVoteDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mVoteDisposable);
    }

    public void getRanking(int id, int pageNum, int pageSize, String type) {
        // If a load is still running, its indicators are cleared here, because disposing it below
        // stops its own callbacks from ever hiding them.
        if (mDisposable != null && !mDisposable.isDisposed() && isViewAttached()) {
            getMvpView().setSwipeRefresh(false);
            getMvpView().setLoadingView(false);
        }
        RxUtil.dispose(mDisposable);

        // Page 1 decides which indicator this request shows and clears.
        final boolean isRefresh = pageNum == 1;
        mDisposable = mDataManager
                .getThumbRanking(id, pageNum, pageSize, type)
                .compose(RxUtil.applySingleIoSchedulerWith((Consumer<Disposable>) disposable -> {
                    if (isViewAttached()) {
                        if (isRefresh) {
                            getMvpView().setSwipeRefresh(true);
                        } else {
                            getMvpView().setLoadingView(true);
                        }
                    }
                }))
                .subscribe((Consumer<List<Rank>>) rankings -> {
                    if (isViewAttached()) {
                        if (isRefresh) {
                            getMvpView().setSwipeRefresh(false);
                        } else {
                            getMvpView().setLoadingView(false);
                        }
                        // pageNum is passed back so the view can choose between replacing and
                        // appending.
                        getMvpView().onRankDataLoaded(rankings, pageNum);
                    }
                }, throwable -> {
                    // Failures are logged; the view only gets its indicator cleared and a toast,
                    // and onRankDataLoaded is not called.
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        if (isRefresh) {
                            getMvpView().setSwipeRefresh(false);
                        } else {
                            getMvpView().setLoadingView(false);
                        }
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headlinetalk_request_fail));
                    }
                });
    }

    public void upVote(int id, int uid) {
        // A newer vote replaces any pending one, whose result is then dropped.
        RxUtil.dispose(mVoteDisposable);
        mVoteDisposable = mDataManager.upVoteCircleComment(String.valueOf(id), uid)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe((Action) () -> {
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_upvote_succeed));
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        // The failure toast tells a missing connection apart from other request
                        // errors.
                        if (!HeadlineNetWorkState.isConnectingToInternet(getMvpView().getContext())) {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headlinetalk_please_check_network));
                        } else {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headlinetalk_request_fail));
                        }
                    }
                });
    }
}
