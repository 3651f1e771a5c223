// Stand-in for the heytap push SDK's com.heytap.mcssdk.mode.AppMessage (not served by any registry).
package com.heytap.mcssdk.mode;

public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
