/*
 * Holds one sentence evaluation as Gson reads it: the user, the lesson, paragraph and sentence
 * (lessonId, paraId, idIndex), a numeric score and the Url string.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sentence evaluation stored on the server.
 */
public class RecordEvaluate {
    @SerializedName("userid")
    public int userId;
    @SerializedName("TopicId")
    public String topic;
    @SerializedName("LessonId")
    public int lessonId;
    @SerializedName("paraid")
    public int paraId;
    @SerializedName("IdIndex")
    public int idIndex;
    @SerializedName("score")
    public double score;
    @SerializedName("Url")
    public String url;
}
