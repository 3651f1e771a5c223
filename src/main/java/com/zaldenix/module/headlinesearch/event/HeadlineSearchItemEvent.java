package com.zaldenix.module.headlinesearch.event;

import com.zaldenix.headlinelibrary.data.model.Headline;

/**
 * Posted when a search result is tapped; the app opens the headline.
 */
public class HeadlineSearchItemEvent {
    public final Headline headline;

    public HeadlineSearchItemEvent(Headline headline) {
        this.headline = headline;
    }
}
