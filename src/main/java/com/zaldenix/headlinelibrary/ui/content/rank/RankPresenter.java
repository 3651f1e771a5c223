/*
 * Loads one page of the evaluation ranking through DataManager and passes it to the attached
 * RankMvpView, with a wait dialog open while the request runs. Only one request is kept at a time:
 * a new call disposes the previous one, and detachView disposes it too. Every callback checks
 * isViewAttached before touching the view.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.util.Pair;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

/**
 * 评测排行榜数据加载
 *
 */

class RankPresenter extends BasePresenter<RankMvpView> {

    private final DataManager mDataManager;
    /**
     * The request in flight, if any.
     */
    private Disposable mDisposable;

    public RankPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();

        RxUtil.dispose(mDisposable);
    }

    /**
     * start is captured as final so the reply tells the view whether to replace the list (0) or
     * append.
     */
    public void getEvalRankList(int userId, Headline headline, final int start, int pageNum) {
        // Disposing first means a refresh issued while a load-more is pending drops the older
        // reply instead of appending it after the new list.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getEvalRankList(userId, headline, start, pageNum)
                .compose(RxUtil.<Pair<RankUser, List<RankUser>>>applySingleIoSchedulerWith(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isViewAttached()) {
                                    getMvpView().setWaitDialog(true);
                                }
                            }
                        }))
                .subscribe(new Consumer<Pair<RankUser, List<RankUser>>>() {
                    @Override
                    public void accept(Pair<RankUser, List<RankUser>> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // pair.first is the user's own entry and pair.second the page of
                            // entries.
                            getMvpView().onEvalRankListLoaded(start, pair.first, pair.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is logged, the dialog is closed and a retry toast
                        // is shown; the list and the last-page flag stay as they were.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.headline_load_failed_retry));
                        }
                    }
                });
    }
}
