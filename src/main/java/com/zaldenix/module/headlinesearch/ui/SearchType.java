package com.zaldenix.module.headlinesearch.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A searchable headline type: the label shown and the type key sent to the server. It travels to
 * SearchTypeActivity as an intent extra.
 */
public class SearchType implements Parcelable {
    /**
     * No type: the search is sent without a type parameter.
     */
    public static final SearchType EMPTY = new SearchType("", "");

    public final String name;
    public final String value;

    public SearchType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Must read in the order writeToParcel writes, name first and then value; changing only one
     * side swaps the two fields.
     */
    protected SearchType(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the intent extra through this public static field, which must keep the name
     * CREATOR.
     */
    public static final Creator<SearchType> CREATOR = new Creator<SearchType>() {
        @Override
        public SearchType createFromParcel(Parcel in) {
            return new SearchType(in);
        }

        @Override
        public SearchType[] newArray(int size) {
            return new SearchType[size];
        }
    };
}
