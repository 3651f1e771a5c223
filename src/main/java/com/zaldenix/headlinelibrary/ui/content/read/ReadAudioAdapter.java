/*
 * Binds each ReadAudioBean to a swipeable row showing the avatar, name, index, score, time, and
 * either its text or a merged label. Every row plays audio through the Player the ActionDelegate
 * supplies. playHolderPosition, shared across all holders, records which row started playback so
 * that only that row animates its audio icon. Delete and credit actions are handed to the
 * delegate. Sharing runs inside PrivacyCheckUtil.checkThenDo.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.lid.lib.LabelTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import timber.log.Timber;

public class ReadAudioAdapter extends RecyclerView.Adapter<ReadAudioAdapter.Holder> {
    /**
     * Implemented by the activity. It supplies the shared Player and the displayed user's details,
     * and receives credit and delete requests.
     */
    interface ActionDelegate {
        Player getPlayer();

        int getUid();

        String getUsername();

        String getUserPic();

        String getType();

        void addCredit(int uid, int userSriptType, int scriptType);

        void deleteWork(ReadAudioBean bean, int position);
    }

    /**
     * Starts as an empty list so getItemCount is 0 before any data arrives. setData replaces the
     * reference rather than copying the list.
     */
    private List<ReadAudioBean> mData;
    private final ActionDelegate mDelegate;
    /**
     * -1 means no row has started playback yet. Otherwise it holds the adapter position of the row
     * that last did, and is compared with getAdapterPosition.
     */
    private int playHolderPosition = -1;

    public ReadAudioAdapter(ActionDelegate mDelegate) {
        this.mDelegate = mDelegate;
        mData = new ArrayList<>();
    }

    public void setData(List<ReadAudioBean> mData) {
        this.mData = mData;
        // A full rebind runs setItem on every visible row, which also restores or stops each icon
        // animation.
        notifyDataSetChanged();
    }

    /**
     * The position must be within the list. notifyItemRemoved lets later rows shift up rather than
     * forcing a full rebind.
     */
    public void deleteWork(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_read_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        // widgets
        SwipeLayout mSwipeContainer;
        TextView sen_index;
        ImageView comment_image;
        RelativeLayout mOrderContainer;
        TextView comment_time;
        TextView comment_text;
        TextView comment_score;
        ImageView audio_image;
        LabelTextView mMergeLabelTv;
        ImageView mShareIv;
        TextView comment_name;
        //data
        ReadAudioBean dataBean;
        //state observer
        private OnStateChangeListener mListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                switch (state) {
                    // States -1, 5, 6 and 7 stop and rewind the icon, and state 4 starts it. Any
                    // other state changes nothing.
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        if (playHolderPosition == getAdapterPosition()) {
                            resetFrame();
                        }
                        break;
                    case 4:
                        if (playHolderPosition == getAdapterPosition()) {
                            // The cast requires the audio icon's drawable to be an
                            // AnimationDrawable, otherwise it throws ClassCastException. The same
                            // holds in setItem and resetFrame.
                            AnimationDrawable mAnimation = (AnimationDrawable) audio_image.getDrawable();
                            mAnimation.start();
                        }
                        break;
                }
            }
        };


        public Holder(View itemView) {
            super(itemView);
            mSwipeContainer = itemView.findViewById(R.id.swipe_container);
            mShareIv = itemView.findViewById(R.id.iv_comment_share);
            sen_index = itemView.findViewById(R.id.sen_index);
            comment_image = itemView.findViewById(R.id.comment_image);
            mOrderContainer = itemView.findViewById(R.id.sen_re);
            comment_time = itemView.findViewById(R.id.comment_time);
            comment_text = itemView.findViewById(R.id.comment_text);
            comment_score = itemView.findViewById(R.id.comment_score);
            audio_image = itemView.findViewById(R.id.audio_image);
            mMergeLabelTv = itemView.findViewById(R.id.compose_image);
            comment_name = itemView.findViewById(R.id.comment_name);

            // swipe item
            itemView.findViewById(R.id.image_delete).setOnClickListener((View v) -> clickDelete(v));
            mShareIv.setOnClickListener((View v) -> clickShare(v));
            audio_image.setOnClickListener((View v) -> clickPlay(v));
        }

        public void setItem(ReadAudioBean item) {
            this.dataBean = item;

            // Swiping, which reveals delete, is allowed only when a user is logged in and that
            // user's id equals the item's uid.
            mSwipeContainer.setSwipeEnabled(IyuUserManager.getInstance().checkUserLogin()
                    && IyuUserManager.getInstance().getUserId() == item.uid);
            sen_index.setText(String.valueOf(item.getRealIndex()));
            // Every row shows the same avatar, the delegate's user picture, cropped to a circle.
            Glide.with(itemView.getContext()).load(mDelegate.getUserPic()).asBitmap()
                    .placeholder(R.drawable.headline_rank_blue)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .into(comment_image);
            if (TextUtils.isEmpty(mDelegate.getUsername())) {
                comment_name.setText(String.valueOf(mDelegate.getUid()));
            } else {
                comment_name.setText(mDelegate.getUsername());
            }
            // 类型为 4 时为合成
            if (item.getShuoshuotype() == 4) {
                mMergeLabelTv.setVisibility(View.VISIBLE);
                comment_text.setVisibility(View.GONE);
                mOrderContainer.setVisibility(View.GONE);
                // The share icon appears only on type 4 rows, and only when
                // IHeadlineManager.enableShare is set.
                mShareIv.setVisibility(IHeadlineManager.enableShare ? View.VISIBLE : View.GONE);
            } else {
                mMergeLabelTv.setVisibility(View.GONE);
                comment_text.setVisibility(View.VISIBLE);
                comment_text.setText(item.getContent());
                mOrderContainer.setVisibility(View.VISIBLE);
                mShareIv.setVisibility(View.GONE);
            }
            comment_score.setText(item.getScore() + "分");
            comment_time.setText(item.getCreateDate());

            // Animation state is decided again on each bind. If the player is playing and this is
            // the playing row, the animation restarts and this holder's listener is registered
            // again. Otherwise the frame is reset, so a recycled view never keeps the previous
            // row's animation.
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                if (playHolderPosition == getAdapterPosition()) {
                    AnimationDrawable mAnimation = (AnimationDrawable) audio_image.getDrawable();
                    mAnimation.start();
                    mDelegate.getPlayer().setOnStateChangeListener(mListener);
                } else {
                    resetFrame();
                }
            } else {
                resetFrame();
            }
        }

        /**
         * Stops the animation and shows its first frame, the idle icon.
         */
        private void resetFrame() {
            AnimationDrawable mAnimation = (AnimationDrawable) audio_image.getDrawable();
            mAnimation.stop();
            mAnimation.selectDrawable(0);
        }

        private void clickDelete(View v) {
            mDelegate.deleteWork(dataBean, getAdapterPosition());
        }

        private void clickShare(View v) {
            PrivacyCheckUtil.checkThenDo(itemView.getContext(), new Runnable() {
                @Override
                public void run() {
                    String mUserName;
                    if (TextUtils.isEmpty(mDelegate.getUsername())) {
                        mUserName = String.valueOf(mDelegate.getUid());
                    } else {
                        mUserName = mDelegate.getUsername();
                    }
                    String content = dataBean.getContent();
                    Timber.i("share read audio bean content: %s", content);
                    // The share link combines CommonVars.domain, the item id, its audio path and
                    // the topic code for the delegate's type.
                    String url = String.format("http://voa.%s/voa/play.jsp?id=%s&addr=%s&apptype=%s",
                            CommonVars.domain, dataBean.getId(),
                            dataBean.getShuoShuo(),
                            HeadlineType.getTopic(mDelegate.getType()));
                    String picUrl = mDelegate.getUserPic();
                    // The share message uses the same name fallback as the row: the uid when the
                    // user name is empty.
                    String msg = mUserName + "在爱语吧评测中获得了" + dataBean.getScore() + "分";
                    Util.showShare(itemView.getContext(), msg, content, url, picUrl, new ShareListener() {
                        @Override
                        public void onComplete(String source, HashMap<String, Object> hashMap) {
                            // A logged-in user triggers addCredit with the platform id derived
                            // from source and the item id, and no toast is shown here. A guest
                            // only gets the success toast.
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int id = Util.getPlatformSRId(source);
                                mDelegate.addCredit(
                                        IyuUserManager.getInstance().getUserId(),
                                        id,
                                        dataBean.getId());
                            } else {
                                Toast.makeText(itemView.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String s, Throwable throwable, HashMap<String, Object> hashMap) {
                            Toast.makeText(itemView.getContext(), "分享出错", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(String s, HashMap<String, Object> hashMap) {
                            Toast.makeText(itemView.getContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

        private void clickPlay(View v) {
            // There are three cases. If this row is already playing, the tap is only logged. If
            // another row is playing, that playback is stopped and this row takes over. If nothing
            // is playing, this row starts. For example, with row 2 playing, tapping row 5 calls
            // stopPlay, sets playHolderPosition to 5 and starts row 5's audio.
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                if (playHolderPosition == getAdapterPosition()) {
                    Timber.i("%s audio is playing", playHolderPosition);
                } else {
                    // 先关闭上一个
                    mDelegate.getPlayer().stopPlay();
                    // 再开始播放当前这个
                    playHolderPosition = getAdapterPosition();
                    // The listener is set before startToPlay so that state changes from the very
                    // start reach this row.
                    mDelegate.getPlayer().setOnStateChangeListener(mListener);
                    // The audio address is built from CommonVars.domain and the item's audio path.
                    mDelegate.getPlayer().startToPlay("http://userspeech." + CommonVars.domain + "/voa/" + dataBean.getShuoShuo());
                }
            } else {
                playHolderPosition = getAdapterPosition();
                mDelegate.getPlayer().setOnStateChangeListener(mListener);
                mDelegate.getPlayer().startToPlay("http://userspeech." + CommonVars.domain + "/voa/" + dataBean.getShuoShuo());
            }
        }
    }
}
