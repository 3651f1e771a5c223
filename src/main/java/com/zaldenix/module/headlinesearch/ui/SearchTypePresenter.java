/*
 * Runs headline keyword searches against the server and pushes the results to a SearchTypeMvpView.
 * Both search and loadMore go through searchServer, which stores each fetched page in the local
 * headline database before the view sees it. They share one subscription slot, mDisposable, so
 * starting either call cancels whatever request is still running. Detaching the view cancels it as
 * well. Each callback checks that the view is still attached before touching it. search always
 * asks for page 1 and reports whether anything matched. loadMore asks for a given page and turns
 * off pull-up loading once a page comes back empty.
 */
package com.zaldenix.module.headlinesearch.ui;

import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.module.headlinesearch.data.DataManager;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class SearchTypePresenter extends BasePresenter<SearchTypeMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    private final HLDBManager mDBManager = HLDBManager.getInstance();
    /**
     * The single in-flight request shared by search, loadMore and detachView; reassigned on every
     * call.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();

        // Dropping the running request here stops its callbacks from showing a dialog or message
        // on a view that is gone.
        RxUtil.dispose(mDisposable);
    }

    /**
     * Returns the server query with a side step added: doOnSuccess saves the list to the local
     * database before the list is passed on to subscribers. A failed request saves nothing.
     */
    private Single<List<Headline>> searchServer(int userId, String content, int page, int limit,
                                                String category) {
        return mDataManager.searchHeadline(userId, content, page, limit, category)
                .doOnSuccess(new Consumer<List<Headline>>() {
                    @Override
                    public void accept(List<Headline> headlines) throws Exception {
                        mDBManager.saveHeadlines(headlines);
                    }
                });
    }

    public void search(int userId, final String content, int limit, String category) {
        // Cancels any earlier search or load-more first, so results from an older query cannot
        // overwrite the newer one.
        RxUtil.dispose(mDisposable);
        // Page is fixed at 1 here; later pages are fetched through loadMore with the page number
        // the view supplies.
        mDisposable = searchServer(userId, content, 1, limit, category)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<Headline>>() {
                    @Override
                    public void accept(List<Headline> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            // A non-empty list marks the search as having results and delivers it.
                            // An empty list marks it as having none and shows the no-data string
                            // resource instead.
                            if (list.size() > 0) {
                                getMvpView().setSearchResult(true, content);
                                getMvpView().onSearchResultLoaded(content, list);
                            } else {
                                getMvpView().setSearchResult(false, content);
                                getMvpView().showMessage(getMvpView().getContext().getString(
                                        R.string.headline_no_data));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged even if the view has already gone, so failures are
                        // never silently lost.
                        Timber.e(throwable);

                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            // On failure the dialog is closed and a generic retry message is
                            // shown; the result state is left untouched.
                            getMvpView().showMessage("查找失败，请稍后再试!");
                        }

                    }
                });
    }

    /**
     * page is final so the anonymous success consumer can report which page the list belongs to.
     */
    public void loadMore(int userId, String content, final int page, int limit, String category) {
        RxUtil.dispose(mDisposable);
        mDisposable = searchServer(userId, content, page, limit, category)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<Headline>>() {
                    @Override
                    public void accept(List<Headline> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            // Called on both success and error so the pull-up refresh indicator
                            // always stops.
                            getMvpView().setRefreshLayoutFinish(false);
                            if (list.size() > 0) {
                                getMvpView().onMoreDataLoaded(page, list);
                            } else {
                                // An empty page is treated as the end of the results.
                                getMvpView().showMessage("数据加载完毕!");
                                //不可用状态，不能再出发上拉加载更多
                                getMvpView().setRefreshLayoutEnable(false, false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Same cleanup as the success path, but pull-up loading stays enabled
                            // so the user can retry.
                            getMvpView().setWaitingDialog(false);
                            getMvpView().setRefreshLayoutFinish(false);
                            getMvpView().showMessage("加载失败，请稍后再试!");
                        }
                    }
                });
    }
}
