/*
 * Holds one spoken-evaluation entry that Gson maps from JSON: the sentence scored, its score and
 * creation time, and the news item, type and sentence index it belongs to.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 学习记录-口语学习数据总汇-口语点评
 */
public class SumEvaluateDetail {
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("sentence")
    public String sentence;
    @SerializedName("score")
    public int score;
    @SerializedName("id")
    public int id;
    @SerializedName("newsid")
    public String newsId;
    @SerializedName("idindex")
    public int idIndex;
    @SerializedName("newstype")
    public String newsType;
}
