package com.zaldenix.module.favor.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One collected item as the server lists it.
 */
public class CollectStuff {
    /**
     * The server calls the id field "voaid"; Gson fills id from it.
     */
    @SerializedName("voaid")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("category")
    public String category;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("pic")
    public String pic;
    @SerializedName("titleCn")
    public String titleCn;
    @SerializedName("title")
    public String title;
    @SerializedName("collectDate")
    public String collectDate;
    @SerializedName("sound")
    public String sound;
    @SerializedName("series")
    public String series;

    /**
     * An entry without a type can not be stored or shown.
     */
    public boolean isValid() {
        // TextUtils.isEmpty is also true for null, so an entry whose JSON has no "type" is
        // invalid.
        return !TextUtils.isEmpty(type);
    }
}
