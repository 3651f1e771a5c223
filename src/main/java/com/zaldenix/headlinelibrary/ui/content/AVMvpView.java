/*
 * Audio and video content screen callbacks, adding to ContentMvpView an uploaded study record's
 * gain and refreshed like counts.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.StudyGain;

/**
 * 头条音视频view
 */
interface AVMvpView extends ContentMvpView {

    void onStudyRecordUploaded(StudyGain gain);

    void onLikeInfoUpdated(Headline headline, String myAgree, String agreeCount);
}
