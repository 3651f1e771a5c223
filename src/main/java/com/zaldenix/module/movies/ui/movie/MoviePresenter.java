/*
 * Loads dramas for MovieMvpView, trying the remote source first and falling back to the local
 * database. A successful remote fetch is written to the database. When asked, it replaces the old
 * rows and records the update time; otherwise it just saves them. A remote error becomes an empty
 * list, and an empty remote result leads to a read of the local table. The view therefore gets
 * remote data, local data or a no-data message. One Disposable tracks the current request and is
 * disposed when a new request starts or in detachView.
 */
package com.zaldenix.module.movies.ui.movie;

import com.zaldenix.module.movies.data.DataManager;
import com.zaldenix.module.movies.data.local.InfoHelper;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.DramaInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class MoviePresenter extends BasePresenter<MovieMvpView> {

    private final DataManager mDataManager;
    private final DBManager mDBManager;
    private final InfoHelper mInfoHelper;

    private Disposable mSubscription;

    public MoviePresenter(DBManager dbManager) {
        mDataManager = DataManager.getInstance();
        mDBManager = dbManager;
        mInfoHelper = InfoHelper.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mSubscription);
    }

    private Single<List<DramaInfo>> getLocalData() {
        return Single.create(emitter -> {
            List<DramaInfo> dramas = mDBManager.findAllDrama();
            emitter.onSuccess(dramas);
        });
    }

    /**
     * needReplace chooses between replaceDramas plus a new update time, and saveDramas. Both run
     * only after a remote success, so a failed fetch leaves the day check in MovieActivity true
     * for the next request.
     */
    private Single<List<DramaInfo>> getRemoteData(final boolean needReplace) {
        Single<List<DramaInfo>> single = mDataManager.getDramas()
                .doOnSuccess(new Consumer<List<DramaInfo>>() {
                    @Override
                    public void accept(List<DramaInfo> dramas) throws Exception {
                        if (needReplace) {
                            mDBManager.replaceDramas(dramas);
                            // MovieActivity compares against this timestamp to decide whether the
                            // next request replaces the stored dramas.
                            mInfoHelper.putLastDramaUpdateTime(new Date());
                        } else {
                            mDBManager.saveDramas(dramas);
                        }
                    }
                }).onErrorReturn(new Function<Throwable, List<DramaInfo>>() {
                    @Override
                    public List<DramaInfo> apply(Throwable throwable) throws Exception {
                        Timber.w(throwable);
                        // An empty list here is what makes getData fall back to the local data.
                        return new ArrayList<>();
                    }
                });
        return single;
    }

    public void getData(boolean needReplace) {
        // Disposes a request that is still running, for example when a pull-to-refresh starts
        // during the initial load.
        RxUtil.dispose(mSubscription);
        mSubscription = getRemoteData(needReplace).flatMap(new Function<List<DramaInfo>, Single<List<DramaInfo>>>() {
            @Override
            public Single<List<DramaInfo>> apply(List<DramaInfo> remoteDramas) throws Exception {
                // For example, a network error gives an empty list, so the database contents are
                // shown instead, while a remote list of 20 dramas is passed on unchanged.
                if (remoteDramas.size() > 0) {
                    return Single.just(remoteDramas);
                } else {
                    return getLocalData();
                }
            }
        }).compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<DramaInfo>>() {
                    @Override
                    public void accept(List<DramaInfo> dramas) throws Exception {
                        if (isViewAttached()) {
                            // The refresh spinner is stopped on every outcome, including empty
                            // data and errors.
                            getMvpView().onRefreshComplete();
                            if (dramas.size() > 0) {
                                getMvpView().onDataLoaded(dramas);
                            } else {
                                // Reached when both the remote and the local source returned
                                // nothing.
                                getMvpView().showMessage("暂无最新数据。");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Remote errors were already turned into an empty list, so errors reaching
                        // here come from the database read in getLocalData.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onRefreshComplete();
                            getMvpView().showMessage("获取失败!");
                        }
                    }
                });

    }
}
