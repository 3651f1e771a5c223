package com.zaldenix.headlinelibrary.event;

/**
 * description: 开通VIP事件
 */

public class HeadlineGoVIPEvent {
}
