/*
 * Represents one feed entry decoded by Gson, with each field bound to its JSON key by
 * @SerializedName, and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the same 38 fields in the same order, so the two must always change
 * together. getImage turns the stored image value into a full URL, and toString dumps every field
 * for logging.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class FeedInfo implements Parcelable {
    @SerializedName("pdfFlg")
    public int pdfFlg;
    @SerializedName("allFilePath")
    public String allFilePath;
    @SerializedName("tlevel")
    public String tlevel;
    @SerializedName("topedu")
    public String topedu;
    /**
     * dateline is parceled with writeLong and readLong, so the JSON value must be a number that
     * fits in a long.
     */
    @SerializedName("dateline")
    public long dateline;
    @SerializedName("headimg")
    public String headimg;
    @SerializedName("sound")
    public String sound;
    @SerializedName("srtChVideo")
    public String srtChVideo;
    @SerializedName("icon")
    public String icon;
    @SerializedName("video")
    public String video;
    @SerializedName("hot")
    public int hot;
    @SerializedName("body")
    public String body;
    @SerializedName("title")
    public String title;
    @SerializedName("tonedesc")
    public String tonedesc;
    @SerializedName("readCount")
    public int readCount;
    @SerializedName("uid")
    public int uid;
    @SerializedName("srtEngVideo")
    public String srtEngVideo;
    /**
     * The JSON key is srtVideoFlg while the field is srtVideoFlag. The annotation links them, so
     * the field can be renamed, but the key string must stay as the server spells it.
     */
    @SerializedName("srtVideoFlg")
    public int srtVideoFlag;
    @SerializedName("sharetimes")
    public int sharetimes;
    @SerializedName("screenType")
    public String screenType;
    /**
     * id is a String here, although uid, tuid and feedid are ints, so it is parceled with
     * writeString.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("vip")
    public String vip;
    @SerializedName("lang")
    public String lang;
    @SerializedName("image")
    public String image;
    @SerializedName("tusername")
    public String tusername;
    @SerializedName("display")
    public int display;
    @SerializedName("evalFlag")
    public String evalFlag;
    @SerializedName("tuid")
    public int tuid;
    /**
     * agree is a numeric count, while agreeFlag is kept as text and must be compared as a String.
     */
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
    @SerializedName("tcategory")
    public String tcategory;
    @SerializedName("replynum")
    public int replynum;
    @SerializedName("topic")
    public String topic;
    @SerializedName("hotflg")
    public int hotflg;
    @SerializedName("username")
    public String username;

    /**
     * Gson can build instances through this constructor. Fields missing from the JSON keep Java
     * defaults: 0 for numbers and null for strings.
     */
    public FeedInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, pairing each readInt,
     * readLong or readString with its writer. Adding or reordering a field on only one side shifts
     * every later value into the wrong field, or into the wrong type.
     */
    protected FeedInfo(Parcel in) {
        pdfFlg = in.readInt();
        allFilePath = in.readString();
        tlevel = in.readString();
        topedu = in.readString();
        dateline = in.readLong();
        headimg = in.readString();
        sound = in.readString();
        srtChVideo = in.readString();
        icon = in.readString();
        video = in.readString();
        hot = in.readInt();
        body = in.readString();
        title = in.readString();
        tonedesc = in.readString();
        readCount = in.readInt();
        uid = in.readInt();
        srtEngVideo = in.readString();
        srtVideoFlag = in.readInt();
        sharetimes = in.readInt();
        screenType = in.readString();
        id = in.readString();
        vip = in.readString();
        lang = in.readString();
        image = in.readString();
        tusername = in.readString();
        display = in.readInt();
        evalFlag = in.readString();
        tuid = in.readInt();
        agree = in.readInt();
        agreeFlag = in.readString();
        idtype = in.readString();
        feedid = in.readInt();
        isConcern = in.readString();
        tcategory = in.readString();
        replynum = in.readInt();
        topic = in.readString();
        hotflg = in.readInt();
        username = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when a FeedInfo is
     * unparceled, for example from an Intent extra.
     */
    public static final Creator<FeedInfo> CREATOR = new Creator<FeedInfo>() {
        @Override
        public FeedInfo createFromParcel(Parcel in) {
            return new FeedInfo(in);
        }

        @Override
        public FeedInfo[] newArray(int size) {
            return new FeedInfo[size];
        }
    };

    /**
     * Returns "" for a null or empty image. A value starting with "http" is returned unchanged,
     * which also covers https. Any other value is treated as a relative album attachment path and
     * prefixed with a static host built from CommonVars.domain; for example, "a/b.jpg" becomes a
     * URL ending in /data/attachment/album/a/b.jpg.
     */
    public String getImage() {
        if (TextUtils.isEmpty(image)) {
            return "";
        } else if (image.startsWith("http")) {
            return image;
        } else {
            return "http://static1." + CommonVars.domain + "/data/attachment/album/" + image;
        }
    }

    /**
     * Lists every field: strings are quoted, while the ints and the long appear bare.
     */
    @Override
    public String toString() {
        return "FeedInfo{" +
                "pdfFlg=" + pdfFlg +
                ", allFilePath='" + allFilePath + '\'' +
                ", tlevel='" + tlevel + '\'' +
                ", topedu='" + topedu + '\'' +
                ", dateline=" + dateline +
                ", headimg='" + headimg + '\'' +
                ", sound='" + sound + '\'' +
                ", srtChVideo='" + srtChVideo + '\'' +
                ", icon='" + icon + '\'' +
                ", video='" + video + '\'' +
                ", hot=" + hot +
                ", body='" + body + '\'' +
                ", title='" + title + '\'' +
                ", tonedesc='" + tonedesc + '\'' +
                ", readCount=" + readCount +
                ", uid=" + uid +
                ", srtEngVideo='" + srtEngVideo + '\'' +
                ", srtVideoFlag=" + srtVideoFlag +
                ", sharetimes=" + sharetimes +
                ", screenType='" + screenType + '\'' +
                ", id='" + id + '\'' +
                ", vip='" + vip + '\'' +
                ", lang='" + lang + '\'' +
                ", image='" + image + '\'' +
                ", tusername='" + tusername + '\'' +
                ", display=" + display +
                ", evalFlag='" + evalFlag + '\'' +
                ", tuid=" + tuid +
                ", agree=" + agree +
                ", agreeFlag='" + agreeFlag + '\'' +
                ", idtype='" + idtype + '\'' +
                ", feedid=" + feedid +
                ", isConcern='" + isConcern + '\'' +
                ", tcategory='" + tcategory + '\'' +
                ", replynum=" + replynum +
                ", topic='" + topic + '\'' +
                ", hotflg=" + hotflg +
                ", username='" + username + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pdfFlg);
        dest.writeString(allFilePath);
        dest.writeString(tlevel);
        dest.writeString(topedu);
        dest.writeLong(dateline);
        dest.writeString(headimg);
        dest.writeString(sound);
        dest.writeString(srtChVideo);
        dest.writeString(icon);
        dest.writeString(video);
        dest.writeInt(hot);
        dest.writeString(body);
        dest.writeString(title);
        dest.writeString(tonedesc);
        dest.writeInt(readCount);
        dest.writeInt(uid);
        dest.writeString(srtEngVideo);
        dest.writeInt(srtVideoFlag);
        dest.writeInt(sharetimes);
        dest.writeString(screenType);
        dest.writeString(id);
        dest.writeString(vip);
        dest.writeString(lang);
        dest.writeString(image);
        dest.writeString(tusername);
        dest.writeInt(display);
        dest.writeString(evalFlag);
        dest.writeInt(tuid);
        dest.writeInt(agree);
        dest.writeString(agreeFlag);
        dest.writeString(idtype);
        dest.writeInt(feedid);
        dest.writeString(isConcern);
        dest.writeString(tcategory);
        dest.writeInt(replynum);
        dest.writeString(topic);
        dest.writeInt(hotflg);
        dest.writeString(username);
    }
}
