/*
 * Gson-mapped group record in which only groupid arrives as an int and the title, description,
 * image, owner uid and type stay text.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 群组原型
 */
public class GetGroup {
    @SerializedName("gptitle")
    public String gptitle;
    @SerializedName("uid")
    public String uid;
    @SerializedName("gpdesc")
    public String gpdesc;
    @SerializedName("gpimg")
    public String gpimg;
    @SerializedName("groupid")
    public int groupId;
    @SerializedName("gptype")
    public String gptype;
}
