/*
 * The callbacks a mini video content screen receives from its presenter: the feed with its
 * details, the PDF path, handle results and failures, follow changes, credit and study gains, and
 * toasts.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * 小视频内容view
 */
public interface VideoMiniContentMvpView extends MvpView {
    void showToast(String text);

    void onAddCreditFinish(int credit, int totalCredit);

    void onFeedBeanLoaded(FeedInfo feedInfo, List<HeadlineDetail> details);

    void onPdfPathLoaded(String path);

    void onDoingHandleResult(DoingHandleInfo info);

    void onDoingHandleFailed(int handleType);

    void onFollowSucceed(int authorId);

    void onUnfollowSucceed(int authorId);

    void onFollowActionFailed();

    void onStudyRecordUploaded(StudyGain gain);
}
