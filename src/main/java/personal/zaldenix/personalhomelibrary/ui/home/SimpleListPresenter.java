/*
 * Loads pages of a user's follower or following list through DataManager, converts each page to
 * FollowItem rows with FollowItem.fromFollower or fromFollowing, and pushes them into the attached
 * SimpleListMvpView. The four request methods share one Disposable: each first disposes whatever
 * request is still running, so a refresh and a load-more never deliver results at the same time,
 * and detachView disposes the last one. Refresh methods always ask for page 1 and drive the swipe
 * indicator, while load-more methods ask for the caller's page and only toggle endless scrolling.
 * Every callback checks isViewAttached before touching the view.
 */
package personal.zaldenix.personalhomelibrary.ui.home;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.Follower;
import personal.zaldenix.personalhomelibrary.data.model.Following;

import timber.log.Timber;
import personal.iyuba.personalhomelibrary.ui.home.FollowItem;
import personal.iyuba.personalhomelibrary.ui.home.SimpleListMvpView;

public class SimpleListPresenter extends BasePresenter<SimpleListMvpView> {
    private final DataManager mDataManager;
    /**
     * Holds the single in-flight request. Each request method disposes the previous value before
     * replacing it, and detachView disposes it again.
     */
    private Disposable mDisposable;

    public SimpleListPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposing before super.detachView stops a still-running request from delivering results
        // once the view is gone.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * Reloads the first page. oldEndlessState is the view's endless-scroll flag before this call.
     * The hook below switches endless scrolling off, so the error path restores this value, while
     * success turns it back on only when the page has rows.
     */
    public void getLatestFollower(int uid, int pageSize, boolean oldEndlessState) {
        // Cancels any running refresh or load-more so their results cannot overwrite this page.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getFollower(uid, 1, pageSize)
                .map(new Function<List<Follower>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(@NonNull List<Follower> followers) throws Exception {
                        return FollowItem.fromFollower(followers);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(@NonNull List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // An empty first page leaves endless scrolling off, because the hook
                            // already disabled it and nothing turns it back on. onLatestLoaded is
                            // not called, so the rows already shown stay and only a toast appears.
                            if (followItems.size() > 0) {
                                getMvpView().onLatestLoaded(followItems);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("暂无数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // Restores the flag recorded by the caller. For example, if endless
                            // was true before a failed pull-to-refresh, the list can still page
                            // further.
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Fetches page pageNumber and appends it. pageNumber is final so the success callback can pass
     * it to onMoreLoaded, letting the view record which page it holds. Unlike the refresh methods,
     * this one leaves the swipe indicator alone.
     */
    public void loadMoreFollower(int uid, final int pageNumber, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getFollower(uid, pageNumber, pageSize)
                .map(new Function<List<Follower>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(@NonNull List<Follower> followers) throws Exception {
                        return FollowItem.fromFollower(followers);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(@NonNull List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()) {
                            // An empty page ends paging: endless stays false from the hook, so no
                            // further load-more is triggered and only a toast is shown.
                            if (followItems.size() > 0) {
                                getMvpView().onMoreLoaded(followItems, pageNumber);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("数据加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // After a failure endless scrolling is switched back on, so the next
                            // scroll to the bottom can trigger another load-more.
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Same flow as getLatestFollower, but for the users uid follows, converted with
     * FollowItem.fromFollowing. oldEndlessState and the empty case are handled the same way.
     */
    public void getLatestFollowing(int uid, int pageSize, boolean oldEndlessState) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getFollowing(uid, 1, pageSize)
                .map(new Function<List<Following>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(@NonNull List<Following> followings) throws Exception {
                        return FollowItem.fromFollowing(followings);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(@NonNull List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()){
                            getMvpView().setSwipeRefreshing(false);
                            if (followItems.size() > 0) {
                                getMvpView().onLatestLoaded(followItems);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("暂无数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Following counterpart of loadMoreFollower, with the same page-number passing, end-of-list
     * and retry behaviour.
     */
    public void loadMoreFollowing(int uid, final int pageNumber, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getFollowing(uid, pageNumber, pageSize)
                .map(new Function<List<Following>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(@NonNull List<Following> followings) throws Exception {
                        return FollowItem.fromFollowing(followings);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(@NonNull List<FollowItem> followItems) throws Exception {
                        if (isViewAttached()){
                            if (followItems.size() > 0) {
                                getMvpView().onMoreLoaded(followItems, pageNumber);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showToast("数据加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });

    }

}
