/*
 * Describes one drama as Gson reads it from JSON, and orders dramas newest first by createTime.
 */
package com.zaldenix.module.movies.data.model;

import com.google.gson.annotations.SerializedName;

public class DramaInfo implements Comparable<DramaInfo> {
    @SerializedName("Id")
    public String id;
    @SerializedName("Category")
    public String category;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("DescCn")
    public String nameENG;
    @SerializedName("HotFlg")
    public String hotFlag;
    @SerializedName("KeyWords")
    public String keyWords;
    @SerializedName("SeriesName")
    public String nameCHN;
    @SerializedName("UpdateTime")
    public String updateTime;
    @SerializedName("pic")
    public String pic;

    @Override
    public int compareTo(DramaInfo o) {
        if (o instanceof DramaInfo) {
            // Negating the string comparison gives descending order: createTime values "20" and
            // "19" sort as "20" then "19". A null createTime on either side throws
            // NullPointerException.
            return this.createTime.compareTo(o.createTime) * (-1);
        }
        return 1;
    }
}
