package com.zaldenix.headlinelibrary.event;

/**
 * description: 头条录音事件
 */

public class HeadlineRecordEvent {
}
