/*
 * Carries a teacher's profile as strings. Gson fills it from the JSON keys named in the
 * SerializedName annotations, so the Java fields can be renamed freely as long as those annotation
 * values stay the same. It also travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order, because a Parcel gives values back by
 * position. CREATOR is the static entry Android uses to rebuild single instances and arrays.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TeacherInfo implements Parcelable {

    @SerializedName("tusername")
    public String username;
    @SerializedName("topedu")
    public String topedu;
    @SerializedName("tlevel")
    public String level;
    @SerializedName("headimg")
    public String headimg;
    @SerializedName("tcategory")
    public String category;
    @SerializedName("tuid")
    public String uid;//老师uid
    @SerializedName("tonedesc")
    public String tonedesc;//一句话简介

    /**
     * Leaves every field null until Gson or the caller sets it.
     */
    public TeacherInfo() {
    }

    public TeacherInfo(String username,
                       String topedu,
                       String level,
                       String headimg,
                       String category,
                       String uid,
                       String tonedesc) {
        this.username = username;
        this.topedu = topedu;
        this.level = level;
        this.headimg = headimg;
        this.category = category;
        this.uid = uid;
        this.tonedesc = tonedesc;
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them, so a new field must
     * be added at the same position in both methods. Otherwise every later field receives its
     * neighbour's value.
     */
    protected TeacherInfo(Parcel in) {
        username = in.readString();
        topedu = in.readString();
        level = in.readString();
        headimg = in.readString();
        category = in.readString();
        uid = in.readString();
        tonedesc = in.readString();
    }

    /**
     * Android finds this by its exact name, so it must stay public, static, final and called
     * CREATOR.
     */
    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel in) {
            return new TeacherInfo(in);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TeacherInfo{" +
                "username='" + username + '\'' +
                ", topedu='" + topedu + '\'' +
                ", level='" + level + '\'' +
                ", headimg='" + headimg + '\'' +
                ", category='" + category + '\'' +
                ", uid='" + uid + '\'' +
                ", tonedesc='" + tonedesc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(username);
        parcel.writeString(topedu);
        parcel.writeString(level);
        parcel.writeString(headimg);
        parcel.writeString(category);
        parcel.writeString(uid);
        parcel.writeString(tonedesc);
    }

    public interface Level {
        int ALL = 0;
        int NORMAL = 1;
        int FAMOUS = 2;
        int FORIEGN = 3;
        int DOMESTIC = 4;
    }
}
