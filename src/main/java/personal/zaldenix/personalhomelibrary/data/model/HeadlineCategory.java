package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One article of a category list; "news" items are known by NewsId, all others by id.
 */
public class HeadlineCategory {
    @SerializedName("id")
    public int id;
    @SerializedName("NewsId")
    public int NewsId;
    @SerializedName("TitleCn")
    public String TitleCn;
    @SerializedName("DescCn")
    public String DescCn;
    @SerializedName("Pic")
    public String Pic;
    @SerializedName("ReadCount")
    public String ReadCount;
    @SerializedName("CreatTime")
    public String CreatTime;

    public String getPic() {
        return Pic;
    }

    /**
     * The date part of CreatTime ("yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd").
     */
    public String getTime() {
        // A missing time gives an empty string, not null.
        if (CreatTime == null) {
            return "";
        }
        // Strings of 10 characters or fewer are returned whole.
        return CreatTime.length() > 10 ? CreatTime.substring(0, 10) : CreatTime;
    }
}
