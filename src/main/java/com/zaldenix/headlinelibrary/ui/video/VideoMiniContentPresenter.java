/*
 * Each view request runs on the IO scheduler helper. Results reach the view only while it is
 * attached. Feed, follow and PDF loads keep disposables that are cancelled on detach. Handle,
 * credit and study record calls keep none, so their results are dropped when the view is gone.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

/**
 * 小视频内容presenter: the feed with its subtitles, likes, reads and shares (handle types 1 agree,
 * 2 disagree, 3 read, 4 share), following the author, the PDF export and the study record.
 */
public class VideoMiniContentPresenter extends BasePresenter<VideoMiniContentMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mFeedDisposable;
    private Disposable mFollowDisposable;
    /**
     * Follow and unfollow share one disposable, so starting either one cancels the other if it is
     * in flight.
     */
    private Disposable mPdfDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mFeedDisposable, mFollowDisposable, mPdfDisposable);
    }

    public void getFeedBean(int uid, String feedId) {
        RxUtil.dispose(mFeedDisposable);
        mFeedDisposable = mDataManager.getFeedBean(uid, feedId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    // The pair carries the feed info first and its detail list second. A failure
                    // is only logged and the view is not told.
                    if (isViewAttached()) getMvpView().onFeedBeanLoaded(pair.first, pair.second);
                }, Timber::e);
    }

    public void doingHandle(final int handleType, int feedId, int uid) {
        // The subscription is not kept. Several handles can run at once, and none of them is
        // cancelled on detach.
        mDataManager.doingHandle(uid, feedId, handleType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) getMvpView().onDoingHandleResult(info);
                }, throwable -> {
                    Timber.e(throwable);
                    // The failed handle type is passed back so the view knows which action failed.
                    if (isViewAttached()) getMvpView().onDoingHandleFailed(handleType);
                });
    }

    public void follow(int uid, final int authorId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.followAuthor(uid, authorId)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) getMvpView().onFollowSucceed(authorId);
                }, this::onFollowFailed);
    }

    public void unfollow(int uid, final int authorId) {
        RxUtil.dispose(mFollowDisposable);
        mFollowDisposable = mDataManager.unfollowAuthor(uid, authorId)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) getMvpView().onUnfollowSucceed(authorId);
                }, this::onFollowFailed);
    }

    private void onFollowFailed(Throwable throwable) {
        Timber.e(throwable);
        if (isViewAttached()) getMvpView().onFollowActionFailed();
    }

    /**
     * An empty path tells the view that the export failed.
     */
    public void getPdfPath(String videoId, int isEnglish, int uid) {
        RxUtil.dispose(mPdfDisposable);
        mPdfDisposable = mDataManager.getMiniPdf(videoId, isEnglish, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(path -> {
                    if (isViewAttached()) getMvpView().onPdfPathLoaded(path);
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) getMvpView().onPdfPathLoaded("");
                });
    }

    public void addCredit(int srId, int uid, int id) {
        // The arguments are passed to DataManager in the order uid, id, srId. The returned pair
        // holds the credit gained first and the total second.
        mDataManager.addCredit(uid, id, srId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) getMvpView().onAddCreditFinish(pair.first, pair.second);
                }, Timber::e);
    }

    public void uploadStudyRecord(StudyRecord record, String deviceId, String type) {
        // A record with uid 0 is not uploaded, and the view gets no callback for it.
        if (record.uid == 0) return;
        mDataManager.uploadStudyRecord(record, deviceId, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    if (isViewAttached()) getMvpView().onStudyRecordUploaded(gain);
                }, Timber::e);
    }
}
