/*
 * Stores a start time and text in public mutable fields, which the two Subtitleable getters return
 * as they are.
 */
package com.zaldenix.subtitle;

/**
 * A plain subtitle line.
 */
public class SimpleSubtitle implements Subtitleable {
    public long startTime;
    public String content;

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getContent() {
        return content;
    }
}
