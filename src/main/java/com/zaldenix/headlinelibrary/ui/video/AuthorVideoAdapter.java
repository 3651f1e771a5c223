/*
 * Fills a RecyclerView with video rows. Each row is inflated from one layout and bound to one
 * VideoMiniData, showing its title, a shortened agree count with a suffix string, its date as a
 * day, and a snapshot image loaded by Glide. setData swaps in a new list and addData appends to
 * the current one, and both redraw every row. Tapping a row hands the adapter's whole list and the
 * tapped position to the ActionDelegate given at construction.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;

import java.util.ArrayList;
import java.util.Date;

public class AuthorVideoAdapter extends RecyclerView.Adapter<AuthorVideoAdapter.Holder> {

    /**
     * Starts empty, so getItemCount is 0 until data arrives. After setData it is the caller's own
     * list object, so addData then appends into that object.
     */
    private ArrayList<VideoMiniData> mData;
    private final ActionDelegate mDelegate;

    public AuthorVideoAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    public void setData(ArrayList<VideoMiniData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<VideoMiniData> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_author_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView mSnapshotIv;
        TextView mTitleTv;
        TextView mAgreeTv;
        TextView mDateTv;

        VideoMiniData vmd;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mSnapshotIv = itemView.findViewById(R.id.image_snapshot);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mAgreeTv = itemView.findViewById(R.id.text_agree);
            mDateTv = itemView.findViewById(R.id.text_date);
            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(VideoMiniData data) {
            vmd = data;
            mTitleTv.setText(vmd.title);
            mAgreeTv.setText(VideoMiniUtil.shortenNumber(vmd.agree)
                    + itemView.getContext().getString(R.string.headline_agree));
            // dateline is multiplied by 1000 because Date takes milliseconds. The long literal
            // makes the product a long, so a value such as 1,700,000,000 seconds does not overflow
            // int.
            mDateTv.setText(Constant.SDF_DAY.format(new Date(vmd.dateline * 1000L)));
            Glide.with(itemView.getContext())
                    .load(vmd.getUrl())
                    .into(mSnapshotIv);
        }

        private void clickItem(View view) {
            mDelegate.onItemClick(mData, getBindingAdapterPosition());
        }
    }

    interface ActionDelegate {
        void onItemClick(ArrayList<VideoMiniData> data, int position);
    }
}
