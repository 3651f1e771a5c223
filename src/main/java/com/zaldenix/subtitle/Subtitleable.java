package com.zaldenix.subtitle;

/**
 * One subtitle line: when it starts (milliseconds) and its text.
 */
public interface Subtitleable {
    /**
     * No end time is kept, so a line's end can only come from the next line's start.
     */
    long getStartTime();

    String getContent();
}
