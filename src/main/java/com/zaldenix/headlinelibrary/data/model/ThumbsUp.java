/*
 * Holds one user entry whose uid, name, bio and vip status Gson maps from the same-named JSON
 * keys; vip stays a string.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class ThumbsUp {
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("bio")
    public String bio;
    @SerializedName("vip")
    public String vip;
}
