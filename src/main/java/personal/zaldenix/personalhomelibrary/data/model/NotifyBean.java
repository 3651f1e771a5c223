package personal.zaldenix.personalhomelibrary.data.model;

/**
 * The outcome of a group notification setting change; state is null when it failed, and error
 * tells why.
 */
public class NotifyBean {
    public String state;
    /**
     * notifyFlg alone is numeric; the ids arrive as strings.
     */
    public int notifyFlg;
    public String userId;
    public String username;
    public String groupId;
    public String error;
}
