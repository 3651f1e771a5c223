/*
 * Keeps one study record per read-aloud session in a process-wide singleton. initialize() opens a
 * record with the start time and lesson data. accomplish() stamps the end time, score and answer,
 * hands the record to the uploader if one is set and the record is legal, then discards it. A
 * second initialize() replaces an unfinished record, and accomplish() without one does nothing.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.data.model.StudyRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReadEvaluateRecordManager {
    private StudyRecord mStudyRecord;
    private StudyRecordUploader mUploader;

    private static ReadEvaluateRecordManager sInstance = new ReadEvaluateRecordManager();

    /**
     * Shared by initialize() and accomplish(), so start and end times are written in the same
     * format.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static ReadEvaluateRecordManager getInstance() {
        return sInstance;
    }

    private ReadEvaluateRecordManager(){
    }

    public void setUploader(StudyRecordUploader uploader) {
        mUploader = uploader;
    }

    public void initialize(int uid, int lessonId, int wordCount, int testNumber, String lesson) {
        mStudyRecord = new StudyRecord();
        mStudyRecord.startTime = sdf.format(new Date());
        mStudyRecord.lessonId = String.valueOf(lessonId);
        mStudyRecord.wordCount = wordCount;
        mStudyRecord.testMode = String.valueOf(2);
        mStudyRecord.TestNumber = testNumber;
        mStudyRecord.uid = uid;
        mStudyRecord.lesson = lesson;
    }

    public void accomplish(int score, String userAnswer) {
        if (mStudyRecord != null) {
            mStudyRecord.endTime = sdf.format(new Date());
            mStudyRecord.endFlag = String.valueOf(0);
            mStudyRecord.Score = score;
            mStudyRecord.UserAnswer = userAnswer;
            if (mUploader != null && mStudyRecord.isRecordLegal()) {
                mUploader.upload(mStudyRecord);
            }

            // The record is cleared whether or not the upload ran, so a repeated accomplish() does
            // nothing until the next initialize().
            mStudyRecord = null;
        }
    }

    public interface StudyRecordUploader {
        void upload(StudyRecord studyRecord);
    }
}
