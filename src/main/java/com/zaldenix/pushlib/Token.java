package com.zaldenix.pushlib;

/**
 * 注册推送的结果
 */
public class Token {
    /**
     * token
     */
    public String token;

    /**
     * 响应码
     */
    public int code;
}
