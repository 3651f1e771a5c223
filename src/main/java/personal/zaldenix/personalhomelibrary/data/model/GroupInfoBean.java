/*
 * Gson-mapped group header. Ids and times stay text, groupuname is read into nickName, and
 * notifyflg and status arrive as ints.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class GroupInfoBean {
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("groupuname")
    public String nickName;
    @SerializedName("groupimage")
    public String groupimage;
    @SerializedName("groupuimage")
    public String groupuimage;
    @SerializedName("grouptitle")
    public String grouptitle;
    @SerializedName("createtime")
    public String createtime;
    @SerializedName("notifyflg")
    public int notifyFlg;
    @SerializedName("status")
    public int status;
    @SerializedName("groupdesc")
    public String groupdesc;
}
