package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One user found by a search.
 */
public class SearchUserItem {
    /**
     * Only id and name are bound; Gson ignores other keys in the reply.
     */
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
}
