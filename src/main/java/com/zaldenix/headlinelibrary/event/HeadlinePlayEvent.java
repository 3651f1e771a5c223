package com.zaldenix.headlinelibrary.event;

/**
 * description: 头条播放器事件
 */

public class HeadlinePlayEvent {
}
