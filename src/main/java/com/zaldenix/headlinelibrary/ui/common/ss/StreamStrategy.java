package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * How a title list is shown: the adapter put on the list and how its positions map back to the
 * content adapter.
 */
public abstract class StreamStrategy {
    public abstract void init(RecyclerView recyclerView, RecyclerView.Adapter workAdapter);

    public abstract RecyclerView.Adapter buildWorkAdapter(Context context, RecyclerView.Adapter adapter);

    /**
     * seqPos is a position in the work adapter; the result is the matching position in origin.
     */
    public abstract int getOriginalAdapterPosition(RecyclerView.Adapter origin, int seqPos);
}
