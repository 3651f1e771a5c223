/*
 * Collects one study session's times, lesson, mode and end flag and turns them into a string map
 * keyed by the names getStuff writes.
 */
package com.zaldenix.module.movies.data.model;

import java.util.HashMap;
import java.util.Map;

public class StudyRecord {
    public String startTime;
    public String endTime;
    public int uid;
    public String lesson;
    public String lessonId;
    public String testMode;
    public String endFlag;

    public Map<String, String> getStuff() {
        // Capacity 8 matches the eight keys put below; TestWords is always "0".
        Map<String, String> map = new HashMap<>(8);
        map.put("uid", String.valueOf(uid));
        map.put("BeginTime", startTime);
        map.put("EndTime", endTime);
        map.put("Lesson", lesson);
        map.put("LessonId", lessonId);
        map.put("EndFlg", endFlag);
        map.put("TestWords", String.valueOf(0));
        map.put("TestMode", testMode);
        return map;
    }

}
