/*
 * Gson model of one lesson record; getUsedTime derives its duration in seconds from the begin and
 * end timestamp strings.
 */
package com.zaldenix.module.intelligence.data.mode;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户当前的学习情况
 */

public class LearnDetail {

  private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  @SerializedName("LessonId")
  public String lessonId;

  @SerializedName("Lesson")
  public String lessonName;

  @SerializedName("BeginTime")
  public String beginTime;

  @SerializedName("EndTime")
  public String endTime;

  @SerializedName("TestNumber")
  public int testNumber;

  @SerializedName("TestWords")
  public int testWords;

  /**
   * Example: begin 10:00:00 and end 10:05:30 on the same day give 330. A parse failure returns 0,
   * and an end before the begin gives a negative value.
   */
  public long getUsedTime() {
    long used = 0;
    try {
      Date startDate = SDF.parse(beginTime);
      Date endDate = SDF.parse(endTime);
      used = (endDate.getTime() - startDate.getTime()) / 1000;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return used;
  }

}
