/*
 * A full-screen popup that shows an episode grid. The caller passes an EpisodeAdapter through
 * setAdapter, which binds it to the five-column RecyclerView built in the constructor, and the
 * close image dismisses the popup. On API 24 and up, showAsDropDown cuts the height so the window
 * fills only the space below the anchor.
 */
package com.zaldenix.module.movies.ui.series;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;

public class ChooseEpisodeWindow extends PopupWindow {

    private EpisodeAdapter mAdapter;

    RecyclerView mRecyclerView;

    public ChooseEpisodeWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside touches, enabled below, can dismiss the
        // popup.
        setBackgroundDrawable(new BitmapDrawable());

        final View root = LayoutInflater.from(context)
                .inflate(R.layout.imovies_window_choose_episode, null);
        setContentView(root);

        mRecyclerView = root.findViewById(R.id.recycler);
        root.findViewById(R.id.image_close).setOnClickListener(this::close);

        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.IMoviePopup);

        // Five columns, so episodes 1 to 5 fill the first row and episode 6 starts the second.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Returns this so calls can be chained. A null adapter is stored, but the list keeps whatever
     * adapter it already had.
     */
    public ChooseEpisodeWindow setAdapter(EpisodeAdapter adapter) {
        this.mAdapter = adapter;
        if (adapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
        return this;
    }

    void close(View view) {
        this.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height becomes the screen height minus the anchor's visible bottom edge.
        // For example, a 1920-pixel display with the anchor ending at 600 gives a 1320-pixel
        // window. Older versions keep the MATCH_PARENT height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels
                    - rect.bottom;
            setHeight(height);
            super.showAsDropDown(anchor);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
