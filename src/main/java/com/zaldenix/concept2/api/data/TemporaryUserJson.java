package com.zaldenix.concept2.api.data;

/**
 * A temporary account made for a device: its user id and name.
 */
public class TemporaryUserJson {
    public int result;
    public int uid;
    public String username;
}
