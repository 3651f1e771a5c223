/*
 * Gson model of one ad from the app's own ad server. Every field, the start and end dates
 * included, is kept as the raw string the JSON gives, and SerializedName maps the server's keys to
 * the Java names.
 */
package com.zaldenix.sdk.data.iyu;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of the app's own ad server, as its JSON gives it.
 */
public class IyuNativeAdInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("adId")
    public String adId;
    @SerializedName("startuppic_StartDate")
    public String startDate;
    @SerializedName("startuppic_EndDate")
    public String endDate;
    @SerializedName("startuppic")
    public String picUrl;
    @SerializedName("type")
    public String type;
    @SerializedName("startuppic_Url")
    public String linkUrl;
    @SerializedName("classNum")
    public String classNumber;
    @SerializedName("title")
    public String title;
}
