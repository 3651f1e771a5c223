/*
 * Shows ReplyBean rows, each with a round avatar, username, time, message, VIP icon and an
 * optional reply button. The reply button appears only when the bean's isShowReply is set. A tap
 * on it passes the reply id, grade and username to the SendMessage callback. A tap on the avatar
 * opens PersonalHomeActivity for that user. setData replaces the list, addData appends to it, and
 * both refresh the whole list.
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

import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Adapter for reply list.
 */

public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ReplyHolder> {

    /**
     * Null until setData is called, and getItemCount treats null as empty. The caller's list
     * object is kept as it is, so addData changes it.
     */
    private List<ReplyListInfo.ReplyBean> mReplyList;

    public void setData(List<ReplyListInfo.ReplyBean> replyList) {
        mReplyList = replyList;
        notifyDataSetChanged();
    }

    /**
     * Needs a prior setData with a list that accepts addAll; a null list fails here.
     */
    public void addData(List<ReplyListInfo.ReplyBean> replyList) {
        mReplyList.addAll(replyList);
        notifyDataSetChanged();
    }

    @Override
    public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyHolder holder, int position) {
        // Data and listeners are both set again on every bind because holders are reused for other
        // positions.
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
        TextView mTextTime;
        TextView mTextMessage;
        ImageView mIvVip;
        ImageView mIvSend;

        public ReplyHolder(View itemView) {
            super(itemView);
            mImageUser = (ImageView) itemView.findViewById(R.id.image_user_round);
            mTextUsername = (TextView) itemView.findViewById(R.id.text_username);
            mTextTime = (TextView) itemView.findViewById(R.id.text_time);
            mTextMessage = (TextView) itemView.findViewById(R.id.text_message);
            mIvVip = (ImageView) itemView.findViewById(R.id.iv_vip_statues);
            mIvSend = (ImageView) itemView.findViewById(R.id.iv_comment);
        }

        public void setData(ReplyListInfo.ReplyBean replyBean) {
            // Both branches set visibility so a reused row does not keep the button state of its
            // previous bean.
            if (replyBean.isShowReply){
                mIvSend.setVisibility(View.VISIBLE);
            } else {
                mIvSend.setVisibility(View.GONE);
            }
            Glide.with(itemView.getContext())
                    .load(User.getUserImage(replyBean.uid))
                    .asBitmap()
                    .placeholder(R.drawable.defaultavatar_personal) //Place holder image
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(mImageUser);
            mTextUsername.setText(replyBean.username);
            mTextTime.setText(replyBean.getTime());
            mTextMessage.setText(replyBean.message);
            // Unlike the agree adapter, the VIP icon is never hidden: it shows either the VIP or
            // the non-VIP drawable.
            mIvVip.setImageDrawable(itemView.getContext().getResources().getDrawable(replyBean.isVip()? R.drawable.ic_mine_vip_personal:R.drawable.ic_mine_vipnot_personal));
        }

        public void setListener(final ReplyListInfo.ReplyBean bean) {
            mIvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read when the row is clicked, so rows bound before
                    // setSendMessage still use it; with no callback set the click is ignored.
                    if (mSendMessage != null){
                        mSendMessage.send(bean.id,bean.grade,bean.username);
                    }
                }
            });
            mImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(),bean.uid,bean.username,0));
                }
            });
        }


    }
    /**
     * Read by the non-static inner ReplyHolder through the outer adapter instance.
     */
    private SendMessage mSendMessage;
    public void setSendMessage(SendMessage sendMessage) {
    this.mSendMessage=sendMessage;
}
    /**
     * Gets the reply id, its grade and, as atContent, the replier's username from the clicked row.
     */
    public interface SendMessage {
        void send(String replyId,String grade, String atContent);
    }
}
