package com.zaldenix.imooclib.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 课程评论
 */
public class CourseComment {

    @SerializedName("id")
    public int id;
    /**
     * The JSON keys keep the server's mixed case.
     */
    @SerializedName("Userid")
    public String userId;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("ShuoShuo")
    public String shuoshuo;
    @SerializedName("CreateDate")
    public String createDate;
    /**
     * Twice the stars shown, 1 to 10.
     */
    @SerializedName("star")
    public int star;

    /**
     * Falls back to the user id when the name is empty.
     */
    public String getUsername() {
        // If userId is also null, null is returned.
        return TextUtils.isEmpty(userName) ? userId : userName;
    }
}
