package com.zaldenix.headlinelibrary.ui.content.event;

import com.zaldenix.headlinelibrary.data.model.Headline;

/**
 * Posted sticky by a content page when it shows a headline, so the evaluation and rank pages
 * follow it.
 */
public class PlayHeadlineEvent {
    /**
     * Because the event is posted sticky, a page that subscribes later still receives the last
     * headline shown.
     */
    public final Headline headline;

    public PlayHeadlineEvent(Headline headline) {
        this.headline = headline;
    }
}
