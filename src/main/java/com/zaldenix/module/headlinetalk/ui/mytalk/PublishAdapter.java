/*
 * Lists DubWork items in one of two modes. In normal mode, tapping an item opens the watch screen
 * for it. In select mode, tapping toggles the item in mSelectedData and flips its checkbox icon.
 * setData replaces the list, startSelect and cancelSelect switch mode and empty the selection,
 * selectAll copies every item, and removeData drops deleted items. The adapter and the holders
 * share mSelectedData and check it with contains, so selection depends on DubWork equality.
 */
package com.zaldenix.module.headlinetalk.ui.mytalk;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.headlinetalk.ui.watch.WatchDubbingActivity;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter<PublishAdapter.Holder> {
    /**
     * setData keeps the caller's list itself, not a copy, so removeData later changes that same
     * list.
     */
    private List<DubWork> mData = new ArrayList<>();
    /**
     * getSelectedData hands out this live list, so clearing it here also empties any reference a
     * caller still holds.
     */
    private List<DubWork> mSelectedData = new ArrayList<>();
    private boolean mInSelect;

    public PublishAdapter() {
    }

    public void setData(List<DubWork> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void removeData(List<DubWork> data) {
        // removeAll compares with equals, so every element equal to a deleted work is removed,
        // duplicates included.
        mData.removeAll(data);
        // Must come after removeAll: the fragment passes in the list from getSelectedData, which
        // is this same list, so clearing it first would remove nothing.
        mSelectedData.clear();
        notifyDataSetChanged();
    }

    public void startSelect() {
        mInSelect = true;
        mSelectedData.clear();
        notifyDataSetChanged();
    }

    public void cancelSelect() {
        mInSelect = false;
        mSelectedData.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Clearing first stops repeated presses from adding duplicates; with 3 items, pressing
        // twice still leaves 3 selected.
        mSelectedData.clear();
        mSelectedData.addAll(mData);
        notifyDataSetChanged();
    }

    public List<DubWork> getSelectedData() {
        return mSelectedData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headlinetalk_item_talk_publish_my, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView mTitleTv;
        TextView mTitleCnTv;
        TextView mDateTv;
        TextView mAgreeNumTv;
        ImageView mSelectIv;

        private DubWork item;

        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            mTitleCnTv = itemView.findViewById(R.id.tv_title_cn);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mDateTv = itemView.findViewById(R.id.tv_title2);
            mAgreeNumTv = itemView.findViewById(R.id.tv_agree_num);
            mSelectIv = itemView.findViewById(R.id.delete_iv);
            // Bound once per holder, but the listener reads the item field, so it always acts on
            // whatever was bound last.
            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(DubWork item) {
            this.item = item;
            mTitleTv.setText(item.title);
            mTitleCnTv.setText(item.titleCn);
            mDateTv.setText(item.createDate);
            mAgreeNumTv.setText(String.valueOf(item.agreeCount));

            // The loading drawable serves as both placeholder and error image, and dontAnimate
            // keeps recycled rows from fading in.
            Glide.with(itemView.getContext())
                    .load(item.pic)
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_loading)
                    .dontAnimate()
                    .into(image);

            // The checkbox state is redrawn from mSelectedData on every bind, so recycled holders
            // show the right state after each notifyDataSetChanged.
            if (mInSelect) {
                mSelectIv.setVisibility(View.VISIBLE);
                int id = mSelectedData.contains(item)?R.drawable.headlinetalk_check_on
                        :R.drawable.headlinetalk_checkbox_unchecked;
                mSelectIv.setImageResource(id);

            } else {
                mSelectIv.setVisibility(View.GONE);
            }
        }

        /**
         * In select mode the icon is updated directly without notifying the adapter. Otherwise the
         * watch screen opens with the headlineType the presenter stamped on the item and the
         * topicId as a string.
         */
        private void clickItem(View v) {
            if (mInSelect) {
                if (mSelectedData.contains(item)) {
                    mSelectedData.remove(item);
                    mSelectIv.setImageResource(R.drawable.headlinetalk_checkbox_unchecked);
                } else {
                    mSelectedData.add(item);
                    mSelectIv.setImageResource(R.drawable.headlinetalk_check_on);
                }
            } else {
                Intent intent = WatchDubbingActivity.buildIntent(itemView.getContext(), item, item.headlineType, String.valueOf(item.topicId));
                itemView.getContext().startActivity(intent);
            }
        }
    }
}
