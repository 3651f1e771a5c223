/*
 * Gson model of a user entry with uid, username, bio and a VIP value kept as text.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DoingAgreeItem {
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("bio")
    public String bio;
    @SerializedName("vip")
    public String vip;

    public boolean isVip() {
        // A null or empty vip means not VIP. Otherwise vip must parse as an int, and any value
        // above 0 counts; for example, "2" gives true and "0" gives false.
        return (!TextUtils.isEmpty(vip)) ? Integer.parseInt(vip) > 0 : false;
    }
}
