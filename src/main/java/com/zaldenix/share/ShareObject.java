package com.zaldenix.share;

/**
 * What is shared: a title, a short text, an image url or path and the link that opens.
 */
public class ShareObject {
    /**
     * Public fields with setters that return this, so a share can be filled in one chain; any
     * field left unset stays null.
     */
    public String title;
    public String text;
    public String imageUrl;
    public String shareUrl;

    public ShareObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareObject setText(String text) {
        this.text = text;
        return this;
    }

    public ShareObject setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareObject setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }
}
