/*
 * Adds a single scroll listener at construction. On each downward scroll step, it asks the layout
 * manager for the last visible position and calls the listener when that position reaches the
 * adapter's last item. The call repeats on every such step while the end stays visible and endless
 * is on, so the listener can be called several times per page unless endless is turned off first.
 */
package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView that asks for more items: while endless is on, scrolling down to its last item
 * calls {@link OnEndlessListener#onEndless()}. The caller turns endless off when no page is left.
 */
public class EndlessRecyclerView extends RecyclerView {

    private boolean mEndless = false;
    private OnEndlessListener mOnEndlessListener;

    public EndlessRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 skips upward scrolls and the zero-offset callbacks that RecyclerView
                // sends after a layout.
                if (dy > 0 && mEndless && mOnEndlessListener != null && isLastItemVisible()) {
                    mOnEndlessListener.onEndless();
                }
            }
        });
    }

    public void setEndless(boolean endless) {
        mEndless = endless;
    }

    public boolean getEndless() {
        return mEndless;
    }

    public void setOnEndlessListener(OnEndlessListener listener) {
        mOnEndlessListener = listener;
    }

    private boolean isLastItemVisible() {
        LayoutManager manager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        // An empty list never triggers. Without this check, last = -1 would match count minus one
        // = -1 below.
        if (manager == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position and the largest is kept; for
            // example, [7, 9] gives 9.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // With any other layout manager, last stays -1 and nothing triggers. With 20 items, a last
        // visible position of 19 returns true.
        return last >= adapter.getItemCount() - 1;
    }

    public interface OnEndlessListener {
        void onEndless();
    }
}
