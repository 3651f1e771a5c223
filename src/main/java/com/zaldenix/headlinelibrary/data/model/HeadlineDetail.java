/*
 * Holds one sentence of an item's text with its translation, start and end timing, paragraph id
 * and index. Each key is accepted with either an upper- or a lower-case first letter. headlineId
 * and type carry no annotation, so Gson matches them only by their own field names.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HeadlineDetail {

    @SerializedName(value = "IdIndex", alternate = {"idIndex"})
    public String idIndex;
    @SerializedName(value = "sentence_cn", alternate = {"Sentence_cn"})
    public String sentenceCn;
    @SerializedName(value = "Timing", alternate = {"timing"})
    public String timing;
    @SerializedName(value = "EndTiming", alternate = {"endTiming"})
    public String endTiming;
    @SerializedName(value = "Sentence", alternate = {"sentence"})
    public String sentence;

    @SerializedName(value = "ParaId", alternate = {"paraId"})
    public String paraId;

    public String headlineId;
    public String type;

    /**
     * Returns "0" when timing is null or empty, so code that parses it gets a start of zero
     * instead of a parse error.
     */
    public String getTiming() {
        if (!TextUtils.isEmpty(timing)) {
            return timing;
        } else {
            return "0";
        }
    }

    @Override
    public String toString() {
        return "HeadlineDetail{" +
                "endTiming='" + endTiming + '\'' +
                ", paraId='" + paraId + '\'' +
                ", idIndex='" + idIndex + '\'' +
                ", sentenceCn='" + sentenceCn + '\'' +
                ", timing='" + timing + '\'' +
                ", sentence='" + sentence + '\'' +
                ", headlineId='" + headlineId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
