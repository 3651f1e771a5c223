package com.zaldenix.play;

/**
 * Told how a speed change went: applied while playing, stored while not playing, or refused.
 */
public interface OnChangeSpeedListener {
    void onPlayingChangeSuccess(float speed);

    /**
     * Playing, but the new speed could not be applied.
     */
    void onPlayingChangeFail(float speed);

    void onStaticChange(float speed);

    void onStaticChangeFail(float speed);
}
