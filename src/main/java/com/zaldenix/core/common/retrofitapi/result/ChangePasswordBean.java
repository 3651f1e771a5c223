package com.zaldenix.core.common.retrofitapi.result;

/**
 * Answer of a password change: result "1" when changed, with a message either way.
 */
public class ChangePasswordBean {
    /**
     * Kept as text, so a check compares it with the string "1".
     */
    public String result;
    public String message;
}
