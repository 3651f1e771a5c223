/*
 * Binds a list of DramaInfo to a RecyclerView, with its own layout for the first row and a normal
 * layout for the rest. Both holder types extend MovieHolder, which sets the title and loads the
 * image with Glide. A click on either view is passed to the listener set by the activity, together
 * with the bound item.
 */
package com.zaldenix.module.movies.ui.movie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.model.DramaInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {

    public interface OnItemClickListener {
        void onItemClick(DramaInfo info);
    }

    /**
     * View type constants: getItemViewType returns TOP only for position 0, and onCreateViewHolder
     * inflates the matching layout.
     */
    private static final int TOP = 0;
    private static final int NORMAL = 1;

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<DramaInfo> mData = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    public MovieAdapter() {
    }

    public void addData(List<DramaInfo> data) {
        // Appends to whatever list is current. After setData that list is the caller's own, so
        // this call changes the caller's list too.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<DramaInfo> data) {
        // Keeps the caller's list itself, not a copy, and redraws every row with
        // notifyDataSetChanged.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MovieHolder holder;
        switch (viewType) {
            case TOP:
                holder = new TopHolder(inflater.inflate(R.layout.imovies_item_movie_top, parent, false));
                break;
            case NORMAL:
                holder = new NormalHolder(inflater.inflate(R.layout.imovies_item_movie_normal, parent, false));
                break;
            // Any unknown view type falls back to the normal layout.
            default:
                holder = new NormalHolder(inflater.inflate(R.layout.imovies_item_movie_normal, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MovieHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TOP;
        } else {
            return NORMAL;
        }
    }

    /**
     * TopHolder and NormalHolder add nothing of their own and differ only in the layout inflated
     * for them.
     */
    class TopHolder extends MovieHolder {

        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    class NormalHolder extends MovieHolder {

        public NormalHolder(View itemView) {
            super(itemView);
        }
    }

    class MovieHolder extends RecyclerView.ViewHolder {

        ImageView mMovieIv;
        TextView mTitleTv;
        /**
         * The item last bound to this holder. The click handler reads it, so a recycled holder
         * reports the item it currently shows.
         */
        private DramaInfo item;

        public MovieHolder(View itemView) {
            super(itemView);
            mMovieIv = itemView.findViewById(R.id.image_movie);
            mTitleTv = itemView.findViewById(R.id.text_title);

            // Clicking the image or the title opens the same item.
            mMovieIv.setOnClickListener(this::click);
            mTitleTv.setOnClickListener(this::click);
        }

        public void setItem(DramaInfo item) {
            this.item = item;
            mTitleTv.setText(item.nameCHN);
            // The loading drawable is also used as the error image, so a failed load looks the
            // same as one still in progress.
            Glide.with(itemView.getContext())
                    .load(item.pic)
                    .placeholder(R.drawable.imovies_loading)
                    .error(R.drawable.imovies_loading)
                    .into(mMovieIv);
        }

        void click(View view) {
            // Clicks that happen before a listener is set are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(item);
            }
        }
    }
}
