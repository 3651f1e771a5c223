/*
 * Carries one reading-record entry that Gson maps from JSON: news item, title, time count, words
 * per minute, text, word count and time, all kept as strings.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class SumReadDetail {

    @SerializedName("newsid")
    public String newsId;
    @SerializedName("timecount")
    public String timeCount;
    @SerializedName("title")
    public String title;
    @SerializedName("wpm")
    public String wpm;
    @SerializedName("texts")
    public String texts;
    @SerializedName("wordcount")
    public String wordCount;
    @SerializedName("time")
    public String time;
}
