/*
 * Shows a list of ReplyComment items in a RecyclerView, one row per reply with its 1-based
 * position, author, send time and text. setData replaces the whole backing list and redraws every
 * row, and onBindViewHolder hands each holder its comment and position so the holder fills its
 * four text views.
 */
package com.zaldenix.module.movies.ui.series;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.model.ReplyComment;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {

    private List<ReplyComment> mData = new ArrayList<>();

    /**
     * Stores the caller's list reference as is, so it must not be null: getItemCount calls size on
     * it.
     */
    public void setData(List<ReplyComment> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imovies_item_reply_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        // Adds one so the first row shows "1" rather than "0".
        holder.setItem(mData.get(position), position + 1);
    }

    class ReplyHolder extends RecyclerView.ViewHolder {

        TextView sendtime;
        TextView content;
        TextView mPositionTv;
        TextView username;

        public ReplyHolder(View itemView) {
            super(itemView);

            mPositionTv = itemView.findViewById(R.id.imv_comment_position);
            username = itemView.findViewById(R.id.imv_comment_name);
            content = itemView.findViewById(R.id.imv_comment_content);
            sendtime = itemView.findViewById(R.id.imv_comment_item_sendtime);
        }

        public void setItem(ReplyComment comment, int order) {
            sendtime.setText(comment.createDate);
            // Falls back to userId when username is null or empty, then appends a colon; for
            // example, username "" and userId "42" show as "42:".
            username.setText((!TextUtils.isEmpty(comment.username) ? comment.username : comment.userId) + ":");
            mPositionTv.setText(String.valueOf(order));
            content.setText((comment.shuoshuo));
        }
    }
}
