/*
 * Gson target for a title record with every field typed as String, including numeric-looking ones
 * such as wordcount, hardweight and creatTime, so any arithmetic on them needs parsing first. The
 * annotations fix the JSON keys.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class TitleInfo {
    @SerializedName("descCn")
    public String descCn;
    @SerializedName("auid")
    public String auid;
    @SerializedName("pic")
    public String pic;
    @SerializedName("category")
    public String category;
    @SerializedName("category2")
    public String category2;
    @SerializedName("title")
    public String title;
    @SerializedName("topicid")
    public String topicid;
    /**
     * Keeps the key's spelling, creatTime; no date format is checked here.
     */
    @SerializedName("creatTime")
    public String creatTime;
    @SerializedName("app")
    public String app;
    @SerializedName("keyword")
    public String keyword;
    @SerializedName("flag")
    public String flag;
    @SerializedName("sound")
    public String sound;
    @SerializedName("hardweight")
    public String hardweight;
    @SerializedName("titleCn")
    public String titleCn;
    @SerializedName("wordcount")
    public String wordcount;
    @SerializedName("video")
    public String video;
}
