/*
 * Describes one episode as Gson maps it from JSON. It also builds a download tag from id, seriesId
 * and type, which getIdFromTag splits back into numbers.
 */
package com.zaldenix.module.movies.data.model;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

public class EpisodeInfo {
    public static final String DOWNLOAD_CATEGORY = "imovie_episode_video";

    @SerializedName("CategoryName")
    public String categoryName;
    @SerializedName("series")
    public String seriesId;
    @SerializedName("Category")
    public String category;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("DescCn")
    public String description;
    @SerializedName("Sound")
    public String sound;
    @SerializedName("Flag")
    public String flag;
    @SerializedName("Id")
    public String id;
    @SerializedName("Pic")
    public String pic;
    @SerializedName("Title")
    public String title;
    @SerializedName("Title_cn")
    public String titleCn;
    @SerializedName("Type")
    public String type;
    @SerializedName("ReadCount")
    public String readCount;

    /**
     * Splits on underscores and reads parts 1 and 2 as the episode and series ids, so
     * "imovies_12_3_x" gives (12, 3). Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static Pair<Integer, Integer> getIdFromTag(String tag) {
        String[] params = tag.split("_");
        Integer episodeId = Integer.parseInt(params[1]);
        Integer seriesId = Integer.parseInt(params[2]);
        return new Pair<>(episodeId, seriesId);
    }

    public String getDownloadTag() {
        // An underscore inside id or seriesId would shift the positions getIdFromTag reads.
        return "imovies_" + id + "_" + seriesId + "_" + type;
    }
}
