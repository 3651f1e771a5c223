/*
 * A pair of character indexes marking a word in the sentence. It is Parcelable: the parcel holds
 * start then end as two ints, and the Parcel constructor reads them back in that order.
 */
package com.zaldenix.mse.parse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A word's span in the sentence: start and end character indexes.
 */
public class PositionPair implements Parcelable {
    public int start;
    public int end;

    public PositionPair(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Reads in the same order that writeToParcel writes; swapping either side would swap start and
     * end.
     */
    protected PositionPair(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
    }

    /**
     * Android uses this to rebuild instances and arrays from a parcel.
     */
    public static final Creator<PositionPair> CREATOR = new Creator<PositionPair>() {
        @Override
        public PositionPair createFromParcel(Parcel source) {
            return new PositionPair(source);
        }

        @Override
        public PositionPair[] newArray(int size) {
            return new PositionPair[size];
        }
    };
}
