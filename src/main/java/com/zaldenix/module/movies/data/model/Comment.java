/*
 * Holds one comment as Gson maps it from JSON through the SerializedName keys. replies, isshowmore
 * and isselectzan carry no annotation, so Gson would match those only by their own field names.
 */
package com.zaldenix.module.movies.data.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment {
    @SerializedName("id")
    public String id;
    @SerializedName("TopicId")
    public int topicId;
    @SerializedName("backId")
    public int backId;
    @SerializedName("Userid")
    public String userId;
    @SerializedName("UserName")
    public String username;
    @SerializedName("ShuoShuo")
    public String shuoshuo;
    @SerializedName("star")
    public String star;
    @SerializedName("ImgSrc")
    public String imgSrc;
    @SerializedName("CreateDate")
    public String createDate;
    @SerializedName("ShuoShuoType")
    public String shuoshuoType;
    @SerializedName("Title")
    public String title;
    @SerializedName("vip")
    public String vip;
    @SerializedName("agreeCount")
    public int agreeCount;
    @SerializedName("againstCount")
    public int againstCount;
    /**
     * Kept as a raw JsonElement, so its JSON shape is not fixed here; replies is a separate, typed
     * list of ReplyComment.
     */
    @SerializedName("backList")
    public JsonElement backList;

    public List<ReplyComment> replies;
    public boolean isshowmore = false;
    public boolean isselectzan = false;

    public boolean hasReply() {
        // A null list and an empty list both count as having no reply.
        return replies != null && replies.size() > 0;
    }
}
