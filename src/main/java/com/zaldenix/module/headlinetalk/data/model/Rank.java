package com.zaldenix.module.headlinetalk.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Holds one ranking entry as parsed by Gson from the ranking response and passed between Android
 * components as a Parcelable. Every field except backList goes into the Parcel.
 */
public class Rank implements Parcelable {

    @SerializedName("ImgSrc")
    public String imgSrc;
    @SerializedName("image")
    public String image;
    @SerializedName("id")
    public int id;

    @SerializedName("UserName")
    public String username;

    @SerializedName("backId")
    public int backId;

    @SerializedName("TopicCategory")
    public String topicCategory;
    // 不写入 Parcel
    @SerializedName("backList")
    public JsonElement backList;
    @SerializedName("ShuoShuo")
    public String shuoShuo;
    @SerializedName("ShuoShuoType")
    public String shuoShuoType;
    @SerializedName("vip")
    public int vip;
    @SerializedName("topicid")
    public int topicId;
    @SerializedName("paraid")
    public int paraId;
    @SerializedName("idIndex")
    public int idIndex;
    @SerializedName("score")
    public int score;
    @SerializedName("title")
    public String title;
    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("Userid")
    public int userId;
    @SerializedName("agreeCount")
    public int agreeCount;
    @SerializedName("againstCount")
    public int againstCount;

    @SerializedName("CreateDate")
    public String createDate;

    public Rank() {
    }

    /**
     * The read order must match writeToParcel field for field; backList is skipped on both sides.
     */
    protected Rank(Parcel in) {
        imgSrc = in.readString();
        image = in.readString();
        id = in.readInt();
        username = in.readString();
        backId = in.readInt();
        topicCategory = in.readString();
        shuoShuo = in.readString();
        shuoShuoType = in.readString();
        vip = in.readInt();
        topicId = in.readInt();
        paraId = in.readInt();
        idIndex = in.readInt();
        score = in.readInt();
        title = in.readString();
        videoUrl = in.readString();
        userId = in.readInt();
        agreeCount = in.readInt();
        againstCount = in.readInt();
        createDate = in.readString();
    }

    public static final Creator<Rank> CREATOR = new Creator<Rank>() {
        @Override
        public Rank createFromParcel(Parcel in) {
            return new Rank(in);
        }

        @Override
        public Rank[] newArray(int size) {
            return new Rank[size];
        }
    };

    /**
     * Falls back to the numeric user id as text when the name is null or empty.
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
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(imgSrc);
        dest.writeString(image);
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeInt(backId);
        dest.writeString(topicCategory);
        dest.writeString(shuoShuo);
        dest.writeString(shuoShuoType);
        dest.writeInt(vip);
        dest.writeInt(topicId);
        dest.writeInt(paraId);
        dest.writeInt(idIndex);
        dest.writeInt(score);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeInt(userId);
        dest.writeInt(agreeCount);
        dest.writeInt(againstCount);
        dest.writeString(createDate);
    }

}
