/*
 * Uploads a finished reading record and passes the returned gain to the attached view.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * 头条文章presenter
 */

public class TextPresenter extends ContentPresenter<TextMvpView> {

    public void uploadReadStudyRecord(
            StudyRecord record, int speed, String lessonType, String headlineType) {
        // A uid of 0 means no signed-in user, so nothing is sent.
        if (record.uid == 0) {
            Timber.d("未登录，不进行学习记录提交");
            return;
        }
        // Cancels any upload still running, so only the latest record reports back.
        RxUtil.dispose(mUploadDisposable);
        Timber.i("upload read record, original type: %s, target type: %s", headlineType,
                "headline");
        // Always uploads as type "headline". Reports only while the view is attached; errors are
        // logged.
        mUploadDisposable = mDataManager.uploadReadRecord(record, "headline")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    if (isViewAttached()) {
                        getMvpView().onStudyRecordUploaded(record.wordCount, speed, gain);
                    }
                },
                        Timber::e);
    }

}
