package com.yd.saas.s2s.sdk.comm;

/**
 * An S2S ad's failure: a code and a message.
 */
public class S2SADError {
    private final int code;
    private final String msg;

    /**
     * Unlike YdError, there is no message-only form, so a code is always given.
     */
    public S2SADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
