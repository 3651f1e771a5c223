/*
 * Plain event pairing a feed id with a count, both set by the constructor.
 */
package com.zaldenix.headlinelibrary.ui.content.event;

/**
 * 轻量级的评论回调
 *
 */
public class CommentMiniEvent {

    public int feedId;
    public int num;

    public CommentMiniEvent(int feedId, int num) {
        this.feedId = feedId;
        this.num = num;
    }
}
