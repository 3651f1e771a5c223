/*
 * Gson-mapped group host entry with uid, notifyflg and status as ints and the name and image as
 * text.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class HostInfoBean {
    @SerializedName("uid")
    public int uid;
    @SerializedName("groupuname")
    public String groupuname;
    @SerializedName("groupuimage")
    public String groupuimage;
    @SerializedName("notifyflg")
    public int notifyFlg;
    @SerializedName("status")
    public int status;
}
