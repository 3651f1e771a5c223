/*
 * Gson model of a pack's short introduction: name, owner, price, detail text and who the course
 * suits. The id is numeric, while the owner id and price are kept as text.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 课程包简介
 */
public class CoursePackDesc {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("ownerid")
    public String ownerId;
    /**
     * Price in iyubi.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("detail")
    public String detail;
    /**
     * Who the course suits.
     */
    @SerializedName("condition")
    public String condition;
}
