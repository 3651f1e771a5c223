/*
 * A plain RecyclerView that sets a vertical LinearLayoutManager in its constructor. Both
 * constructors lead here, including the one used for XML inflation, and a manager set later
 * replaces it.
 */
package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView laid out as a vertical list.
 */
public class ListRecyclerView extends RecyclerView {

    public ListRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
