/*
 * Holds one reply to a comment as Gson maps it from JSON, and exposes a display name that falls
 * back to the numeric user id.
 */
package com.zaldenix.module.movies.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ReplyComment {
    @SerializedName("id")
    public String id;
    @SerializedName("backId")
    public int backId;
    @SerializedName("Userid")
    public int userId;
    @SerializedName("UserName")
    public String username;
    @SerializedName("ShuoShuo")
    public String shuoshuo;
    @SerializedName("star")
    public int star;
    @SerializedName("ImgSrc")
    public String imgSrc;
    @SerializedName("CreateDate")
    public String createDate;
    @SerializedName("ShuoShuoType")
    public String shuoshuoType;
    @SerializedName("vip")
    public String vip;
    @SerializedName("againstCount")
    public String againstCount;

    public String getUsername() {
        // TextUtils.isEmpty treats null and "" alike, so userId 42 with no username shows "42".
        return TextUtils.isEmpty(username) ? String.valueOf(userId) : username;
    }
}
