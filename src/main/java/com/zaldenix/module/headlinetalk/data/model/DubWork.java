/*
 * Holds a dubbing work as parsed by Gson from the server and passed between Android components as
 * a Parcelable. Lists of them sort newest first by their createDate text.
 */
package com.zaldenix.module.headlinetalk.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DubWork implements Parcelable, Comparable<DubWork> {

    @SerializedName("ImgSrc")
    public String imgSrc;
    @SerializedName("UserName")
    public String username;

    /**
     * Gson accepts either the primary or the alternate key, so responses that spell the field
     * either way fill the same field.
     */
    @SerializedName(value = "title", alternate = "Title")
    public String title;
    @SerializedName("Pic")
    public String pic;
    @SerializedName("type")
    public String type;
    @SerializedName("CreateDate")
    public String createDate;
    @SerializedName("score")
    public float score;

    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("Userid")
    public int userId;
    @SerializedName("agreeCount")
    public int agreeCount;

    @SerializedName("Title_cn")
    public String titleCn;
    @SerializedName(value = "topicid", alternate = "TopicId")
    public int topicId;
    @SerializedName("id")
    public int id;


    /**
     * Has no SerializedName, so Gson only fills it from a key spelled exactly headlineType; it is
     * still written to and read from the Parcel.
     */
    public String headlineType;

    public DubWork() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same position in both.
     */
    protected DubWork(Parcel in) {
        imgSrc = in.readString();
        username = in.readString();
        title = in.readString();
        pic = in.readString();
        type = in.readString();
        createDate = in.readString();
        score = in.readFloat();
        videoUrl = in.readString();
        userId = in.readInt();
        agreeCount = in.readInt();
        titleCn = in.readString();
        topicId = in.readInt();
        id = in.readInt();
        headlineType = in.readString();
    }

    public static final Creator<DubWork> CREATOR = new Creator<DubWork>() {
        @Override
        public DubWork createFromParcel(Parcel in) {
            return new DubWork(in);
        }

        @Override
        public DubWork[] newArray(int size) {
            return new DubWork[size];
        }
    };

    /**
     * Falls back to the numeric user id as text when no name is set, so the UI always has
     * something to display.
     */
    public String getUsername() {
        if (TextUtils.isEmpty(username)) {
            return String.valueOf(userId);
        }
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgSrc);
        dest.writeString(username);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeString(type);
        dest.writeString(createDate);
        dest.writeFloat(score);
        dest.writeString(videoUrl);
        dest.writeInt(userId);
        dest.writeInt(agreeCount);
        dest.writeString(titleCn);
        dest.writeInt(topicId);
        dest.writeInt(id);
        dest.writeString(headlineType);
    }

    // 按创建时间倒序
    @Override
    public int compareTo(DubWork dubWork) {
        // The operands are swapped so a later date comes first. If a.createDate compares greater
        // than b.createDate, then a.compareTo(b) is negative and a sorts ahead of b. The ordering
        // is plain string order and needs a non-null createDate on both sides.
        return dubWork.createDate.compareTo(createDate);
    }
}
