/*
 * Loads comment pages and share credit through DataManager as RxJava singles and pushes the
 * results to the attached MyCommentMvpView. getLatest and loadMore share one disposable, so
 * starting either cancels whichever list request is still running, while credit requests keep
 * their own. Each callback first checks that a view is still attached, and detachView disposes
 * both requests.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

public class MyCommentPresenter extends BasePresenter<MyCommentMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;
    private Disposable mCreditDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mCreditDisposable);
    }

    public void getLatest(String topic, int size, int uid, int type) {

        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCommentsList(topic, 1, size, uid, type)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSwipe(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(commentDataBeans -> {
                    if (isViewAttached()) {
                        getMvpView().setSwipe(false);
                        // An empty first page only shows a toast: the list keeps its old rows and
                        // load-more stays off.
                        if (commentDataBeans.size() > 0) {
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().onLatestLoaded(commentDataBeans);
                        } else {
                            getMvpView().showToast("暂无评论!");
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        // After a failure load-more stays off until a later refresh succeeds.
                        getMvpView().setSwipe(false);
                    }
                });

    }

    public void loadMore(String topic, int pageNumber, int size, int uid, int type) {

        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCommentsList(topic, pageNumber, size, uid, type)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(commentDataBeans -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        // An empty page marks the end: load-more stays off, so no further page is
                        // requested until a successful refresh switches it back on.
                        if (commentDataBeans.size() > 0) {
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().onMoreLoaded(commentDataBeans, pageNumber);
                        } else {
                            getMvpView().showToast("全部评论加载完毕!");
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        // After a failure load-more is switched back on, and because the view's
                        // page count was not advanced, the next scroll asks for the same page
                        // again.
                        getMvpView().setRecyclerEndless(true);
                    }
                });
    }

    public void addCredit(int uid, int idIndex, int sceneCode) {

        // Only the latest credit request is kept: a new share cancels one still in flight, and a
        // failure is only logged, so the user sees no toast for it.
        RxUtil.dispose(mCreditDisposable);
        mCreditDisposable = mDataManager.addCredit(uid, idIndex, sceneCode)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(updateScoreInfo -> {
                    if (isViewAttached()) {
                        getMvpView().onShareCreditAdded(updateScoreInfo.creditChange,
                                updateScoreInfo.totalCredit);
                    }
                }, e -> {
                    Timber.e(e);
                    Timber.e("add credit failed.");
                });
    }

}
