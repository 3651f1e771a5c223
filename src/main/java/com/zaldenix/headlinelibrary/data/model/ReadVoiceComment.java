/*
 * Pairs an id with a shuoshuo text. The empty constructor sets shuoshuo to "", so an instance
 * built without arguments starts with empty text rather than null.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class ReadVoiceComment {
    @SerializedName("id")
    public String id;
    @SerializedName("shuoshuo")
    public String shuoshuo;

    public ReadVoiceComment() {
        shuoshuo = "";
    }

    public ReadVoiceComment(String id, String shuoshuo) {
        this.id = id;
        this.shuoshuo = shuoshuo;
    }
}
