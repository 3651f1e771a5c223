/*
 * Maps a recommended-item JSON record onto public fields and has no behavior of its own. Several
 * keys match FeedInfo, but the types differ: dateline is a String here instead of a long, and id
 * is an int instead of a String. Values cannot be copied between the two classes without
 * conversion.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class RecommendInfo {
    @SerializedName("pdfFlg")
    public int pdfFlg;
    @SerializedName("allFilePath")
    public String allFilePath;
    @SerializedName("video")
    public String video;
    @SerializedName("uid")
    public int uid;
    @SerializedName("evalFlag")
    public String evalFlag;
    @SerializedName("icon")
    public String icon;
    @SerializedName("hot")
    public int hot;
    @SerializedName("title")
    public String title;
    @SerializedName("idtype")
    public String idtype;
    @SerializedName("username")
    public String username;
    @SerializedName("body")
    public String body;
    @SerializedName("feedid")
    public int feedid;
    @SerializedName("display")
    public int display;
    @SerializedName("dateline")
    public String dateline;
    @SerializedName("hotflg")
    public int hotflg;
    @SerializedName("id")
    public int id;

}
