/*
 * Shows Headline cards, leaving out the one whose id matches a given id, and opens
 * LessonPlayActivity when a card is tapped. setData keeps the full list apart from the visible
 * subset, so a tapped card's intent carries every headline, including the one left out. Images
 * load through Glide with a placeholder and center crop.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinetalk.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {

    /**
     * Full list as given to setData, including the excluded headline; it is passed on with every
     * click.
     */
    private ArrayList<Headline> mDataAll = new ArrayList<>();
    /**
     * Visible subset; adapter positions index into this list.
     */
    private List<Headline> mData = new ArrayList<>();

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headlinetalk_item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Example: headlines with ids a, b, c and id b show a and c, while mDataAll still holds all
     * three.
     */
    public void setData(ArrayList<Headline> headlines, String id) {
        this.mDataAll = headlines;
        mData.clear();
        for (Headline headline : headlines) {
            // equals is called on each headline's id, so every id in the list must be non-null; a
            // null argument simply matches nothing.
            if (headline.id.equals(id)) {
                continue;
            }
            mData.add(headline);
        }
        notifyDataSetChanged();
    }

    class RecommendHolder extends RecyclerView.ViewHolder {

        private Headline headline;
        ImageView mPicIv;
        TextView mTitleTv;

        RecommendHolder(View itemView) {
            super(itemView);
            mPicIv = itemView.findViewById(R.id.pic);
            mTitleTv = itemView.findViewById(R.id.titleCn);

            itemView.setOnClickListener(this::click);
        }

        public void setItem(Headline headline) {
            this.headline = headline;

            Glide.with(itemView.getContext())
                    .load(headline.pic)
                    .centerCrop()
                    .placeholder(R.drawable.headline_loading)
                    .into(mPicIv);
            if (headline.title != null) {
                mTitleTv.setText(headline.title);
            }
        }

        /**
         * Uses the headline last bound by setItem, together with the full list.
         */
        void click(View v) {
            Intent intent = LessonPlayActivity.buildIntent(itemView.getContext(), headline, mDataAll);
            itemView.getContext().startActivity(intent);
        }
    }
}
