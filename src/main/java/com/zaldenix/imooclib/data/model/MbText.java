package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One slide or subtitle line of a lesson.
 */
public class MbText {

    @SerializedName("id")
    public int id;
    /**
     * Slide page id; the image is named after it.
     */
    @SerializedName("ImageName")
    public String imageName;
    /**
     * Start in the lesson audio, in seconds.
     */
    @SerializedName("Seconds")
    public int seconds;
    @SerializedName("Answer")
    public int answer;
    @SerializedName("Number")
    public int number;
    @SerializedName("Type")
    public int type;
    @SerializedName("Text")
    public String text;
    /**
     * The lesson (course) id.
     */
    @SerializedName("TitleId")
    public int titleId;
    /**
     * Not in the JSON. DataManager.getMbTexts sets it from the requested pack id.
     */
    public int packId;
}
