package com.zaldenix.headlinelibrary.ui.video;

/**
 * Posted on the content bus when a mini video plays to its end.
 */
public class VideoMiniPlayCompleteEvent {
}
