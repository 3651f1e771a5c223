/*
 * Carries one sentence with its timing, end timing and sentence_cn text, mapped by Gson from the
 * JSON keys named in each SerializedName.
 */
package com.zaldenix.module.movies.data.model;

import com.google.gson.annotations.SerializedName;

public class DetailInfo {
    @SerializedName("IdIndex")
    public String idIndex;
    @SerializedName("ParaId")
    public String paraId;
    @SerializedName("Timing")
    public String timing;
    @SerializedName("EndTiming")
    public String endTiming;
    @SerializedName("Sentence")
    public String sentence;
    @SerializedName("Sentence_cn")
    public String sentenceCn;
}
