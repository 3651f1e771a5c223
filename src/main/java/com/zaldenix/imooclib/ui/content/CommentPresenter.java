/*
 * Presenter that loads a pack's comments page by page and sends new comments through the shared
 * DataManager, reporting back through the attached CommentMvpView. Page loads share one
 * subscription slot and sends use another; each new request disposes the previous one in its slot,
 * and detachView disposes both. Every callback first checks that a view is still attached, so
 * results that arrive later are dropped. Page 1 results replace the list and re-enable load-more;
 * later pages append, and an empty later page turns load-more off.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class CommentPresenter extends BasePresenter<CommentMvpView> {

    /**
     * Shared by getLatest and loadMore, so starting either one cancels the other's pending
     * request.
     */
    private Disposable mDisposable;
    /**
     * Pending comment send, kept in its own slot so a page load never cancels it.
     */
    private Disposable mSendDisposable;

    private final DataManager mDataManager;

    public CommentPresenter() {
        this.mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mSendDisposable);
    }


    public void getLatest(int pid, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCourseComment(pid, 1, pageSize)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<CourseComment>>() {
                    @Override
                    public void accept(List<CourseComment> data) throws Exception {
                        if (isViewAttached()) {
                            // Stops the spinner before the result is examined, whether or not any
                            // comments came back.
                            getMvpView().setRefreshLayoutFinish(true);

                            if (data.size() > 0) {
                                // Re-enables load-more, which an earlier exhausted paging may have
                                // switched off.
                                getMvpView().setRefreshLayoutEnable(false, true);
                                getMvpView().onLatestLoaded(data);
                            } else {
                                // An empty first page only shows a toast; the view's existing list
                                // and page count stay as they were.
                                getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_no_comment));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setRefreshLayoutFinish(true);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_fetch_data_fail));
                        }
                    }
                });
    }

    public void loadMore(int pid, int pageNumber, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCourseComment(pid, pageNumber, pageSize)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<CourseComment>>() {
                    @Override
                    public void accept(List<CourseComment> data) throws Exception {
                        if (isViewAttached()) {
                            // Passes false so the load-more footer is finished or toggled, not the
                            // refresh header.
                            getMvpView().setRefreshLayoutFinish(false);
                            if (data.size() > 0) {
                                // Hands back pageNumber so the view records it as the last page
                                // loaded.
                                getMvpView().onMoreLoaded(data, pageNumber);
                            } else {
                                // An empty page means there are no more comments, so load-more is
                                // switched off until a later successful refresh turns it back on.
                                getMvpView().setRefreshLayoutEnable(false, false);
                                getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_all_data_fetched));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setRefreshLayoutFinish(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_fetch_data_fail));
                        }
                    }
                });
    }


    public void sendComment(String uid, int pid, String text, String star) {
        // Cancels any unfinished earlier send, so only one send is in flight at a time.
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.sendCourseComment(uid, pid, text, star)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the wait dialog; both result paths below dismiss it before
                        // reporting the outcome.
                        if (isViewAttached()) getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onSendCommentResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onSendCommentResult(false);
                        }
                    }
                });
    }


}
