/*
 * Fetches pages of doings through DataManager.getNewDoings and feeds them to MyActionMvpView,
 * driving its swipe indicator and endless scrolling. Both loads share one Disposable: each
 * disposes the last one before starting, and detachView disposes it as well, so at most one load
 * is pending. initDoings always asks for page 1; loadMoreDoings takes its page from the caller,
 * which keeps count.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

/**
 * Loads a user's doings page by page for MyActionMvpView. A refresh drops a pending load-more.
 */
public class MyActionPresenter extends BasePresenter<MyActionMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * The one pending request; any new load cancels it, so a load-more also drops a refresh still
     * under way.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        // Cancels the pending load before detaching, so its result is never delivered to this
        // view.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * Reloads page 1; endless loading stays on only after a full page.
     */
    public void initDoings(int userId, int myId, String find, int pageCount, String feeds) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getNewDoings(userId, myId, 1, pageCount, find, feeds)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSwipe(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(doings -> {
                    if (isViewAttached()) {
                        getMvpView().setSwipe(false);
                        getMvpView().onInitDoingsLoaded(doings);
                        // The page is full when its size reaches pageCount: with 20, a page of 20
                        // keeps endless loading on and 13 turns it off. A full last page leaves it
                        // on, and the next load, finding an empty page, turns it off.
                        getMvpView().setRecyclerEndless(doings.size() >= pageCount);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setSwipe(false);
                        // On failure endless loading stays off, so only another refresh loads
                        // again.
                        getMvpView().showToast("获取数据失败，请稍后再试!");
                    }
                });
    }

    /**
     * Fetches page; endless loading is off while it loads and after a short page.
     */
    public void loadMoreDoings(int userId, int myId, final int page, String find, int pageCount, String feeds) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getNewDoings(userId, myId, page, pageCount, find, feeds)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(doings -> {
                    if (isViewAttached()) {
                        // An empty page is not passed on; the view hears of the page only when it
                        // has items.
                        if (doings.size() > 0) {
                            getMvpView().onMoreDoingsLoaded(doings, page);
                        }
                        getMvpView().setRecyclerEndless(doings.size() >= pageCount);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        // After a failed page endless loading comes back on, so scrolling further
                        // retries the same page.
                        getMvpView().setRecyclerEndless(true);
                        getMvpView().showToast("获取数据失败，请稍后再试!");
                    }
                });
    }
}
