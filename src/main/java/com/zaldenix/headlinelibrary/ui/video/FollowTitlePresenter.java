/*
 * Loads the followed-author list, pages of short videos and the stream types from DataManager with
 * RxJava, and hands each result to the attached FollowTitleMvpView. Each kind of request keeps its
 * own Disposable field. A new call passes the old subscription of its kind to RxUtil.dispose
 * before storing its own, so each field holds only the latest request. Each callback that touches
 * the view checks isViewAttached first, and detachView passes all three subscriptions to
 * RxUtil.dispose.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.util.Pair;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.StreamTypeInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import timber.log.Timber;

public class FollowTitlePresenter extends BasePresenter<FollowTitleMvpView> {
    private Disposable mDisposable;
    private Disposable mFollowDisposable;
    private Disposable mStreamDisposable;
    private final DataManager mDataManager;

    public FollowTitlePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // The view is detached first, so any callback that still runs finds isViewAttached false.
        super.detachView();
        RxUtil.dispose(mDisposable, mFollowDisposable, mStreamDisposable);
    }

    public void getFollowAuthor(int userId, String lang) {
        RxUtil.dispose(mFollowDisposable);
        // Asks for page 1 with a page size of 300 and pairs the list with its uid list before
        // delivery. Errors are only logged, and the view is not told, so its author row keeps its
        // earlier content.
        mFollowDisposable = mDataManager.getFollowAuthor(userId, 1, 300, lang)
                .map(new Function<ArrayList<FollowAuthorInfo>, Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>() {
                    @Override
                    public Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>> apply(ArrayList<FollowAuthorInfo> infos) throws Exception {
                        return Pair.create(infos, buildFollowAuthorIds(infos));
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>() {
                    @Override
                    public void accept(Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>> data) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onFollowDataLoaded(data.first, data.second);
                        }
                    }
                }, Timber::e);
    }

    /**
     * Collects each author's uid in list order; an empty author list gives an empty id list.
     */
    private ArrayList<String> buildFollowAuthorIds(ArrayList<FollowAuthorInfo> infos) {
        ArrayList<String> uids = new ArrayList<>();
        for (FollowAuthorInfo info : infos) {
            uids.add(info.uid);
        }
        return uids;
    }

    /**
     * pageNum is final so the callback can pass it back unchanged, and the view uses it to choose
     * between replacing and appending.
     */
    public void getVideoMiniByType(int userId, final int pageNum, final int pageCount, String miniType, String lang) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoMiniByType(userId, pageNum, pageCount, miniType, lang)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<ArrayList<VideoMiniData>>() {
                    @Override
                    public void accept(ArrayList<VideoMiniData> data) throws Exception {
                        if (isViewAttached()) {
                            // The spinner is stopped before the data is delivered.
                            getMvpView().setSwipe(false);
                            getMvpView().onDataLoaded(data, pageNum);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // On failure the spinner is only stopped, so the view's currentPage
                            // stays at the last page that arrived.
                            getMvpView().setSwipe(false);
                        }
                    }
                });
    }

    public void getStreamType(int userId) {
        RxUtil.dispose(mStreamDisposable);
        mStreamDisposable = mDataManager.getStreamType(userId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StreamTypeInfo>() {
                    @Override
                    public void accept(StreamTypeInfo streamTypeInfo) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onStreamTypesLoaded(streamTypeInfo.getTypes());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // When the types can't be loaded, a fixed array is sent instead, so
                            // the view's StreamStrategyManager still receives types.
                            getMvpView().onStreamTypesLoaded(new int[]{2, 2, 2});
                        }
                    }
                });
    }
}
