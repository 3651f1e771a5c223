/*
 * Gson model of one course pack in the course list; Lombok adds getters and setters beside the
 * public fields. Prices are kept as the strings the server sends.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * 课程包
 */
@Getter
@Setter
public class CoursePackDataBean {

    @SerializedName("id")
    public int id;
    /**
     * Current price in iyubi.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("desc")
    public String desc;
    @SerializedName("name")
    public String name;
    @SerializedName("ownerid")
    public String ownerId;
    @SerializedName("pic")
    public String pic;
    @SerializedName("classNum")
    public int classNum;
    /**
     * Original price.
     */
    @SerializedName("realprice")
    public String realPrice;
    @SerializedName("viewCount")
    public int viewCount;
    /**
     * This field has no serialized name, so Gson fills it only from a JSON key "description"; the
     * server's "desc" goes into desc.
     */
    public String description;
}
