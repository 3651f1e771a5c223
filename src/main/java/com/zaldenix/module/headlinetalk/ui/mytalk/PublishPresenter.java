/*
 * Loads a user's works for each requested type, tags each work with its type, merges and sorts
 * them, and hands them to the view. It also deletes a set of works by sending their ids as one
 * comma-joined string. Loading and deleting share mDisposable, and each start disposes the
 * previous request, so starting a delete cancels a pending load and the reverse. detachView
 * disposes it as well. Each callback checks isViewAttached before touching the view.
 */
package com.zaldenix.module.headlinetalk.ui.mytalk;

import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class PublishPresenter extends BasePresenter<PublishMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Called after super.detachView, so a result arriving in between already finds the view
        // detached.
        RxUtil.dispose(mDisposable);
    }

    /**
     * Stamps every returned work with the type it was fetched for; the adapter later passes that
     * type to the watch screen.
     */
    private Single<List<DubWork>> getDubWorks(int userId, String type) {
        return mDataManager.getDubbingWorks(userId, type)
                .map(new Function<List<DubWork>, List<DubWork>>() {
                    @Override
                    public List<DubWork> apply(List<DubWork> data) throws Exception {
                        for (DubWork dw :
                                data) {
                            dw.headlineType = type;
                        }
                        return data;
                    }
                });
    }

    // Recursively zips the works of every type from index on into one list.
    private Single<List<DubWork>> getDubWorksByTypes(List<DubWork> data, int userId, ArrayList<String> types, int index) {

        // For types ["a","b"], index 0 zips the index 1 result with the fetch for "a", and index 1
        // zips just(data) with the fetch for "b". The result is data, then the works of b, then
        // the works of a. An empty type list yields the empty starting list unchanged.
        if (index < types.size()) {
            // Single.zip fails as soon as either source fails, so one failing type fails the whole
            // load.
            return Single.zip(getDubWorksByTypes(data, userId, types, index + 1),
                    getDubWorks(userId, types.get(index)), new BiFunction<List<DubWork>, List<DubWork>, List<DubWork>>() {
                        @Override
                        public List<DubWork> apply(List<DubWork> one, List<DubWork> two) throws Exception {
                            // Appends into the left list, which at the bottom of the recursion is
                            // the shared data list, so every type's works land in that one list.
                            one.addAll(two);
                            return one;
                        }
                    });
        } else {
            return Single.just(data);
        }

    }

    public void getDubWorks(int userId, ArrayList<String> types) {
        RxUtil.dispose(mDisposable);
        mDisposable = getDubWorksByTypes(new ArrayList<>(), userId, types, 0)
                .map(new Function<List<DubWork>, List<DubWork>>() {
                    @Override
                    public List<DubWork> apply(List<DubWork> data) throws Exception {
                        // Sorting makes the final order independent of the reversed order produced
                        // by the zip; it needs DubWork to be Comparable.
                        Collections.sort(data);
                        return data;
                    }
                })
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingView(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<DubWork>>() {
                    @Override
                    public void accept(List<DubWork> data) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingView(false);
                            getMvpView().onDataLoaded(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The error path logs and turns the loading view off, and the list keeps
                        // whatever it showed before.
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().setLoadingView(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headlinetalk_request_fail));
                        }
                    }
                });
    }

    public void deleteDubWorks(final List<DubWork> data, int userId) {
        RxUtil.dispose(mDisposable);

        // Ids 5, 9 and 12 become "5,9,12"; an empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (DubWork dw : data) {
            if (ids.length() == 0) {
                ids.append(dw.id);
            } else {
                ids.append(",").append(dw.id);
            }
        }
        mDisposable = mDataManager.deleteReleaseRecords(ids.toString(), userId)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_delete_succeed));
                            // data is the list passed in, which from the fragment is the adapter's
                            // selection list, so the adapter removes exactly the works that were
                            // sent.
                            getMvpView().onDeleteSucceed(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_delete_failed));
                        }
                    }
                });
    }
}
