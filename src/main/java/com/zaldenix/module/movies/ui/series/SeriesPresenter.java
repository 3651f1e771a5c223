/*
 * Loads and submits data for a series screen and reports results to the attached SeriesMvpView.
 * Episodes and details are read from the local DB first, and DataManager is called only when the
 * local query returns an empty list; the remote result is then saved for next time. Comments
 * always come from the server and are marked with the upvote state stored locally. Each kind of
 * request has one Disposable field. Starting a request disposes the previous one of the same kind,
 * and detachView disposes them all. Every result callback checks isViewAttached before touching
 * the view.
 */
package com.zaldenix.module.movies.ui.series;

import android.os.Build;
import android.util.Pair;

import com.zaldenix.module.movies.data.DataManager;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class SeriesPresenter extends BasePresenter<SeriesMvpView> {
    /**
     * The three comment methods share mCommentDisposable, so starting a refresh or a page load
     * cancels any comment fetch still running.
     */
    private Disposable mEpisodeDisposable;
    private Disposable mDetailDisposable;
    private Disposable mCommentDisposable;
    private Disposable mSendDisposable;
    private Disposable mCreditDisposable;
    private Disposable mUploadDisposable;

    private final DataManager mDataManager = DataManager.getInstance();
    private final DBManager mDBManager;

    /**
     * The DB manager comes from the caller, while DataManager is the shared singleton.
     */
    public SeriesPresenter(DBManager dbManager) {
        mDBManager = dbManager;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after detaching drops pending work. Any callback that still arrives is ignored
        // by its isViewAttached check.
        RxUtil.dispose(mCommentDisposable, mSendDisposable, mDetailDisposable,
                mEpisodeDisposable, mCreditDisposable, mUploadDisposable);
    }

    /**
     * On success, pair.first is passed as the cost and pair.second as the credit added. Failures
     * are only logged and the view is not told.
     */
    public void addCredit(int userId, int voaId, int srId) {
        RxUtil.dispose(mCreditDisposable);
        mCreditDisposable = mDataManager.addCredit(userId, voaId, srId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onAddCreditFinish(pair.first, pair.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });
    }

    /**
     * Single.create postpones the DB query until the chain is subscribed, so it runs under the
     * scheduler that getEpisodes applies, not when the chain is built.
     */
    private Single<List<EpisodeInfo>> getLocalEpisodes(final String seriesId) {
        return Single.create(new SingleOnSubscribe<List<EpisodeInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<EpisodeInfo>> e) throws Exception {
                List<EpisodeInfo> localEpisodes = mDBManager.findEpisodesBySeriesId(seriesId);
                e.onSuccess(localEpisodes);
            }
        });
    }

    private Single<List<EpisodeInfo>> getRemoteEpisodes(String seriesId) {
        return mDataManager.getEpisodes(seriesId).map(new Function<List<EpisodeInfo>, List<EpisodeInfo>>() {
            @Override
            public List<EpisodeInfo> apply(List<EpisodeInfo> episodeInfos) throws Exception {
                // The list is reversed in place before doOnSuccess, so the DB stores the same
                // reversed order that is emitted. For example, server order [e1, e2, e3] is saved
                // and shown as [e3, e2, e1].
                Collections.reverse(episodeInfos);
                return episodeInfos;
            }
        }).doOnSuccess(new Consumer<List<EpisodeInfo>>() {
            @Override
            public void accept(List<EpisodeInfo> episodeInfos) throws Exception {
                mDBManager.saveEpisodes(episodeInfos);
            }
        });
    }

    public void getEpisodes(final String seriesId) {
        RxUtil.dispose(mEpisodeDisposable);
        mEpisodeDisposable = getLocalEpisodes(seriesId)
                .flatMap(new Function<List<EpisodeInfo>, SingleSource<List<EpisodeInfo>>>() {
                    @Override
                    public SingleSource<List<EpisodeInfo>> apply(List<EpisodeInfo> localEpisodes)
                            throws Exception {
                        // A non-empty local list always wins, so this method never refreshes
                        // episodes that are already cached. The server is asked only when the DB
                        // has none.
                        if (localEpisodes.size() > 0) {
                            Timber.i("use local episodes data");
                            return Single.just(localEpisodes);
                        } else {
                            Timber.i("get episodes data from server");
                            return getRemoteEpisodes(seriesId);
                        }
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<EpisodeInfo>>() {
                    @Override
                    public void accept(List<EpisodeInfo> episodeInfoList) throws Exception {
                        if (isViewAttached()) {
                            // An empty list after both sources means the series has no episodes,
                            // and the view gets the not-available error instead of an empty list.
                            if (episodeInfoList.size() > 0) {
                                getMvpView().onEpisodesLoaded(episodeInfoList);
                            } else {
                                getMvpView().showError("抱歉，当前剧集已下架");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showError("获取剧集失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * The local lookup uses id, seriesId and type as the key.
     */
    private Single<List<DetailInfo>> getLocalDetail(final String id, final String seriesId,
                                                    final String type) {
        return Single.create(new SingleOnSubscribe<List<DetailInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<DetailInfo>> e) throws Exception {
                e.onSuccess(mDBManager.getDetails(id, seriesId, type));
            }
        });
    }

    /**
     * The server is asked with userId, id and type only. seriesId is used solely as part of the
     * storage key, so a later getLocalDetail with the same three values finds these rows.
     */
    private Single<List<DetailInfo>> getRemoteDetail(String userId, final String id,
                                                     final String seriesId, final String type) {
        return mDataManager.getDetails(userId, id, type)
                .doOnSuccess(new Consumer<List<DetailInfo>>() {
                    @Override
                    public void accept(List<DetailInfo> detailInfos) throws Exception {
                        mDBManager.insertDetails(detailInfos, id, seriesId, type);
                    }
                });
    }

    public void getDetails(final EpisodeInfo episode, final String userId) {
        RxUtil.dispose(mDetailDisposable);
        mDetailDisposable = getLocalDetail(episode.id, episode.seriesId, episode.type)
                .flatMap(new Function<List<DetailInfo>, SingleSource<List<DetailInfo>>>() {
                    @Override
                    public SingleSource<List<DetailInfo>> apply(List<DetailInfo> localDetails)
                            throws Exception {
                        if (localDetails.size() > 0) {
                            Timber.i("use local detail");
                            return Single.just(localDetails);
                        } else {
                            Timber.i("get detail data from server");
                            return getRemoteDetail(userId, episode.id, episode.seriesId, episode.type);
                        }
                    }
                })
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().resetDetails();
                        }
                    }
                }))
                .subscribe(new Consumer<List<DetailInfo>>() {
                    @Override
                    public void accept(List<DetailInfo> detailInfos) throws Exception {
                        if (isViewAttached()) {
                            // An empty result and any error both fall back to makeStub, so the
                            // view always receives at least one entry.
                            getMvpView().onDetailsLoaded(detailInfos.size() > 0 ? detailInfos : makeStub());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onDetailsLoaded(makeStub());
                        }
                    }
                });
    }

    /**
     * Builds a one-entry list: paragraph "1" with English and Chinese placeholder text saying
     * there is no introduction.
     */
    private List<DetailInfo> makeStub() {
        List<DetailInfo> detailInfos = new ArrayList<>();
        DetailInfo detail = new DetailInfo();
        detail.paraId = "1";
        detail.sentence = "No introduction";
        detail.sentenceCn = "暂无简介";
        detailInfos.add(detail);
        return detailInfos;
    }

    /**
     * Always fetches page 1 and resets the comment list through the scheduler consumer. Unlike
     * getLatestComment, it does not finish the refresh layout.
     */
    public void initComment(String userId, String voaId, int pageSize) {
        RxUtil.dispose(mCommentDisposable);
        mCommentDisposable = mDataManager
                .getComment(voaId, 1, pageSize)
                .compose(applyUpVoteChecker(userId))
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().resetComments();
                        }
                    }
                }))
                .subscribe(new Consumer<Pair<Integer, List<Comment>>>() {
                    @Override
                    public void accept(Pair<Integer, List<Comment>> pair) throws Exception {
                        if (isViewAttached()) {
                            List<Comment> comments = pair.second;
                            if (comments.size() > 0) {
                                // pair.first is the total comment count passed along with the
                                // page.
                                getMvpView().onLatestCommentsLoaded(comments, pair.first);
                            } else {
                                getMvpView().showToast("暂无评论!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("获取评论失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Same page-1 fetch as initComment, but without resetting the list. finishRefreshLayout(true)
     * is called on both success and error, so the pull-to-refresh indicator always stops.
     */
    public void getLatestComment(String userId, String voaId, int pageSize) {
        RxUtil.dispose(mCommentDisposable);
        mCommentDisposable = mDataManager
                .getComment(voaId, 1, pageSize)
                .compose(applyUpVoteChecker(userId))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, List<Comment>>>() {
                    @Override
                    public void accept(Pair<Integer, List<Comment>> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().finishRefreshLayout(true);
                            List<Comment> comments = pair.second;
                            if (comments.size() > 0) {
                                getMvpView().onLatestCommentsLoaded(comments, pair.first);
                            } else {
                                getMvpView().showToast("暂无评论!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().finishRefreshLayout(true);
                            getMvpView().showToast("获取评论失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * pageNumber is sent to the server and handed back to onMoreCommentsLoaded unchanged. An empty
     * page is read as the end of the comments, and finishRefreshLayout(false) ends the load-more
     * state on every outcome.
     */
    public void loadMoreComments(String userId, String voaId, final int pageNumber, int pageSize) {
        RxUtil.dispose(mCommentDisposable);
        mCommentDisposable = mDataManager
                .getComment(voaId, pageNumber, pageSize)
                .compose(applyUpVoteChecker(userId))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, List<Comment>>>() {
                    @Override
                    public void accept(Pair<Integer, List<Comment>> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().finishRefreshLayout(false);
                            List<Comment> comments = pair.second;
                            if (comments.size() > 0) {
                                getMvpView().onMoreCommentsLoaded(comments, pageNumber);
                            } else {
                                getMvpView().showToast("评论加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().finishRefreshLayout(false);
                            getMvpView().showToast("获取评论失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * The waiting dialog is turned on through the scheduler consumer and off again on both success
     * and failure. onSendCommentSucceed is called only after the success toast.
     */
    public void sendComment(String shuoshuoType, int userId, String voaId, String content,
                            String backId) {
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.sendComment(shuoshuoType, userId, voaId, content, backId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showToast("发送成功!");
                            getMvpView().onSendCommentSucceed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showToast("发送失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Build.MODEL sends the device model string along with the record and the given MAC address.
     */
    public void uploadStudyRecord(StudyRecord studyRecord, String macAddress) {
        RxUtil.dispose(mUploadDisposable);
        mUploadDisposable = mDataManager
                .uploadStudyRecord(studyRecord, Build.MODEL, macAddress)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Boolean, Integer>>() {
                    @Override
                    public void accept(Pair<Boolean, Integer> pair) throws Exception {
                        if (isViewAttached()) {
                            // pair.first is the success flag and pair.second the record id. A
                            // false flag shows the same toast as a thrown error.
                            if (pair.first) {
                                getMvpView().onStudyRecordUploaded(pair.second);
                            } else {
                                getMvpView().showToast("提交失败，请稍后再试!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("提交失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Looks up each comment in the DB by uid and comment id and sets isselectzan on the comment
     * objects in place. It then returns the same pair, so the total count passes through
     * unchanged. It costs one DB lookup per comment on the page.
     */
    private SingleTransformer<Pair<Integer, List<Comment>>, Pair<Integer, List<Comment>>>
    applyUpVoteChecker(final String uid) {
        return new SingleTransformer<Pair<Integer, List<Comment>>, Pair<Integer, List<Comment>>>() {
            @Override
            public SingleSource<Pair<Integer, List<Comment>>> apply(Single<Pair<Integer, List<Comment>>> upstream) {
                return upstream.map(new Function<Pair<Integer, List<Comment>>, Pair<Integer, List<Comment>>>() {
                    @Override
                    public Pair<Integer, List<Comment>> apply(Pair<Integer, List<Comment>> pair) throws Exception {
                        for (Comment comment : pair.second) {
                            boolean hasClick = mDBManager.isClickZAN(uid, comment.id);
                            //动态变化isselectzan 的值
                            comment.isselectzan = hasClick;
                        }
                        return pair;
                    }
                });
            }
        };
    }
}
