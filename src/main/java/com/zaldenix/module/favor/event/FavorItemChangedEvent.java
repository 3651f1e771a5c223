package com.zaldenix.module.favor.event;

/**
 * Posted when the favourites screen closes after its list changed (deleted or synced), so lists
 * showing favourite marks reload.
 */
public class FavorItemChangedEvent {
}
