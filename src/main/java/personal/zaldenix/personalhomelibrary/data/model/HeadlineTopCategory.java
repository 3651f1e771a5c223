/*
 * Gson fills each field from the JSON key of the same name in a news detail reply; every field is
 * public and there is no logic.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One news article's details, handed on with ArtDataSkipEvent.
 */
public class HeadlineTopCategory {
    @SerializedName("NewsId")
    public int NewsId;
    @SerializedName("Title")
    public String Title;
    @SerializedName("TitleCn")
    public String TitleCn;
    @SerializedName("Pic")
    public String Pic;
    @SerializedName("Sound")
    public String Sound;
}
