/*
 * Holds one published sentence reading. Gson fills the annotated fields from JSON, while content
 * and realIndex are set later through their setters. Sorting a list of these orders the readings
 * by sentence position.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A published reading of one sentence of a lesson by a user. Its natural order is the sentence's
 * place in the lesson (realIndex).
 */
public class ReadAudioBean implements Comparable<ReadAudioBean> {
    @SerializedName("id")
    private int id;
    @SerializedName("paraid")
    private int paraid;
    @SerializedName("IdIndex")
    private int idIndex;
    @SerializedName("ShuoShuo")
    private String shuoShuo;
    @SerializedName("shuoshuotype")
    private int shuoshuotype;
    @SerializedName("score")
    private String score;
    @SerializedName("CreateDate")
    private String createDate;
    /**
     * This field has no SerializedName and is written through setContent; realIndex below is
     * likewise written through setRealIndex.
     */
    private String content;
    private int realIndex;
    /** the user the list was loaded for */
    public int uid;

    public int getId() {
        return id;
    }

    public int getParaid() {
        return paraid;
    }

    public int getIdIndex() {
        return idIndex;
    }

    public String getShuoShuo() {
        return shuoShuo;
    }

    public int getShuoshuotype() {
        return shuoshuotype;
    }

    public String getScore() {
        return score;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    /**
     * Integer.compare avoids the overflow a plain subtraction could hit. For realIndex 2 against 5
     * it returns a negative value, so the first bean sorts ahead; equal indexes compare as 0.
     */
    @Override
    public int compareTo(ReadAudioBean o) {
        return Integer.compare(realIndex, o.realIndex);
    }
}
