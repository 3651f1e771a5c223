/*
 * Carries one dub entry between Android components by flattening it into a Parcel. The entry holds
 * an id, the author name, video and image addresses, a creation date and an agree count.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Both must change together when a field is
 * added, moved or retyped, or values land in the wrong fields.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.os.Parcel;
import android.os.Parcelable;

class WatchDubMeta implements Parcelable{
    public int id;
    public String username;
    public String videoUrl;
    public String imgSrc;
    public String createDate;
    public int agreeCount;

    /**
     * Leaves every field at its default (0 or null) for callers that fill fields afterwards.
     */
    public WatchDubMeta(){}

    public WatchDubMeta(int id, String username, String videoUrl, String imgSrc, String createDate, int agreeCount) {
        this.id = id;
        this.username = username;
        this.videoUrl = videoUrl;
        this.imgSrc = imgSrc;
        this.createDate = createDate;
        this.agreeCount = agreeCount;
    }

    /**
     * Reads ints and strings in exactly the order writeToParcel wrote them.
     */
    protected WatchDubMeta(Parcel in) {
        id = in.readInt();
        username = in.readString();
        videoUrl = in.readString();
        imgSrc = in.readString();
        createDate = in.readString();
        agreeCount = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<WatchDubMeta> CREATOR = new Creator<WatchDubMeta>() {
        @Override
        public WatchDubMeta createFromParcel(Parcel in) {
            return new WatchDubMeta(in);
        }

        @Override
        public WatchDubMeta[] newArray(int size) {
            return new WatchDubMeta[size];
        }
    };

    @Override
    public String toString() {
        return "WatchDubMeta{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imgSrc='" + imgSrc + '\'' +
                ", createDate='" + createDate + '\'' +
                ", agreeCount=" + agreeCount +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(username);
        parcel.writeString(videoUrl);
        parcel.writeString(imgSrc);
        parcel.writeString(createDate);
        parcel.writeInt(agreeCount);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the contents.
        return 0;
    }
}
