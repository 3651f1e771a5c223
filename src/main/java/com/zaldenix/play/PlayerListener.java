package com.zaldenix.play;

/**
 * Callbacks for one play cycle: ready, finished, or failed.
 */
public interface PlayerListener {
    void onPrepared();

    void onCompletion();

    /**
     * @return true if the error was handled.
     */
    boolean onError();
}
