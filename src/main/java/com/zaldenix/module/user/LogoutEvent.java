package com.zaldenix.module.user;

/**
 * Posted by IyuUserManager.logout with the user who left.
 */
public class LogoutEvent {
    /**
     * The user who logged out, kept final as it was posted.
     */
    public final User user;

    public LogoutEvent(User user) {
        this.user = user;
    }
}
