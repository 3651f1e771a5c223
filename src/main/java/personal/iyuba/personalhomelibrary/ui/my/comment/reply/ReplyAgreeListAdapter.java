/*
 * Shows a list of DoingAgreeItem users, each row with a round avatar, username, bio text and a VIP
 * badge. Tapping an avatar opens PersonalHomeActivity for that user. setData replaces the list and
 * addData appends to it, and both refresh the whole list. The holder binds its data and its click
 * listener again on every bind, so reused rows show the current item.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import personal.zaldenix.personalhomelibrary.data.model.DoingAgreeItem;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Adapter for the agree list of a reply.
 */

public class ReplyAgreeListAdapter extends RecyclerView.Adapter<ReplyAgreeListAdapter.ReplyHolder> {

    /**
     * Stays null until setData is called, and getItemCount counts null as zero rows. The adapter
     * keeps the caller's list object, so addData changes that same list.
     */
    private List<DoingAgreeItem> mReplyList;

    public void setData(List<DoingAgreeItem> replyList) {
        mReplyList = replyList;
        notifyDataSetChanged();
    }

    /**
     * Needs setData to have been called first with a list that accepts addAll; a null list fails
     * here.
     */
    public void addData(List<DoingAgreeItem> replyList) {
        mReplyList.addAll(replyList);
        notifyDataSetChanged();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply_agree_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        // Both data and listener are set on every bind because RecyclerView reuses holders, and an
        // old listener would open the wrong user.
        holder.setData(mReplyList.get(position));
        holder.setListener(mReplyList.get(position));
    }

    @Override
    public int getItemCount() {
        return mReplyList != null ? mReplyList.size() : 0;
    }

    public class ReplyHolder extends RecyclerView.ViewHolder {
        ImageView mImageUser;
        TextView mTextUsername;
        TextView mTextMessage;
        ImageView mIvVip;

        public ReplyHolder(View itemView) {
            super(itemView);
            mImageUser = (ImageView) itemView.findViewById(R.id.image_user_round);
            mTextUsername = (TextView) itemView.findViewById(R.id.text_username);
            mTextMessage = (TextView) itemView.findViewById(R.id.text_message);
            mIvVip = (ImageView) itemView.findViewById(R.id.iv_vip_statues);
        }

        public void setData(DoingAgreeItem doingAgreeItem) {
            // The avatar URL comes from the user id, is cropped to a circle and shows the default
            // avatar until it loads; dontAnimate keeps reused rows from fading in.
            Glide.with(itemView.getContext())
                    .load(User.getUserImage(doingAgreeItem.uid))
                    .asBitmap()
                    .placeholder(R.drawable.defaultavatar_personal) //Place holder image
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(mImageUser);
            mTextUsername.setText(doingAgreeItem.username);
            mTextMessage.setText(doingAgreeItem.bio);
            // Both branches set visibility, so a reused row that showed a badge hides it again for
            // a non-VIP user.
            if (doingAgreeItem.isVip()) {
                mIvVip.setVisibility(View.VISIBLE);
                mIvVip.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_mine_vip_personal));
            } else {
                mIvVip.setVisibility(View.GONE);
            }
        }

        public void setListener(final DoingAgreeItem doingAgreeItem) {
            // The listener captures this row's item, which is why setListener runs again on each
            // bind.
            mImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(),doingAgreeItem.uid,doingAgreeItem.username,0));
                }
            });
        }
    }

}
