package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A banner ad entry; type "youdao" means the ad comes from the Youdao SDK.
 */
public class ComplexAdInfo {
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
