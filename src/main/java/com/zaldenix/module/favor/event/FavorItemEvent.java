package com.zaldenix.module.favor.event;

import com.zaldenix.module.favor.data.model.BasicFavorPart;

import java.util.List;

/**
 * Posted when a favourite is tapped: the list shown and the tapped position.
 */
public class FavorItemEvent {
    public final List<BasicFavorPart> items;
    public final int position;

    /**
     * The list is stored as passed, without a copy; position indexes into that same list.
     */
    public FavorItemEvent(List<BasicFavorPart> items, int position) {
        this.items = items;
        this.position = position;
    }
}
