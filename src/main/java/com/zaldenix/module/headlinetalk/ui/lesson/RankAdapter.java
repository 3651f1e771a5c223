/*
 * RecyclerView adapter for a ranking list, where each row shows its 1-based place, a round-cropped
 * avatar, the user name, a date, the agree count and a rounded score for one Rank. Rows forward
 * taps to an ActionDelegate: a tap on the whole row is an item click, and a tap on the agree area
 * is an up-vote by rank id. setData swaps in the caller's list, while addData appends to whichever
 * list is held.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.model.Rank;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankingHolder> {

    private List<Rank> mData;

    private final ActionDelegate mDelegate;

    public RankAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    @Override
    public RankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headlinetalk_item_ranking_talk, parent, false);
        return new RankingHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    public void setData(List<Rank> data) {
        // Keeps the caller's list itself rather than a copy, so the caller's later changes show
        // once the adapter is notified.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<Rank> data) {
        // Appends to the held list, which after setData is the caller's own list, and
        // notifyDataSetChanged rebinds every row, not just the new ones.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class RankingHolder extends RecyclerView.ViewHolder {

        TextView mRankTv;
        ImageView mPhotoIv;
        TextView mUsernameTv;
        TextView mTimeTv;
        TextView mAgreeCountTv;
        TextView mScoreTv;
        RelativeLayout mAgreeContainer;

        private Rank ranking;

        RankingHolder(View itemView) {
            super(itemView);
            mRankTv = itemView.findViewById(R.id.rank);
            mPhotoIv = itemView.findViewById(R.id.photo);
            mUsernameTv = itemView.findViewById(R.id.username_tv);
            mTimeTv = itemView.findViewById(R.id.time_tv);
            mAgreeCountTv = itemView.findViewById(R.id.thumbs_num);
            mScoreTv = itemView.findViewById(R.id.tv_score);
            mAgreeContainer = itemView.findViewById(R.id.rl_agree);

            // Listeners are set once per holder and read the ranking field at click time, so a
            // recycled holder reports whichever Rank was bound to it last.
            itemView.setOnClickListener(this::onClickLayout);
            mAgreeContainer.setOnClickListener(this::clickAgree);
        }

        void onClickLayout(View view) {
            mDelegate.onRankingItemClicked(ranking);
        }

        void clickAgree(View view) {
            mDelegate.onRankingUpVote(ranking.id);
        }

        public void setItem(Rank ranking) {
            this.ranking = ranking;
            // The place comes from the holder's adapter position plus one, not from a Rank field,
            // so list order decides the rank shown and the first row shows 1.
            mRankTv.setText(String.valueOf(getBindingAdapterPosition() + 1));
            Glide.with(itemView.getContext())
                    .load(ranking.imgSrc)
                    .asBitmap()
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .into(mPhotoIv);
            mAgreeCountTv.setText(String.valueOf(ranking.agreeCount));
            mUsernameTv.setText(ranking.getUsername());
            mTimeTv.setText(ranking.createDate);
            // Math.round rounds halves up, so a score of 87.5 shows as 88分.
            mScoreTv.setText(Math.round(ranking.score) + "分");
        }
    }

    interface ActionDelegate {

        void onRankingItemClicked(Rank rank);

        void onRankingUpVote(int id);
    }
}
