/*
 * Holds one timed read-aloud segment (an order index, start and end times, a url, a local mp3 path
 * and a duration) and lets it pass between Android components as a Parcelable. The parcel
 * constructor reads the fields back in the order writeToParcel writes them, and the format getters
 * turn the stored values into one-decimal strings for display.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadStuffInfo implements Parcelable, Comparable<ReadStuffInfo> {

    public int order;

    public long startTime;

    public long endTime;

    public String url;

    public String mp3Path;

    public double duration;

    public ReadStuffInfo(int order, long startTime, long endTime, String url,
                         String mp3Path, double duration) {
        this.order = order;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
        this.mp3Path = mp3Path;
        this.duration = duration;
    }

    /**
     * Must read the same types in the same sequence as writeToParcel (int, long, long, String,
     * String, double), or every later field is shifted.
     */
    protected ReadStuffInfo(Parcel in) {
        order = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        url = in.readString();
        mp3Path = in.readString();
        duration = in.readDouble();
    }

    /**
     * Divides by 1000.0 to show seconds with one decimal, e.g. 12345 becomes "12.3"; String.format
     * uses the default locale, so the decimal mark may be a comma.
     */
    public String getStartTimeInFormat(){
        return String.format("%.1f", startTime / 1000.0);
    }

    public String getEndTimeInFormat(){
        return String.format("%.1f", endTime / 1000.0);
    }

    /**
     * Unlike the time getters, duration is formatted as stored with no division, so 2.46 gives
     * "2.5".
     */
    public String getDurationInFormat(){
        return String.format("%.1f", duration);
    }

    public static final Creator<ReadStuffInfo> CREATOR = new Creator<ReadStuffInfo>() {
        @Override
        public ReadStuffInfo createFromParcel(Parcel in) {
            return new ReadStuffInfo(in);
        }

        @Override
        public ReadStuffInfo[] newArray(int size) {
            return new ReadStuffInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(url);
        dest.writeString(mp3Path);
        dest.writeDouble(duration);
    }

    @Override
    public int compareTo(ReadStuffInfo o) {
        if (this.order > o.order) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "ReadStuffInfo{" +
                "order=" + order +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", url='" + url + '\'' +
                ", mp3Path='" + mp3Path + '\'' +
                ", duration=" + duration +
                '}';
    }
}
