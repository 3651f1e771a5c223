/*
 * Holds one comment as Gson reads it, with each field matched to the server's key by
 * @SerializedName.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment on a headline; backList holds its replies as sent, replies the parsed ones.
 */
public class Comment {
    @SerializedName("id")
    public String id;
    @SerializedName("Userid")
    public int userid;
    @SerializedName("UserName")
    public String username;
    @SerializedName("ImgSrc")
    public String imgSrc;
    @SerializedName("ShuoShuo")
    public String shuoshuo;
    @SerializedName("CreateDate")
    public String createDate;
    @SerializedName("agreeCount")
    public int agreeCount;
    /**
     * Kept as a raw JsonElement so a reply list of any shape parses without failing; nothing in
     * this class fills replies from it.
     */
    @SerializedName("backList")
    public JsonElement backList;

    /**
     * transient, so Gson skips both fields: after parsing they are null and false, and they hold
     * only what the app sets later.
     */
    public transient List<ReplyComment> replies;
    public transient boolean isselectzan;

    public String getUsername() {
        return username;
    }
}
