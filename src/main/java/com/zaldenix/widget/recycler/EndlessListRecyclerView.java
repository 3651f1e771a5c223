/*
 * Sets a vertical LinearLayoutManager in its constructor, so the parent's last-item check takes
 * its linear branch. Both constructors lead here, including the one used for XML inflation.
 */
package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * An {@link EndlessRecyclerView} laid out as a vertical list.
 */
public class EndlessListRecyclerView extends EndlessRecyclerView {

    public EndlessListRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public EndlessListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
