/*
 * Gson-mapped group member entry with int uid, notifyflg and status. It is Serializable.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberInfoBean implements Serializable{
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
    /**
     * Not annotated, so Gson reads it only from an isDelete key; otherwise it stays false.
     */
    public boolean isDelete;
}
