package com.zaldenix.module.dl;

import java.util.List;

/**
 * Posted when a downloaded item is tapped: the list shown and the tapped position.
 */
public class DLItemEvent {
    /**
     * Kept as passed, not copied; DLActivity reads the tapped part from it.
     */
    public final List<BasicDLPart> items;
    public final int position;

    public DLItemEvent(List<BasicDLPart> items, int position) {
        this.items = items;
        this.position = position;
    }
}
