package com.zaldenix.headlinelibrary.ui.title;

/**
 * A title screen that can rebuild its content, e.g. after the user changed.
 */
public interface ITitleRefresh {
    /**
     * Reloads what the screen shows in place, e.g. after the user changed.
     */
    void refreshTitleContent();
}
