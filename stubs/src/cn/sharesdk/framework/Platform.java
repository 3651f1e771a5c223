// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by any registry): no
// platform client exists here, so every share ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * ShareParams are ignored, and without a listener nothing happens; the real ShareSDK passes
     * the parameters on to the platform's client.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
        }
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setShareType(int type) { put("shareType", type); }
        public void setTitle(String v) { put("title", v); }
        public void setTitleUrl(String v) { put("titleUrl", v); }
        public void setText(String v) { put("text", v); }
        public void setSite(String v) { put("site", v); }
        public void setSiteUrl(String v) { put("siteUrl", v); }
        public void setImagePath(String v) { put("imagePath", v); }
        public void setImageUrl(String v) { put("imageUrl", v); }
        public void setUrl(String v) { put("url", v); }
    }
}
