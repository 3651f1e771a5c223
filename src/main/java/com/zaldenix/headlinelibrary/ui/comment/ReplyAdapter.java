/*
 * Shows reply comments in a RecyclerView, one row per ReplyComment, numbered from 1. setData swaps
 * in the caller's list and redraws every row. Each ReplyHolder fills its four text views from one
 * reply when it is bound.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReplyComment;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {

    private List<ReplyComment> mData;

    public ReplyAdapter() {
        mData = new ArrayList<>();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_more_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    public void setData(List<ReplyComment> data) {
        // Keeps the given list itself, not a copy, and getItemCount calls size on it, so null must
        // not be passed. notifyDataSetChanged rebinds all rows.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ReplyHolder extends RecyclerView.ViewHolder {
        TextView position;
        TextView username;
        TextView content;
        TextView sendtime;

        public ReplyHolder(View convertView) {
            super(convertView);
            position = convertView.findViewById(R.id.comment_position);
            username = convertView.findViewById(R.id.comment_name);
            content = convertView.findViewById(R.id.comment_content);
            sendtime = convertView.findViewById(R.id.comment_item_sendtime);
        }

        public void setItem(ReplyComment reply) {
            sendtime.setText(reply.createDate);

            String uname = reply.username;
            // Falls back to the numeric user id when the name is null or empty. For example, a
            // reply with no name from user 7 shows "7:".
            if (TextUtils.isEmpty(uname)) {
                uname = String.valueOf(reply.userid);
            }

            username.setText(uname + ":");
            // getAdapterPosition counts from zero, so the first row shows 1.
            position.setText(String.valueOf(getAdapterPosition() + 1));
            content.setText(reply.shuoShuo);
        }
    }
}
