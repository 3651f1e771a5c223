package com.zaldenix.module.headlinetalk.ui.dub;

import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;

/**
 * Plays the original sound of one dubbing sentence, from the video or from a separate audio.
 */
interface IOriginalPlay {
    void play(ReadEvaluateItem item);

    void playCurrent();

    void stop();

    void pause();

    void restart();

    boolean isPlaying();

    boolean isPausing();

    boolean isStopping();

    boolean isEnable();

    void setEnable(boolean enable);
}
