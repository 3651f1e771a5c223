/*
 * Gson-mapped group summary that keeps groupid as text and parses it on request.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GroupTitle{
    @SerializedName("groupid")
    public String groupId;
    @SerializedName("groupimage")
    public String groupImage;
    @SerializedName("grouptitle")
    public String groupTitle;
    @SerializedName("groupdesc")
    public String groupDesc;

    /**
     * Null or empty groupId gives 0, and text that is not a plain integer throws
     * NumberFormatException.
     */
    public int getGroupId() {
        if (!TextUtils.isEmpty(groupId)) {
            return Integer.parseInt(groupId);
        }
        return 0;
    }

}
