/*
 * Renders comments, each with avatar, name, text, time, up-vote count and replies. Each
 * CommentHolder owns a CommentHolderPresenter and a nested ReplyAdapter. Tapping the up-vote count
 * sends a request through the presenter, and on success onUpVoteResult records the vote in
 * DBManager and updates the Comment. Tapping the action text toggles the comment's isshowmore
 * flag, switching between a one-reply preview and the full reply list. Tapping the item body hands
 * the comment to the OnItemClickListener.
 */
package com.zaldenix.module.movies.ui.series;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.movies.data.model.ReplyComment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    /**
     * Starts as an empty list so clear and addData work before setData. After setData the adapter
     * holds the caller's own list, so clear and addData change that list.
     */
    private List<Comment> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private final DBManager mDBManager = DBManager.getInstance();
    /**
     * Voter id passed to the presenter with each up-vote, and saved with the comment id in
     * DBManager once the vote succeeds.
     */
    private int uid = 0;

    public CommentAdapter(int uid){
        this.uid = uid;
    }

    public void setData(List<Comment> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so a list given to setData is emptied too.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page of comments; the whole list is redrawn, not only the new range.
     */
    public void addData(List<Comment> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imovies_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // Rebinding a recycled holder replaces its comment. This is why onUpVoteResult compares
        // references before refreshing the view.
        holder.setItem(mData.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(Comment comment);
    }

    class CommentHolder extends RecyclerView.ViewHolder
            implements CommentHolderMvpView {

        ImageView user_pic;
        TextView mUsernameTv;
        ImageView user_vip;
        TextView user_content;
        TextView user_time;
        TextView comment_more;
        RecyclerView comment_more_list;
        TextView comment_like_count;

        LinearLayout comment_show_lin;
        TextView comment_one_pos;
        TextView comment_one_usn;
        TextView comment_one_con;
        TextView comment_one_tim;

        /**
         * The comment currently bound to this row; setItem replaces it on each bind.
         */
        Comment comment;

        /**
         * Holds every reply and is shown only while the comment is expanded.
         */
        private ReplyAdapter mAdapter;
        /**
         * Normal and VIP name colours, read once per holder so binds don't look them up again.
         */
        int nameColor;
        int nameVIPColor;

        public CommentHolder(View itemView) {
            super(itemView);

            this.user_pic = itemView.findViewById(R.id.image_user);
            this.mUsernameTv = itemView.findViewById(R.id.text_username);
            this.user_vip = itemView.findViewById(R.id.image_vip);
            this.user_content = itemView.findViewById(R.id.text_content);
            this.user_time = itemView.findViewById(R.id.text_time);
            this.comment_more = itemView.findViewById(R.id.text_action);
            this.comment_more_list = itemView.findViewById(R.id.recycler);
            this.comment_like_count = itemView.findViewById(R.id.text_up_vote_counts);

            this.comment_show_lin = itemView.findViewById(R.id.linear_first_reply_container);
            this.comment_one_pos = itemView.findViewById(R.id.text_first_reply_order);
            this.comment_one_usn = itemView.findViewById(R.id.text_first_reply_username);
            this.comment_one_con = itemView.findViewById(R.id.text_first_reply_content);
            this.comment_one_tim = itemView.findViewById(R.id.text_first_reply_time);

            this.comment_more.setOnClickListener(this::clickMore);
            this.comment_like_count.setOnClickListener(this::clickUpVote);
            itemView.findViewById(R.id.linear_container).setOnClickListener(this::clickItem);
            nameColor = itemView.getResources().getColor(R.color.imovies_comment_name_color);
            nameVIPColor = itemView.getResources().getColor(R.color.imovies_comment_name_vip_color);

            // Attached once per holder, so every comment bound to this row sends its up-vote
            // through the same presenter.
            mPresenter = new CommentHolderPresenter();
            mPresenter.attachView(this);

            comment_more_list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            mAdapter = new ReplyAdapter();
            comment_more_list.setAdapter(mAdapter);
        }

        /**
         * Needs at least one reply. It is reached only when hasReply() is true, or from
         * setReplyPart, which runs only on comments with more than one reply. The order label is
         * always "1".
         */
        private void setFirstReply() {
            ReplyComment replyComment = comment.replies.get(0);
            comment_one_tim.setText(replyComment.createDate);
            comment_one_usn.setText(replyComment.getUsername() + ":");
            comment_one_pos.setText("1");
            comment_one_con.setText(replyComment.shuoshuo);
        }

        /**
         * When expanded (isshowmore true), the preview is hidden and all replies appear in the
         * nested list; when collapsed, the reverse. The flag lives on the Comment, so the choice
         * survives recycling and rebinding.
         */
        private void setReplyPart() {
            if (comment.isshowmore) {
                comment_show_lin.setVisibility(View.GONE);
                comment_more.setText(itemView.getResources().getString(R.string.imovies_click_to_close));
                comment_more_list.setVisibility(View.VISIBLE);
                mAdapter.setData(comment.replies);
            } else {
                comment_show_lin.setVisibility(View.VISIBLE);
                setFirstReply();
                comment_more.setText(itemView.getResources().getString(R.string.imovies_show_more_comment));
                comment_more_list.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the selected icon when the comment is already voted, drawn at the end of the count
         * text.
         */
        private void setUpVotePart() {
            comment_like_count.setText(String.valueOf(comment.agreeCount));
            int res = comment.isselectzan
                    ? R.drawable.imovies_ic_comment_upvote_selected
                    : R.drawable.imovies_ic_comment_upvote;
            comment_like_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        }

        public void setItem(Comment comment) {
            this.comment = comment;

            // Falls back to userId when username is null or empty.
            mUsernameTv.setText(TextUtils.isEmpty(comment.username) ? comment.userId : comment.username);
            user_time.setText(comment.createDate);
            user_content.setText(comment.shuoshuo);

            // The value "0" hides the VIP badge and uses the normal colour; any other value shows
            // the badge and the VIP colour.
            if (comment.vip.equals("0")) {
                user_vip.setVisibility(View.GONE);
                mUsernameTv.setTextColor(nameColor);
            } else {
                user_vip.setVisibility(View.VISIBLE);
                mUsernameTv.setTextColor(nameVIPColor);
            }

            // Circular avatar; the default avatar shows while loading and if loading fails.
            Glide.with(itemView.getContext())
                    .load(comment.imgSrc)
                    .asBitmap()
                    .placeholder(R.drawable.imovies_ic_default_avatar)
                    .error(R.drawable.imovies_ic_default_avatar)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .into(user_pic);

            setUpVotePart();

            // More than one reply shows the toggle, then the preview or the full list according to
            // isshowmore. Otherwise, with replies, only the first-reply preview shows; with none,
            // all reply views are hidden. Each branch sets every view's visibility because a
            // recycled holder keeps the previous comment's state.
            if (comment.hasReply()) {
                if (comment.replies.size() > 1) {
                    comment_more.setVisibility(View.VISIBLE);
                    setReplyPart();
                } else {
                    comment_more.setVisibility(View.GONE);
                    comment_more_list.setVisibility(View.GONE);

                    comment_show_lin.setVisibility(View.VISIBLE);
                    setFirstReply();
                }
            } else {
                comment_show_lin.setVisibility(View.GONE);
                comment_more.setVisibility(View.GONE);
                comment_more_list.setVisibility(View.GONE);
            }
        }

        void clickItem(View view) {
            if (mListener != null) {
                mListener.onItemClick(comment);
            }
        }

        /**
         * Flips the flag on the model rather than the holder, then redraws only the reply area.
         */
        void clickMore(View view) {
            comment.isshowmore = !comment.isshowmore;
            setReplyPart();
        }

        /**
         * Does nothing for a comment already marked voted. The count and icon change only in
         * onUpVoteResult, after the request succeeds.
         */
        void clickUpVote(View view) {
            if (!comment.isselectzan) {
                mPresenter.upVoteComment(comment, uid);
            }
        }

        /*--------------------------------mvp -----------------*/

        private CommentHolderPresenter mPresenter;

        @Override
        public void showMessage(String msg) {
            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * The comment passed back is the one that was voted on, and it may no longer be bound here
         * after recycling. The model is always updated, but the view is redrawn only if this row
         * still shows that comment; otherwise the new count appears when it is bound again.
         */
        @Override
        public void onUpVoteResult(Comment comment, int uid) {
            mDBManager.saveClickZan(String.valueOf(uid), comment.id);
            comment.isselectzan = true;
            comment.agreeCount = comment.agreeCount + 1;

            if (this.comment == comment) {
                setUpVotePart();
            }
        }
    }
}
