/*
 * Contract for a player of an evaluation item's original audio: init takes a player-specific value
 * of type T, alongside playback controls, lifecycle calls, position queries and state checks.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;

public interface IPlayManager<T> {
    void init(T t);

    void play(ReadEvaluateItem item);

    void pause();

    void resume();

    void stop();

    void reset();

    void destroy();

    void setOriginalPlaybackListener(OriginalPlaybackListener playbackListener);

    long getCurrent();

    long getDuration();

    boolean isStopped();

    boolean isPlaying();

    boolean isPausing();

    boolean isPreparing();

    boolean isError();

    boolean isIdle();
}
