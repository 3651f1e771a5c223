/*
 * Holds one reply as Gson reads it. The JSON keys differ in case from the Java names (Userid,
 * UserName, ShuoShuo, CreateDate), so the annotations must keep that exact case.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reply under a comment.
 */
public class ReplyComment {
    @SerializedName("id")
    public String id;
    @SerializedName("Userid")
    public int userid;
    @SerializedName("UserName")
    public String username;
    @SerializedName("ShuoShuo")
    public String shuoShuo;
    @SerializedName("CreateDate")
    public String createDate;
}
