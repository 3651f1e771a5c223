package com.zaldenix.play;

/**
 * Receives the player state codes listed in {@link AbstractPlayer}: -1 error, 0 idle ... 9 released.
 */
public interface OnStateChangeListener {
    /**
     * Codes run from -1 to 9, and AbstractPlayer lists their meanings.
     */
    void onStateChange(int playerState);
}
