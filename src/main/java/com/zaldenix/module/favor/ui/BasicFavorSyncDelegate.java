package com.zaldenix.module.favor.ui;

import android.util.Pair;

/**
 * Tells the favourites screen whether a sync runs (first) and the prompt to show then (second).
 */
interface BasicFavorSyncDelegate {
    Pair<Boolean, String> getSynchronizingState();
}
