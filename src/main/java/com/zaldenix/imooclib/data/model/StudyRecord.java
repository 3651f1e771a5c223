package com.zaldenix.imooclib.data.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习记录 of one play span of a lesson.
 */
public class StudyRecord {

    public int uid;
    public int lessonId;
    public String lesson;
    public String startTime = "";
    public String endTime = "";
    /**
     * "1" when the lesson was played to the end, else "0".
     */
    public String endFlag = "0";

    /**
     * Form fields for the upload. The keys are the server's names, so BeginTime and EndFlg must
     * keep this spelling. A null lesson goes in as a null value.
     */
    public Map<String, String> getStuff() {
        Map<String, String> stuff = new HashMap<>(6);
        stuff.put("uid", String.valueOf(uid));
        stuff.put("BeginTime", startTime);
        stuff.put("EndTime", endTime);
        stuff.put("Lesson", lesson);
        stuff.put("LessonId", String.valueOf(lessonId));
        stuff.put("EndFlg", endFlag);
        return stuff;
    }
}
