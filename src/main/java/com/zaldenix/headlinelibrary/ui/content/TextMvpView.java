/*
 * View contract adding a callback for uploaded reading results: word count, speed, gain.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.StudyGain;

/**
 * 头条文章view
 */

interface TextMvpView extends ContentMvpView {

    void onStudyRecordUploaded(int wordCount, int speed, StudyGain gain);
}
