/*
 * Holds the fields of one study session and turns them into string maps for upload. getStuff
 * builds the general record and fills TestNumber through getTestNum. getReadStuff builds a
 * reading-style map with a fixed categoryid of "0" and the word count under a lowercase key.
 * isRecordLegal reports whether both timestamps hold text.
 */
package com.zaldenix.headlinelibrary.data.model;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 学习记录
 */
public class StudyRecord {
    public interface Mode {
        int UNCERTAIN = 0;
        int LISTEN = 1;
        int SPEAKING = 2;
        int READING = 3;
        int WRITING = 4;
    }

    public interface EndFlags {
        int PAUSE_LISTEN = 0;
        int FINISH_LISTEN = 1;
        int FINISH_EXECRISE = 2;
        int DEFAULT = PAUSE_LISTEN;
    }

    public int uid;
    public String startTime;
    public String lesson;
    public String lessonId;    //即voaid
    public int paraId;         //即voaid下第几群
    public String endTime;
    public String endFlag;
    public int wordCount;
    public String testMode;    //mode 1听力 2 口语  3阅读  4写作
    public int TestNumber = 0;
    public int total;
    public String UserAnswer = "";
    public int Score = 0;

    public boolean isRecordLegal() {
        // A null startTime throws NullPointerException, and endTime is read only when startTime is
        // non-empty.
        return !(startTime.equals("") || endTime.equals(""));
    }

    public Map<String, String> getStuff() {
        Map<String, String> stuff = new HashMap<>(9);
        stuff.put("uid", String.valueOf(uid));
        stuff.put("BeginTime", startTime);
        stuff.put("EndTime", endTime);
        stuff.put("Lesson", lesson);
        stuff.put("LessonId", lessonId);
        stuff.put("EndFlg", endFlag);
        stuff.put("TestWords", String.valueOf(wordCount));
        stuff.put("TestMode", testMode);
        stuff.put("TestNumber", getTestNum());
        Timber.i("进度保存%s", getTestNum());
        return stuff;
    }

    public Map<String, String> getReadStuff() {
        Map<String, String> stuff = new HashMap<>(8);
        stuff.put("uid", String.valueOf(uid));
        stuff.put("BeginTime", startTime);
        stuff.put("EndTime", endTime);
        stuff.put("Lesson", lesson);
        stuff.put("LessonId", lessonId);
        stuff.put("EndFlg", endFlag);
        stuff.put("categoryid", "0");
        stuff.put("wordcount", String.valueOf(wordCount));
        return stuff;
    }

    private String getTestNum() {
        // A TestNumber of 0 counts as unset, so the one-based paragraph index is sent instead:
        // paraId 2 with TestNumber 0 gives "3", while TestNumber 5 gives "5".
        return TestNumber == 0 ? String.valueOf(paraId + 1) : String.valueOf(TestNumber);
    }
}
