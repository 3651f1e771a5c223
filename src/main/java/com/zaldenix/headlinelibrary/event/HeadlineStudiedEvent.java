/*
 * Carries a single content id, fixed when the event is constructed.
 */
package com.zaldenix.headlinelibrary.event;

/**
 * description: 更新某条内容已读状态事件
 */

public class HeadlineStudiedEvent {
    
    public String id;
    
    public HeadlineStudiedEvent(String id) {
        this.id = id;
    }
}
