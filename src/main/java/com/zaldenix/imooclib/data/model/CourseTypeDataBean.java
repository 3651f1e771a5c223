package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 课程包类型
 */
public class CourseTypeDataBean {

    /**
     * The typeId passed to getCoursePacks.
     */
    @SerializedName("id")
    public int id;
    /**
     * Site name of the type, e.g. "class.all"; it picks the banner slides.
     */
    @SerializedName("desc")
    public String desc;
    @SerializedName("condition")
    public String condition;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public int type;
    @SerializedName("destination")
    public String destination;
}
