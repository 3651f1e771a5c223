package com.zaldenix.imooclib.ui.av;

import com.zaldenix.subtitle.Subtitleable;

/**
 * One line of a lesson's text; startTime in milliseconds.
 */
public class Subtitle implements Subtitleable {

    public String content;
    /**
     * Milliseconds from the start of the lesson; getStartTime returns it unchanged.
     */
    public long startTime;

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getContent() {
        return content;
    }
}
