package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Which ad source fills each of the three stream ad levels.
 */
public class StreamTypeInfo {
    @SerializedName("firstLevel")
    public int firstLevel;
    @SerializedName("secondLevel")
    public int secondLevel;
    @SerializedName("thirdLevel")
    public int thirdLevel;

    /**
     * Returns a fresh array on each call, in level order from first to third, the form
     * MixNative.setStreamSource takes.
     */
    public int[] getTypes() {
        return new int[]{firstLevel, secondLevel, thirdLevel};
    }
}
