/*
 * Gson-mapped group details that bundle one GroupInfoBean with lists of HostInfoBean and
 * MemberInfoBean and their counts.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInfo {
    /**
     * Has no annotation, so Gson fills it only from a key named isSuccess; otherwise it stays
     * true.
     */
    public boolean isSuccess = true;
    @SerializedName("groupinfo")
    public GroupInfoBean groupinfo;
    @SerializedName("hostnum")
    public int hostnum;
    @SerializedName("hostinfo")
    public List<HostInfoBean> hostinfo;
    @SerializedName("membernum")
    public int membernum;
    @SerializedName("memberinfo")
    public List<MemberInfoBean> memberinfo;

}
