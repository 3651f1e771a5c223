/*
 * Models one text comment. Every Gson-mapped field has a default, so absent keys leave "0", "" or
 * 0 instead of null. Counts and ids arrive as strings and the getters parse them with
 * Integer.parseInt, which throws NumberFormatException on non-numeric text. The vote methods
 * parse, add one and store the result back as a string.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 文本评论
 */

public class TextComment {
    /**
     * isChinese and senChinese carry no annotation, so they are filled only from keys spelled like
     * the field names.
     */
    public boolean isChinese;
    public String senChinese;

    @SerializedName("id")
    public String id = "";

    @SerializedName("ImgSrc")
    public String imgsrc ="";

    @SerializedName("Userid")
    public String userid = "0";

    @SerializedName("UserName")
    public String username="";

    @SerializedName("agreeCount")
    public String agreeCount = "0";

    @SerializedName("againstCount")
    public String againstCount = "0";

    @SerializedName("ShuoShuo")
    public String shuoshuo = "";

    @SerializedName("ShuoShuoType")
    public String shuoshuoType = "0";

    @SerializedName("CreateDate")
    public String createdate = "";

    @SerializedName("vip")
    public String vip = "";

    @SerializedName("star")
    public int star = 0;

    @SerializedName("TopicId")
    public int topicId = 0;

    @SerializedName("Title")
    public String title = "";

    public void increaseUpVoteCount(){
        // "4" becomes "5"; a non-integer value throws before anything is stored, leaving the count
        // unchanged.
        agreeCount = String.valueOf(Integer.parseInt(agreeCount)+1);
    }

    public void increaseDownVoteCount(){
        againstCount = String.valueOf(Integer.parseInt(againstCount)+1);
    }

    public String getShuoShuoContent(){
        return shuoshuo;
    }

    public String getUsername() {
        return username;
    }

    public int getUserId() {
        // The default "0" parses to 0; an empty string throws.
        return Integer.parseInt(userid);
    }

    public int getShuoShuoType() {
        return Integer.parseInt(shuoshuoType);
    }

    public int getUpvoteCount(){
        return Integer.parseInt(agreeCount);
    }

    public int getDownvoteCount(){
        return Integer.parseInt(againstCount);
    }
}
