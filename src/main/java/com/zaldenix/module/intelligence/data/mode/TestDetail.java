/*
 * Gson model of one test answer record, mapping the server's capitalised keys to fields: the time,
 * lesson id, test number, the user's answer, the right answer and the score.
 */
package com.zaldenix.module.intelligence.data.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 用户某道测试题的作答记录
 */

public class TestDetail {

  @SerializedName("TestTime")
  public String testTime;

  @SerializedName("LessonId")
  public String lessonId;

  @SerializedName("TestNumber")
  public int testNumber;

  @SerializedName("UserAnswer")
  public String userAnswer;

  @SerializedName("RightAnswer")
  public String rightAnswer;

  @SerializedName("Score")
  public int score;

}
