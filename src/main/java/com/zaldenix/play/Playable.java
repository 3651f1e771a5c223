package com.zaldenix.play;

/**
 * An item that {@link ListPlayer} can play: its url is refreshed right before it is read.
 */
public interface Playable {
    void refreshPlayableUrl();

    /**
     * ListPlayer calls refreshPlayableUrl before this, so the value may differ between reads.
     */
    String getPlayableUrl();
}
