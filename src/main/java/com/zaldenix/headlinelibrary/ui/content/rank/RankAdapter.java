/*
 * Renders ranking rows in a RecyclerView from a list of RankUser entries. setData replaces the
 * list for a first page and addData extends it for later pages. Each Holder shows a medal image
 * for ranks one to three or the rank number otherwise, plus avatar, name and totals. It reports
 * taps on its row through the optional OnItemClickListener. getChampion exposes the first entry so
 * the fragment can act on the top-ranked user.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.RankUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 *
 */

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {

    /**
     * Callback for a tapped row; it receives the RankUser bound to that row at tap time.
     */
    interface OnItemClickListener {

        void onItemClicked(RankUser item);
    }

    private List<RankUser> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * Keeps the given list itself rather than a copy, so later addData calls append into the
     * caller's list.
     */
    public void setData(List<RankUser> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current rows and redraws the whole list.
     */
    public void addData(List<RankUser> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RankAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_rank_info_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the entry at position 0, or null when no rows are loaded.
     */
    public RankUser getChampion() {
        return mData.size() > 0 ? mData.get(0) : null;
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView mRankIv;
        TextView mRankTv;
        ImageView mUserIv;
        TextView mUserImageTv;
        TextView mUsernameTv;
        TextView mUserInfoTv;
        /**
         * The item last bound, read by clickItem so a recycled holder reports the row it currently
         * shows.
         */
        private RankUser rankUser;

        public Holder(View itemView) {
            super(itemView);

            mRankIv = itemView.findViewById(R.id.rank_logo_image);
            mRankTv = itemView.findViewById(R.id.rank_logo_text);
            mUserIv = itemView.findViewById(R.id.user_image);
            mUserImageTv = itemView.findViewById(R.id.user_image_text);
            mUsernameTv = itemView.findViewById(R.id.rank_user_name);
            mUserInfoTv = itemView.findViewById(R.id.rank_user_info);
            itemView.setOnClickListener(this::clickItem);
        }

        private void clickItem(View view) {
            if (mListener != null) {
                mListener.onItemClicked(rankUser);
            }
        }

        public void setItem(RankUser item) {
            rankUser = item;

            // Ranks 1 to 3 swap the number text for a medal drawable. INVISIBLE rather than GONE
            // keeps the hidden view's space, so the row layout does not shift between medal and
            // number rows.
            switch (item.ranking) {
                case 1:
                    mRankTv.setVisibility(View.INVISIBLE);
                    mRankIv.setVisibility(View.VISIBLE);
                    mRankIv.setImageResource(R.drawable.headline_rank_gold);
                    break;
                case 2:
                    mRankTv.setVisibility(View.INVISIBLE);
                    mRankIv.setVisibility(View.VISIBLE);
                    mRankIv.setImageResource(R.drawable.headline_rank_silvery);
                    break;
                case 3:
                    mRankTv.setVisibility(View.INVISIBLE);
                    mRankIv.setVisibility(View.VISIBLE);
                    mRankIv.setImageResource(R.drawable.headline_rank_copper);
                    break;
                default:
                    mRankIv.setVisibility(View.INVISIBLE);
                    mRankTv.setVisibility(View.VISIBLE);
                    mRankTv.setText(String.valueOf(item.ranking));
                    // A rank number too wide for its slot scrolls as a single-line marquee, which
                    // Android only runs while the view is selected or focused.
                    mRankTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mRankTv.setSingleLine(true);
                    mRankTv.setSelected(true);
                    break;
            }

            Context context = itemView.getContext();
            String displayName = item.getDisplayName();
            // Shows the avatar image, or a lettered badge built from the display name when the
            // user has the default avatar.
            Util.setHeadView(context, item.imgSrc, displayName, mUserIv, mUserImageTv);
            mUsernameTv.setText(displayName);
            // Two lines: the total sentence count and the total score.
            mUserInfoTv.setText("句子总数:" + item.count + "\n总分数:" + item.scores);
        }
    }
}
