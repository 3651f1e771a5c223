/*
 * Lists comments in a RecyclerView. Each row shows avatar, name, text, time and like count, with
 * its replies in a nested list driven by a per-row ReplyAdapter. setData swaps the whole list,
 * while addData appends a page and notifies only the inserted range. Tapping a row hands its
 * comment to the listener, which in CommentActivity opens the input dialog to reply.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Comment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The comments of a headline, each with its replies; tapping one replies to it.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    interface OnCommentClickListener {
        void onCommentClick(Comment comment);
    }

    /**
     * The adapter keeps its own list; the caller's lists are copied in with addAll, so later
     * changes to them don't reach it.
     */
    private final List<Comment> mData = new ArrayList<>();
    private OnCommentClickListener mListener;

    void setOnCommentClickListener(OnCommentClickListener listener) {
        mListener = listener;
    }

    public void setData(List<Comment> data) {
        mData.clear();
        mData.addAll(data);
        // A full refresh is used because the whole list was replaced.
        notifyDataSetChanged();
    }

    public void addData(List<Comment> data) {
        // The start position is read before appending. For example, 20 rows plus a page of 20
        // notifies positions 20 to 39.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each holder owns one ReplyAdapter, set up once in the constructor and refilled on every
     * bind.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView agree;
        final ReplyAdapter replyAdapter = new ReplyAdapter();

        CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_avatar);
            name = itemView.findViewById(R.id.text_name);
            content = itemView.findViewById(R.id.text_content);
            time = itemView.findViewById(R.id.text_time);
            agree = itemView.findViewById(R.id.text_agree);
            RecyclerView replies = itemView.findViewById(R.id.recycler_reply);
            replies.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            replies.setAdapter(replyAdapter);
        }

        void setItem(Comment comment) {
            name.setText(comment.username);
            content.setText(comment.shuoshuo);
            time.setText(comment.createDate);
            agree.setText(String.valueOf(comment.agreeCount));
            agree.setSelected(comment.isselectzan);
            // A null replies list is replaced by an empty one, so a recycled row doesn't keep the
            // previous comment's replies.
            replyAdapter.setData(comment.replies != null ? comment.replies : new ArrayList<>());
            // The placeholder shows while the image loads, and the circle crop makes the avatar
            // round.
            Glide.with(itemView.getContext())
                    .load(comment.imgSrc)
                    .placeholder(R.drawable.headline_ic_default_avatar)
                    .bitmapTransform(new CropCircleTransformation(itemView.getContext()))
                    .into(avatar);
            // Set on every bind, so the click reports the comment bound now and not the one a
            // recycled view showed before. mListener is read at click time, so a later
            // setOnCommentClickListener still takes effect.
            itemView.setOnClickListener(v -> {
                if (mListener != null) mListener.onCommentClick(comment);
            });
        }
    }
}
