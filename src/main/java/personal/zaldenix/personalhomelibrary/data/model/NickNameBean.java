package personal.zaldenix.personalhomelibrary.data.model;

/**
 * The outcome of a group nickname or admin change; state is null when it failed, and error tells
 * why.
 */
public class NickNameBean {
    /**
     * Every field is a String, ids included, so callers parse adminuid or groupid themselves.
     */
    public String state;
    public String adminuid;
    public String adminname;
    public String adminimage;
    public String grouptitle;
    public String groupid;
    public String groupimage;
    public String useruid;
    public String error;
}
