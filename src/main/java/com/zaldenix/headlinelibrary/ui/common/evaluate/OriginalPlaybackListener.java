package com.zaldenix.headlinelibrary.ui.common.evaluate;

/**
 * Playback of a sentence's original audio.
 */
public interface OriginalPlaybackListener {
    /**
     * The duration comes at the start, so any progress shown later can be set against it.
     */
    void onStart(int duration);

    void onProgress(int progress);

    void onPause();

    void onResume();

    void onStop();

    void onError();
}
