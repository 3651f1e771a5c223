/*
 * Holds one feed item: media paths, counters, location strings and author fields. Gson reads it
 * from JSON, and it travels between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle every field in one fixed order, with ints, a long and strings read back by
 * position, so both must change together. getVideo and getUrl turn relative paths into absolute
 * URLs on a static host built from CommonVars.domain, and getShareImageUrl reuses getUrl. getId
 * and getDownloadTag both derive from id.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class VideoMiniData implements Parcelable, IdPojo {

    @SerializedName("pdfFlg")
    public int pdfFlg;
    @SerializedName("allFilePath")
    public String allFilePath;
    @SerializedName("dateline")
    public long dateline;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("srtChVideo")
    public String srtChVideo;
    @SerializedName("icon")
    public String icon;
    @SerializedName("description")
    public String description;
    @SerializedName("resourceFlag")
    public int resourceFlag;
    @SerializedName("followUsers")
    public String followUsers;
    @SerializedName("video")
    public String video;
    @SerializedName("readCount")
    public int readCount;
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
    @SerializedName("hot")
    public int hot;
    @SerializedName("uid")
    public int uid;
    @SerializedName("srtEngVideo")
    public String srtEngVideo;
    /**
     * The Java name differs from its JSON key, as it also does for shareTimes, replyNum and
     * thumbUrl below. The annotation keeps Gson reading the right key, so it must not be dropped
     * when a field is renamed.
     */
    @SerializedName("srtVideoFlg")
    public int srtVideoFlag;
    @SerializedName("sharetimes")
    public int shareTimes;
    @SerializedName("id")
    public String id;
    @SerializedName("vip")
    public String vip;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("display")
    public int display;
    @SerializedName("evalFlag")
    public String evalFlag;
    @SerializedName("resourceTitle")
    public String resourceTitle;
    @SerializedName("agree")
    public int agree;
    @SerializedName("agreeFlag")
    public String agreeFlag;
    @SerializedName("idtype")
    public String idtype;
    @SerializedName("feedid")
    public int feedid;
    @SerializedName("isConcern")
    public String isConcern;
    @SerializedName("replynum")
    public int replyNum;
    @SerializedName("thumburl")
    public String thumbUrl;
    @SerializedName("hotflg")
    public int hotflg;
    @SerializedName("username")
    public String username;

    /**
     * Leaves ints at 0, dateline at 0 and strings null until Gson or the caller fills them.
     */
    public VideoMiniData() {
    }

    /**
     * Each read must match both the type and the position of its write in writeToParcel. Reading
     * an int where a string was written, or skipping one field, shifts every later value.
     */
    protected VideoMiniData(Parcel in) {
        pdfFlg = in.readInt();
        allFilePath = in.readString();
        dateline = in.readLong();
        latitude = in.readString();
        srtChVideo = in.readString();
        icon = in.readString();
        description = in.readString();
        resourceFlag = in.readInt();
        followUsers = in.readString();
        video = in.readString();
        readCount = in.readInt();
        title = in.readString();
        body = in.readString();
        hot = in.readInt();
        uid = in.readInt();
        srtEngVideo = in.readString();
        srtVideoFlag = in.readInt();
        shareTimes = in.readInt();
        id = in.readString();
        vip = in.readString();
        longitude = in.readString();
        display = in.readInt();
        evalFlag = in.readString();
        resourceTitle = in.readString();
        agree = in.readInt();
        agreeFlag = in.readString();
        idtype = in.readString();
        feedid = in.readInt();
        isConcern = in.readString();
        replyNum = in.readInt();
        thumbUrl = in.readString();
        hotflg = in.readInt();
        username = in.readString();
    }

    /**
     * Android finds this by its exact name to rebuild instances from a Parcel and to size arrays,
     * so it must stay public, static, final and called CREATOR.
     */
    public static final Creator<VideoMiniData> CREATOR = new Creator<VideoMiniData>() {
        @Override
        public VideoMiniData createFromParcel(Parcel in) {
            return new VideoMiniData(in);
        }

        @Override
        public VideoMiniData[] newArray(int size) {
            return new VideoMiniData[size];
        }
    };

    /**
     * An id of "42" gives "VideoMiniData_42"; a null id yields "VideoMiniData_null", because
     * string concatenation prints null.
     */
    public String getDownloadTag() {
        return "VideoMiniData_" + id;
    }

    public String getVideo() {
        // A null or empty value gives "". A value starting with "http" is returned unchanged, and
        // https matches too because it shares that prefix. Anything else is treated as a relative
        // path and appended after /data/attachment/album/ on the static1 subdomain of
        // CommonVars.domain.
        if (TextUtils.isEmpty(video))
            return "";
        else if (video.startsWith("http")) return video;
        else return "http://static1." + CommonVars.domain + "/data/attachment/album/" + video;
    }

    /**
     * Applies the same three cases as getVideo to allFilePath.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(allFilePath))
            return "";
        else
            return allFilePath.startsWith("http") ? allFilePath : "http://static1." + CommonVars.domain + "/data/attachment/album/" + allFilePath;
    }

    public String getShareImageUrl() {
        // Resolves the same allFilePath URL, so an empty path gives an empty image URL.
        return getUrl();
    }

    public String getShareTitle() {
        // Falls back to title only when body is null or empty; title itself may still be null.
        return TextUtils.isEmpty(body) ? title : body;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only primitives and strings are written, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pdfFlg);
        parcel.writeString(allFilePath);
        parcel.writeLong(dateline);
        parcel.writeString(latitude);
        parcel.writeString(srtChVideo);
        parcel.writeString(icon);
        parcel.writeString(description);
        parcel.writeInt(resourceFlag);
        parcel.writeString(followUsers);
        parcel.writeString(video);
        parcel.writeInt(readCount);
        parcel.writeString(title);
        parcel.writeString(body);
        parcel.writeInt(hot);
        parcel.writeInt(uid);
        parcel.writeString(srtEngVideo);
        parcel.writeInt(srtVideoFlag);
        parcel.writeInt(shareTimes);
        parcel.writeString(id);
        parcel.writeString(vip);
        parcel.writeString(longitude);
        parcel.writeInt(display);
        parcel.writeString(evalFlag);
        parcel.writeString(resourceTitle);
        parcel.writeInt(agree);
        parcel.writeString(agreeFlag);
        parcel.writeString(idtype);
        parcel.writeInt(feedid);
        parcel.writeString(isConcern);
        parcel.writeInt(replyNum);
        parcel.writeString(thumbUrl);
        parcel.writeInt(hotflg);
        parcel.writeString(username);
    }

    @Override
    public String getId() {
        return id;
    }
}
