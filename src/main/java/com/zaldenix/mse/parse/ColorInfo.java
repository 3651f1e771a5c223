/*
 * Holds three lists of character ranges, red, green and normal, used to colour a sentence. Gson
 * reads the lists from JSON under either short or long keys. As a Parcelable, the object can also
 * be passed between Android components.
 */
package com.zaldenix.mse.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <h1>色彩信息类</h1>
 */
public class ColorInfo implements Parcelable {
    /**
     * Gson reads and writes "r" and also accepts "red" when reading; the green and normal fields
     * follow the same pattern.
     */
    @SerializedName(value = "r", alternate = "red")
    public ArrayList<PositionPair> red;
    @SerializedName(value = "g", alternate = "green")
    public ArrayList<PositionPair> green;
    @SerializedName(value = "n", alternate = "normal")
    public ArrayList<PositionPair> normal;

    /**
     * The lists start empty so callers can add ranges without null checks.
     */
    public ColorInfo() {
        red = new ArrayList<>();
        green = new ArrayList<>();
        normal = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists are written in the order red, green, normal, and the Parcel constructor must
        // read them back in that same order.
        dest.writeTypedList(red);
        dest.writeTypedList(green);
        dest.writeTypedList(normal);
    }

    protected ColorInfo(Parcel in) {
        this.red = in.createTypedArrayList(PositionPair.CREATOR);
        this.green = in.createTypedArrayList(PositionPair.CREATOR);
        this.normal = in.createTypedArrayList(PositionPair.CREATOR);
    }

    public static final Creator<ColorInfo> CREATOR = new Creator<ColorInfo>() {
        @Override
        public ColorInfo createFromParcel(Parcel source) {
            return new ColorInfo(source);
        }

        @Override
        public ColorInfo[] newArray(int size) {
            return new ColorInfo[size];
        }
    };
}
