package com.yd.saas.config.exception;

/**
 * An ad request's failure as the SDK reports it to its listeners: a code (0 when none is known)
 * and a message.
 */
public class YdError {
    private final int code;
    private final String msg;

    /**
     * Message-only errors get code 0, which stands for "no code known".
     */
    public YdError(String msg) {
        this(0, msg);
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For logs. A null msg prints as the word null.
        return "YdError{code=" + code + ", msg='" + msg + "'}";
    }
}
