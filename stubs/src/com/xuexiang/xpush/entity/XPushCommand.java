// Stand-in for XPush's com.xuexiang.xpush.entity.XPushCommand (not served by any registry): the
// result of a command given to the push client, such as a registration and the token it got.
package com.xuexiang.xpush.entity;

public class XPushCommand {
    public static final int TYPE_REGISTER = 2000;
    public static final int RESULT_OK = 0;

    private final int type;
    private final int resultCode;
    private final String content;

    public XPushCommand(int type, int resultCode, String content) {
        this.type = type;
        this.resultCode = resultCode;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** For a registration, the token. */
    public String getContent() {
        return content;
    }
}
