package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.StudyProgress;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Completable;

import timber.log.Timber;

/**
 * Study record upload and local progress shared by the lesson players.
 */
class BaseAVPresenter<V extends BaseAVMvpView> extends BasePresenter<V> {

    protected final DataManager mDataManager = DataManager.getInstance();
    protected final IMoocDBManager mDBManager = IMoocDBManager.getInstance();

    /**
     * The upload outlives the view: records are sent when the screen closes, too.
     */
    public void uploadStudyRecord(StudyRecord record, String deviceId) {
        mDataManager.uploadStudyRecord(record, deviceId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(credit -> {
                    // The screen may be gone by the time the server answers. The credit is then
                    // dropped and not shown.
                    if (isViewAttached()) {
                        getMvpView().onStudyRecordUploaded(credit);
                    }
                }, Timber::e);
    }

    /**
     * Keeps the span and the percentage of the lesson in the local study progress.
     */
    public void saveProgress(StudyRecord record, int percentage) {
        final StudyProgress sp = new StudyProgress();
        sp.uid = record.uid;
        sp.lessonId = record.lessonId;
        // The local store gets an empty string for the lesson name, never null.
        sp.lesson = record.lesson == null ? "" : record.lesson;
        sp.startTime = record.startTime;
        sp.endTime = record.endTime;
        sp.percentage = percentage;
        // Any endFlag other than "1", null included, is stored as 0.
        sp.endFlag = "1".equals(record.endFlag) ? 1 : 0;
        // Written off the main thread; a failure is only logged.
        Completable.fromAction(() -> mDBManager.saveStudyProgress(sp))
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> Timber.i("progress saved: %s", sp), Timber::e);
    }
}
