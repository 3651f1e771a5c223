package com.zaldenix.module.user;

/**
 * Posted by IyuUserManager.setCurrentUser: a user logged in (null when the user was cleared).
 */
public class LoginEvent {
    /**
     * Null when the user was cleared, so subscribers must check before using it.
     */
    public final User user;

    public LoginEvent(User user) {
        this.user = user;
    }
}
