package com.zaldenix.subtitle;

import java.util.List;

/**
 * A view that shows one subtitle line at a time and follows the playback progress.
 */
public interface SLGSViewable<S extends Subtitleable> {
    /**
     * S keeps the caller's own subtitle type, so getSubtitles returns it without casts.
     */
    void setSubtitles(List<S> subtitles);

    List<S> getSubtitles();

    int getCurrentParagraph();

    void updateContentViews();

    void syncParagraph(int targetPosition);

    void syncProgress(long currentProgress);

    void reset();
}
