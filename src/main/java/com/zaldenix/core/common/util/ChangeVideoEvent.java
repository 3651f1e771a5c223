package com.zaldenix.core.common.util;

/**
 * Posted on the EventBus when the video list must refresh for the current user.
 */
public class ChangeVideoEvent {
}
