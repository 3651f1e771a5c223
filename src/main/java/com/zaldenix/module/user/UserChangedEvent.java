package com.zaldenix.module.user;

/**
 * Posted by IyuUserManager.changeCurrentUser with the user now in use.
 */
public class UserChangedEvent {
    /**
     * The user in use after the change, as passed when posting.
     */
    public final User user;

    public UserChangedEvent(User user) {
        this.user = user;
    }
}
