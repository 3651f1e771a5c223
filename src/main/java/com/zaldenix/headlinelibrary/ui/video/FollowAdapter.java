/*
 * Lists followed authors in a RecyclerView, each row showing the username and a circular avatar
 * fetched from a URL built from the author's uid. setData replaces the backing list and clear
 * empties it in place; both redraw every row. Tapping a row opens AuthorVideoActivity for that
 * author, with a page count read from the ActionDelegate at tap time.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 已关注作者的列表
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.Holder> {

    private ArrayList<FollowAuthorInfo> mData;
    private final ActionDelegate mDelegate;

    public FollowAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so a later clear also empties the caller's list.
     */
    public void setData(ArrayList<FollowAuthorInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_follow_author, parent, false));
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

        ImageView mIv;
        TextView mNameTv;

        FollowAuthorInfo info;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.image);
            mNameTv = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this::click);
        }

        public void setItem(FollowAuthorInfo info) {
            this.info = info;
            mNameTv.setText(info.username);
            // click builds the same URL pattern, so changing one without the other makes the shown
            // avatar differ from the one passed on. SOURCE keeps the original download on disk,
            // and the circle crop is applied after loading.
            String url = "http://api." + CommonVars.domainLong
                    + "/v2/api.zaldenix?protocol=10005&uid=" + info.uid
                    + "&size=middle";
            // 按天更新签名，使头像缓存每天刷新一次
            Glide.with(itemView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .signature(new StringSignature(Constant.SDF_DAY.format(new Date())))
                    .bitmapTransform(new CropCircleTransformation(itemView.getContext()))
                    .into(mIv);
        }

        private void click(View view) {
            String avatarUrl = "http://api." + CommonVars.domainLong
                    + "/v2/api.zaldenix?protocol=10005&uid=" + info.uid
                    + "&size=middle";
            // info.uid is a String and is parsed here, so a non-numeric uid throws
            // NumberFormatException on tap.
            itemView.getContext().startActivity(AuthorVideoActivity.buildIntent(itemView.getContext(),
                    Integer.parseInt(info.uid), info.username, avatarUrl, mDelegate.getPageCount()));
        }
    }

    /**
     * Supplies the page count forwarded to AuthorVideoActivity on each tap.
     */
    interface ActionDelegate {
        int getPageCount();
    }
}
