/*
 * Ad-free stream strategy: the content adapter is installed as it is, and list positions map
 * one-to-one to content positions.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class StreamVipStrategy extends StreamStrategy {
    @Override
    public void init(RecyclerView recyclerView, RecyclerView.Adapter workAdapter) {
        recyclerView.setAdapter(workAdapter);
    }

    @Override
    public RecyclerView.Adapter buildWorkAdapter(Context context, RecyclerView.Adapter adapter) {
        return adapter;
    }

    @Override
    public int getOriginalAdapterPosition(RecyclerView.Adapter origin, int seqPos) {
        return seqPos;
    }
}
