package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One application to join a group: status 0 waits, 1 was agreed, 2 refused, -1 withdrawn.
 */
public class NoticeBean {
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("groupid")
    public int groupid;
    @SerializedName("adminname")
    public String adminname;
    /**
     * An int so that -1 for withdrawn stays signed; any value outside -1 to 2 matches no state
     * listed above.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("reason")
    public String reason;
    @SerializedName("handler")
    public String handler;
    /** Unix seconds. */
    @SerializedName("updatetime")
    public long updatetime;
}
