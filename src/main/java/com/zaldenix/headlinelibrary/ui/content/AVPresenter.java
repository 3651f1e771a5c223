/*
 * Adds the study-record uploads and the like handling of the audio and video screens on top of
 * ContentPresenter. Each call runs on the IO scheduler and answers through AVMvpView. Both upload
 * methods share the inherited mUploadDisposable, so a new upload cancels one still pending.
 * getLikeInfo and giveFive share mLikeDisposable in the same way. A logged-out user (uid 0) never
 * uploads.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

/**
 * 头条音视频presenter
 */
class AVPresenter<T extends AVMvpView> extends ContentPresenter<T> {

    /**
     * One slot for both like calls, so starting either one cancels the other's pending request.
     */
    private Disposable mLikeDisposable;

    @Override
    public void detachView() {
        // The superclass detach runs first, then the pending like request is disposed as well.
        super.detachView();
        RxUtil.dispose(mLikeDisposable);
    }

    public void uploadStudyRecord(StudyRecord record, String deviceId, String headlineType) {
        // uid 0 marks a logged-out user; nothing is sent and no callback fires.
        if (record.uid == 0) {
            Timber.d("未登录，不进行学习记录提交");
            return;
        }
        // Drops any pending upload so only the latest result reaches the view.
        RxUtil.dispose(mUploadDisposable);
        mUploadDisposable = mDataManager.uploadStudyRecord(record, deviceId, headlineType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    // The view may have been detached while the request ran, so it is checked
                    // first.
                    if (isViewAttached()) getMvpView().onStudyRecordUploaded(gain);
                }, Timber::e);
    }

    public void uploadReadStudyRecord(StudyRecord record, String deviceId, String headlineType) {
        if (record.uid == 0) {
            Timber.d("未登录，不进行学习记录提交");
            return;
        }
        RxUtil.dispose(mUploadDisposable);
        // deviceId and headlineType are only logged here; the request itself uses neither of them.
        Timber.i("upload read record, device: %s, original type: %s", deviceId, headlineType);
        // As in TextPresenter, a read record is always sent as type "headline".
        mUploadDisposable = mDataManager.uploadReadRecord(record, "headline")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    if (isViewAttached()) getMvpView().onStudyRecordUploaded(gain);
                }, Timber::e);
    }

    /**
     * Fetches myagree and AgreeCount for the headline and hands them to the view together with the
     * headline they belong to.
     */
    public void getLikeInfo(final Headline headline, int uid) {
        RxUtil.dispose(mLikeDisposable);
        mLikeDisposable = mDataManager.getLikeCounts(headline.id, headline.type, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getMvpView().onLikeInfoUpdated(headline, info.myagree, info.AgreeCount);
                    }
                }, Timber::e);
    }

    /**
     * Sends "agree" or "unagree", keeps the local like flag in step, then reloads the counts.
     */
    public void giveFive(final Headline headline, final String score, final int uid) {
        RxUtil.dispose(mLikeDisposable);
        mLikeDisposable = mDataManager.giveFive(headline.id, headline.type, score, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (LikeInfo.MOD_AGREE.equals(score)) {
                        // The local like record is keyed by the uid as a String and by the
                        // headline id.
                        mHLDBManager.saveClickZan(String.valueOf(uid), headline.id);
                    } else {
                        mHLDBManager.deleteZan(String.valueOf(uid), headline.id);
                    }
                    // Reloads the counts through getLikeInfo, which replaces mLikeDisposable; by
                    // then the giveFive request has already delivered its result.
                    getLikeInfo(headline, uid);
                }, Timber::e);
    }
}
