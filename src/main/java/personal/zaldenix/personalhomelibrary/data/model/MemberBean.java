/*
 * Gson-mapped group member record that keeps almost every value as text, including counts and
 * flags. Only stats arrives as an int.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MemberBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("gpmid")
    public String gpmid;
    @SerializedName("uname")
    public String uname;
    @SerializedName("uimage")
    public String uimage;
    @SerializedName("flg")
    public String flg;
    @SerializedName("dateline")
    public String dateline;
    @SerializedName("updatetime")
    public String updatetime;
    @SerializedName("readtime")
    public String readtime;
    @SerializedName("lastmsg")
    public String lastmsg;
    @SerializedName("unread")
    public String unread;
    @SerializedName("notifyflg")
    public String notifyflg;
    @SerializedName("stats")
    public int stats;

    /**
     * Null or empty uid gives 0, and text that is not a plain integer throws
     * NumberFormatException.
     */
    public int getUid() {
        if (!TextUtils.isEmpty(uid))
            return Integer.valueOf(uid);
        return 0;
    }

    /**
     * Not annotated, so Gson fills it only from a key named isDelete; otherwise it stays false.
     */
    public boolean isDelete;


}
