/*
 * Shows episode numbers 1 to N as grid or list cells. The count, the selected position and click
 * handling all come from an EpisodeDelegate, so the adapter holds no episode data.
 */
package com.zaldenix.module.movies.ui.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {

    private final boolean mIsForGrid;
    private final EpisodeDelegate mDelegate;

    public EpisodeAdapter(
            boolean isForGrid,
            EpisodeDelegate delegate
    ) {
        this.mIsForGrid = isForGrid;
        this.mDelegate = delegate;
    }

    @Override
    public int getItemCount() {
        return mDelegate.getEpisodeCount();
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mIsForGrid picks the same layout for every row; either layout must contain text_order.
        int res = mIsForGrid
                ? R.layout.imovies_item_episode_grid
                : R.layout.imovies_item_episode;

        return new EpisodeHolder(LayoutInflater.from(parent.getContext())
                .inflate(res, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, final int position) {
        holder.setItem(position);
    }

    class EpisodeHolder extends RecyclerView.ViewHolder {

        TextView mOrderTv;

        public EpisodeHolder(View itemView) {
            super(itemView);
            mOrderTv = itemView.findViewById(R.id.text_order);
            mOrderTv.setOnClickListener(this::click);
        }

        /**
         * The label is 1-based: position 0 shows "1". Selection is read from the delegate at bind
         * time, so the highlight moves only after the host notifies the adapter of a change.
         */
        public void setItem(int position) {
            mOrderTv.setText(String.valueOf(position + 1));
            mOrderTv.setSelected(position == mDelegate.getSelectedPosition());
        }

        void click(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout update is
            // pending, and the delegate receives that value unchanged.
            mDelegate.onEpisodeClick(getAdapterPosition());
        }
    }
}
