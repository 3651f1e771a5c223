/*
 * Maps a followed-author JSON record onto fields, storing every value as a String, including
 * dateline and followuid. toString prints them for logging.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class FollowAuthorInfo {
    /**
     * Several Java names differ from their JSON keys: fusername maps to username, dateline to
     * timestamp and followuid to uid. Match server data by the annotation, not by the field name.
     */
    @SerializedName("fusername")
    public String username;
    @SerializedName("doing")
    public String doing;
    @SerializedName("mutual")
    public String mutual;
    @SerializedName("dateline")
    public String timestamp;
    @SerializedName("followuid")
    public String uid;
    @SerializedName("vip")
    public String vip;
    @SerializedName("status")
    public String status;

    @Override
    public String toString() {
        return "FollowAuthorInfo{" +
                "username='" + username + '\'' +
                ", doing='" + doing + '\'' +
                ", mutual='" + mutual + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", uid='" + uid + '\'' +
                ", vip='" + vip + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
