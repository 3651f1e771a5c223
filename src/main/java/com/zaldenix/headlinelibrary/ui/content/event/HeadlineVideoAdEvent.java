package com.zaldenix.headlinelibrary.ui.content.event;

/**
 * Posted when a video ad starts (true) or ends (false) in front of the content video.
 */
public class HeadlineVideoAdEvent {
    /**
     * true while the ad plays, false after it ends.
     */
    public final boolean videoAdOn;

    public HeadlineVideoAdEvent(boolean videoAdOn) {
        this.videoAdOn = videoAdOn;
    }
}
