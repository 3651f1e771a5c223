/*
 * Holds one mini-video comment as Gson reads it from JSON, each field taken from the key named in
 * its annotation; the mini comment screen shows username and message.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a mini video.
 */
public class MiniComment {
    @SerializedName("id")
    public String id;
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("imgsrc")
    public String imgSrc;
    @SerializedName("message")
    public String message;
    @SerializedName("dateline")
    public String dateline;
}
