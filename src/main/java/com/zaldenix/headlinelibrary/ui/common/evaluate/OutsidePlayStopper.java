package com.zaldenix.headlinelibrary.ui.common.evaluate;

/**
 * Stops the screen's own playback before a sentence is played or recorded.
 */
public interface OutsidePlayStopper {
    /**
     * Called before a sentence is played or recorded so that two sounds never play at once.
     */
    void stopOutsidePlay();
}
