package com.zaldenix.headlinelibrary.ui.content.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The event bus shared by the pages of one content screen (content, evaluation, rank).
 */
public class ContentBus {
    /**
     * A bus separate from EventBus.getDefault(), so content events stay among these pages.
     */
    public static final EventBus BUS = EventBus.builder().build();
}
