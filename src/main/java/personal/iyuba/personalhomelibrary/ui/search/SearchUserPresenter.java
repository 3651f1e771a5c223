/*
 * Runs user searches through the shared DataManager and drives a SearchUserMvpView through its
 * loading, result and error states. getSearchUserResult always asks for page 1 and resets the list
 * UI, while loadMoreSearchResult asks for a given page and appends to it. Both methods share one
 * Disposable and pass it to RxUtil.dispose before replacing it, and detachView disposes it too.
 * Every view call is guarded by isViewAttached, so a result that arrives after detach changes
 * nothing.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.SearchUserItem;

import timber.log.Timber;

public class SearchUserPresenter extends BasePresenter<SearchUserMvpView>{

    /**
     * Singleton data source, the same one CardPresenter uses.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds only the latest search subscription, whether it came from a new search or from a
     * load-more.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after detach stops an in-flight request from working for a view that is gone.
        RxUtil.dispose(mDisposable);
    }

    /**
     * oldEndlessState is what the caller had before this search; it is put back only if the
     * request fails, so a failed new search leaves paging as it was.
     */
    public void getSearchUserResult(int userId, String keyWord, int type,
                                    int pageSize, boolean oldEndlessState) {
        RxUtil.dispose(mDisposable);
        // A new search always starts at page 1, whatever page the caller had reached.
        mDisposable = mDataManager.searchUser(userId, keyWord, type, 1, pageSize)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This runs when the request is subscribed, before any result. Endless
                        // loading is switched off first so that scrolling cannot start a load-more
                        // against the old keyword while the new search runs.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                            getMvpView().setRecyclerVisible(false);
                            getMvpView().setHint(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<SearchUserItem>>() {
                    @Override
                    public void accept(List<SearchUserItem> searchUserItemList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // On an empty list the recycler stays hidden, the hint stays shown and
                            // endless loading stays off, so no further pages are requested.
                            if (searchUserItemList.size() > 0) {
                                getMvpView().setHint(false);
                                getMvpView().setRecyclerVisible(true);
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onSearchDataLoaded(searchUserItemList);
                            } else {
                                getMvpView().showMessage("查无结果!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showMessage("查找失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * pageNumber is passed through unchanged to onMoreDataLoaded so the view can tell which page
     * the items belong to.
     */
    public void loadMoreSearchResult(final int userId, final String keyWord, final int type,
                                     final int pageNumber, int pageSize) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.searchUser(userId, keyWord, type, pageNumber, pageSize)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            // Turning endless off while a page loads keeps the scroll listener
                            // from asking for the same page twice.
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<SearchUserItem>>() {
                    @Override
                    public void accept(List<SearchUserItem> searchUserItemList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            if (searchUserItemList.size() > 0) {
                                getMvpView().onMoreDataLoaded(searchUserItemList, pageNumber);
                                // Endless is switched on again only after a non-empty page, so an
                                // empty page ends paging for this keyword.
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().showMessage("加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // Unlike a failed new search, a failed page load always switches
                            // endless back on, so scrolling again retries that page.
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showMessage("加载失败，请稍后重试");
                        }
                    }
                });
    }

}
