package com.zaldenix.module.headlinetalk.event;

/**
 * Asks the players of the dubbing screens to stop; source tells which screen posted it.
 */
public class StopEvent {
    public final int source;

    public StopEvent(int source) {
        this.source = source;
    }
}
