package com.zaldenix.concept2.sqlite.mode;

/**
 * One answered test question, as uploaded by JsonUtil.
 */
public class TestRecord {
    public String uid;
    public int LessonId;
    public int TestNumber;
    public String BeginTime;
    public String TestTime;
    public String RightAnswer;
    public String UserAnswer;
    public String AnswerResult;
    public int index;
    public String testMode;
    public String category;
}
