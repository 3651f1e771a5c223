/*
 * Gson-mapped follower entry with uid as an int and the other values as text.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class Follower {

    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("dateline")
    public String datetime;
    @SerializedName("doing")
    public String doing;
    @SerializedName("mutual")
    public String mutual;
    @SerializedName("vip")
    public String vip;

    /**
     * Only the exact text "1" counts, so null, "0" or "2" all give false.
     */
    public boolean isVip(){
        return "1".equals(vip);
    }
}
