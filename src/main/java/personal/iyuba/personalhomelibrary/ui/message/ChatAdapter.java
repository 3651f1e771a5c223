/*
 * Shows a chat conversation in a RecyclerView in reverse order: adapter position 0 is the last
 * element of the message list, and every lookup goes through getReversePosition. getItemViewType
 * picks one of two holders by whether a message is from the set user id. Both share
 * MessageViewHolder, whose setItem hides all content views, then shows and fills the one for the
 * message's types code, and whose setListener wires clicks and long-presses. Voice messages play
 * through one shared Player, and the adapter remembers the playing message so each holder's
 * listener animates only its own item. Withdraw and avatar long-press actions go back to the
 * caller through ClickInterface.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.zaldenix.personalhomelibrary.data.model.GroupShareBean;
import personal.zaldenix.personalhomelibrary.data.model.MessageBean;
import personal.zaldenix.personalhomelibrary.data.model.TwoIntBean;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationCoderActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoPlayActivity;
import personal.iyuba.personalhomelibrary.ui.video.videoHome.VideoHomeActivity;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.ResourcesUtil;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.zaldenix.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    private static final String TIME_FORMAT = "MM-dd kk:mm";

    /**
     * setData stores the caller's list itself and getList hands that same list back, so changes
     * made through either side change what is shown.
     */
    private List<MessageBean> mData = new ArrayList<>();
    /**
     * Compared by getItemViewType through isMessageFrom; until setUserId runs, it keeps this
     * initial value.
     */
    private int mUserId = -233;
    /**
     * Passed to PersonalHomeActivity when the avatar in a FromViewHolder is tapped.
     */
    private String mUName;
    private ClickInterface mInterface;
    /**
     * One player shared by all voice messages; setPlayer must run before any voice row is tapped,
     * because playAudioComment and the voice click call it directly.
     */
    private Player mPlayer;
    /**
     * Compared with "special" in setItem, setListener and FromViewHolder.setItem, and must be
     * non-null before any bind because equals is called on it. "special" shows sender names,
     * enables avatar long-press and lets a long-press withdraw another user's message whose
     * userStatus is 3.
     */
    private String flag;

    //点击操作接口
    interface ClickInterface {
        /**
         * Called from the withdraw dialog with the logged-in user id, the message's fromUid and
         * toGroupid, its id and the adapter position the row was bound at.
         */
        void withDraw(int userId, int fromId, int toId, int messageId,int position);

        /**
         * Called on avatar long-press in FromViewHolder, and only when flag is "special".
         */
        void photoLong(String userName,int userId);
    }

    public void setPlayer(Player player) {
        mPlayer = player;
    }

    public void setUserId(int userId, String userName) {
        mUserId = userId;
        mUName = userName;
    }


    /**
     * Replaces the list by reference, sets flag, then redraws every row; call it before the first
     * bind so that flag is set.
     */
    public void setData(List<MessageBean> messageList,String flag) {
        mData = messageList;
        this.flag = flag;
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of mData, and because positions are reversed the new elements take the
     * lowest adapter positions. For example, adding 2 messages to 5 puts the new ones at positions
     * 0 and 1.
     */
    public void addItem(List<MessageBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public int getListSize() {
        return mData.size();
    }

    /**
     * Returns the id of mData's first element, which is the one shown at the highest adapter
     * position, or 0 when the list is empty.
     */
    public int getMessageId() {
        if (mData.size() > 0) {
            return mData.get(0).id;
        }
        return 0;
    }

    public List<MessageBean> getList() {
        return mData;
    }


    /**
     * Appends like addItem but sends no notify, so the RecyclerView sees the new rows only after a
     * later notify call.
     */
    public void setList(List<MessageBean> messageList) {
        mData.addAll(messageList);
    }
    /**
     * View type codes: TO is returned for messages sent by mUserId, and FROM for all others.
     */
    interface Type {
        int TO = 233;
        int FROM = 466;
    }

    @Override
    public int getItemViewType(int position) {
        // A message for which isMessageFrom(mUserId) is true gets Type.TO, which
        // onCreateViewHolder turns into a ToViewHolder built from item_chatting_from_personal.
        if (mData.get(getReversePosition(position)).isMessageFrom(mUserId)) {
            return Type.TO;
        } else {
            return Type.FROM;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case Type.FROM:
                return new FromViewHolder(inflater.inflate(R.layout.item_chatting_to_personal, parent, false));
            case Type.TO:
                return new ToViewHolder(inflater.inflate(R.layout.item_chatting_from_personal, parent, false));
            default:
                // Not reached for the types getItemViewType produces, since it only returns FROM
                // or TO.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The previous adapter row's message, used only to decide whether to show the time. The
        // row at position 0 has no previous row, so its time is always shown.
        MessageBean lastMessage = null;
        if (position != 0) {
            lastMessage = mData.get(getReversePosition(position - 1));
        }

        // setItem must run before setListener, because setListener reads mItem, which setItem
        // assigns.
        holder.setItem(mData.get(getReversePosition(position)), lastMessage, position);
        holder.setListener(mData.get(getReversePosition(position)), position);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position, List<Object> payloads) {
        // A payload is taken as the replacement MessageBean for a withdrawn message. It is written
        // back into mData and the row switches to the withdraw note without a full rebind. With no
        // payload, the call falls through to the full onBindViewHolder.
        if (payloads.size() > 0) {
            try {
                MessageBean msg = (MessageBean) payloads.get(0);
                mData.set(getReversePosition(position), msg);//刷新数据
                holder.mTvWithdraw.setVisibility(View.VISIBLE);
                holder.mUserName.setVisibility(View.GONE);
                holder.mUserIv.setVisibility(View.GONE);
                holder.mContentTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg.note)) {
                    holder.mTvWithdraw.setText(msg.note);
                }
            } catch (Exception e) {
                // A payload that is not a MessageBean fails the cast before mData is touched, so
                // the row stays as it was.
                e.printStackTrace();
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
        Timber.e("payloads" + payloads.size());
    }

    /**
     * Maps an adapter position to a list index: with 5 messages, position 0 gives index 4 and
     * position 4 gives index 0.
     */
    private int getReversePosition(int position) {
        return mData.size() - position - 1;
    }

    /**
     * Holds the views for every message kind in one layout. setItem toggles their visibility so a
     * recycled holder can show any kind.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeTv;
        ImageView mUserIv;
        MessageBean mItem;
        TextView mContentTv;

        ImageView mVoiceImage;
        TextView mVoiceTime;
        LinearLayout mLlVoice;

        RelativeLayout mRlArt; //文章类型
        TextView mArtTitle;
        TextView mArtDesc;
        ImageView mArtImage;
        ImageView mArtImageBg;
        ImageView mExpressionIv; //表情类型

        FrameLayout mRlImageVideo;
        ImageView mImageIv; //图片
        ImageView mVideoIv; //视频
        ImageView mIvShadow;

        CardView mCvMap; //位置
        TextView mTvLocation;
        ImageView mViewLocal;

        TextView mUserName; //用户名
        TextView mTvShareNote;
        TextView mTvWithdraw; //撤回消息

        /**
         * index and drawables are parallel lists filled by resetEmo: entry i of index is the
         * [start, end) range that ImageSpan i covers.
         */
        ArrayList<TwoIntBean> index;
        ArrayList<ImageSpan> drawables;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mTimeTv = (TextView) itemView.findViewById(R.id.chatting_time_tv);
            mUserIv = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            mContentTv = (TextView) itemView.findViewById(R.id.chatting_content_itv);
            mLlVoice = (LinearLayout) itemView.findViewById(R.id.ll_voice);
            mVoiceImage = (ImageView) itemView.findViewById(R.id.iv_voice_image);
            mVoiceTime = (TextView) itemView.findViewById(R.id.tv_voice_time);
            mRlArt = (RelativeLayout) itemView.findViewById(R.id.rl_art);
            mArtTitle = (TextView) itemView.findViewById(R.id.tv_art_title);
            mArtDesc = (TextView) itemView.findViewById(R.id.tv_art_desc);
            mArtImage = (ImageView) itemView.findViewById(R.id.riv_art_image);
            mArtImageBg = (ImageView) itemView.findViewById(R.id.iv_art_bg);

            mExpressionIv = (ImageView) itemView.findViewById(R.id.iv_expression);
            mRlImageVideo = (FrameLayout) itemView.findViewById(R.id.rl_image_video);
            mImageIv = (ImageView) itemView.findViewById(R.id.iv_image);
            mVideoIv = (ImageView) itemView.findViewById(R.id.iv_video);
            mIvShadow = (ImageView) itemView.findViewById(R.id.iv_shadow);

            mCvMap = (CardView) itemView.findViewById(R.id.cv_map);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mViewLocal = (ImageView) itemView.findViewById(R.id.v_local);

            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mTvShareNote = (TextView) itemView.findViewById(R.id.tv_share_note);
            mTvWithdraw = (TextView) itemView.findViewById(R.id.tv_withdraw);
        }

        public void setItem(MessageBean item, MessageBean lastMessage, int position) {
            mItem = item;

            //时间
            mTimeTv.setText(item.getTime());
            mTimeTv.setVisibility(View.VISIBLE);
            if (lastMessage != null) {
                // The time shows only when this message's dateline exceeds the previous row's by
                // more than 120. For example, 1000 then 1150 gives 150 and shows it, while 1000
                // then 1100 hides it.
                long delta = item.dateline - lastMessage.dateline;
                mTimeTv.setVisibility(delta > 2 * 60 ? View.VISIBLE : View.GONE);
            } else {
                mTimeTv.setVisibility(View.VISIBLE);
            }
            // Hides every content view first so a recycled holder keeps nothing from the previous
            // message; each case below turns on only its own view.
            GoneView();
            // Any flg other than 1 shows only the note in the withdraw view and returns before the
            // name, avatar and types handling.
            if (item.flg != 1) {//评论违规之后
                Timber.e("flg:"+flag+"position:"+position);
                mTvWithdraw.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.GONE);
                mUserIv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.note)) {
                    mTvWithdraw.setText(item.note);
                }
                return;
            }

            mTvWithdraw.setVisibility(View.GONE);
            //对方视图
            if (flag.equals("special")) {//单聊时：不需要显示名字
                mUserName.setVisibility(View.VISIBLE);
                mUserName.setText(item.fromUName);
            } else {
                mUserName.setVisibility(View.GONE);
            }
            mUserIv.setVisibility(View.VISIBLE);
            //类型
            switch (item.types) {
                case 0:
                    mContentTv.setVisibility(View.VISIBLE);
                    // Text holding both "[" and "]" goes through setEmotion so that bracketed keys
                    // become images; anything else is set as plain text.
                    if (!TextUtils.isEmpty(item.note) && item.note.contains("[") && item.note.contains("]")) {//为表情时
                        mContentTv.setText(setEmotion(item.note));
                    } else {
                        mContentTv.setText(item.note);
                    }
                    break;
                case 3:
                    // Image messages show the thumbnail URL, while case 8 shared pictures show the
                    // full image URL.
                    ImageType(item.getThumbUrl());
                    mTvShareNote.setVisibility(View.GONE);
                    break;
                case 1:
                    // Video messages show getThumbVideoUrl in the video view, while tapping the
                    // view plays getVideoUrl.
                    VideoType(item.getThumbVideoUrl());
                    mTvShareNote.setVisibility(View.GONE);
                    break;
                case 2:
                    mLlVoice.setVisibility(View.VISIBLE);
                    // playTime 0 means the duration is not known yet. It is read once by preparing
                    // a MediaPlayer on the audio URL and cached on the item, so later binds of the
                    // same item use the stored value.
                    if (item.playTime == 0) {
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(item.getVideoUrl());//获取音频时长
                            mediaPlayer.prepareAsync(); //准备异步
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The duration comes in milliseconds and is scaled to whole
                                    // seconds, truncated, with a floor of 1. So 2500 ms gives 2,
                                    // and 400 ms gives 0 and then 1.
                                    int playTime = (int) (mediaPlayer.getDuration() * 0.001);
                                    if (playTime < 1) {
                                        playTime = 1;
                                    }
                                    item.playTime = playTime;
                                    mVoiceTime.setText(item.playTime + "''");
                                    mediaPlayer.release();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the data source can't be set, the shown duration falls back to 1.
                            item.playTime = 1;
                            mVoiceTime.setText(item.playTime + "''");
                            Timber.d("语音时间错误:" + e.getMessage());
                        }

                    } else {
                        mVoiceTime.setText(String.valueOf(item.playTime));
                    }
                    break;
                case 5:
                    mRlArt.setVisibility(View.VISIBLE);
                    // Takes the title from after the note's first six characters up to ";desc:".
                    // For example, "abcdefHello;desc:x" gives "Hello". A shorter note, or one
                    // without ";desc:", throws here.
                    String artNote = item.note.substring(6);
                    String artTitle = artNote.substring(0, artNote.indexOf(";desc:"));
                    mArtTitle.setText(artTitle);
                    // The card background is the message image, while the small icon is picked
                    // from the topic type by ArtTypeImageUtil and given 4 dp rounded corners.
                    Glide.with(itemView.getContext()).load(mItem.getImage())
                            .placeholder(itemView.getContext().getResources().getDrawable(R.drawable.loading_personal))
                            .dontAnimate().into(mArtImageBg);
                    //默认Bitmap圆角
                    Glide.with(itemView.getContext()).load(ArtTypeImageUtil.getArtImageId(item.topicIdtype)).asBitmap()
                            .transform(new RoundedCornersTransformation(itemView.getContext(), DensityUtil.dp2px(itemView.getContext(),4),0))
                            .into(mArtImage);

                    break;
                case 6:
                    mContentTv.setVisibility(View.VISIBLE);
                    mContentTv.setText(item.note);
                    break;
                case 7:
                    mCvMap.setVisibility(View.VISIBLE);
                    // longitude and latitude must be numeric strings, or parseFloat throws
                    // NumberFormatException. The same parse runs again when the map is tapped.
                    float mLon = Float.parseFloat(item.longitude);
                    float mLat = Float.parseFloat(item.latitude);
                    mTvLocation.setText(item.note);
                    //请求静态地图

                    String url = "https://restapi.amap.com/v3/staticmap?markers=mid,0x1ba0e1,A:" +
                            mLon + "," + mLat + "&key=YOUR_AMAP_KEY&size=360*220&zoom=17";
                    // The static map request places one marker at longitude, latitude (in that
                    // order) with a fixed image size and zoom.
                    Timber.i("地图: %s", url);
                    Glide.with(itemView.getContext())
                            .load(url)
                            .placeholder(itemView.getContext().getResources().getDrawable(R.drawable.loading_personal))
                            .dontAnimate() //防止闪烁
                            .into(mViewLocal);
                    //显示地图
                    break;
                case 8: //说说
                    // For shared posts, a topicIdtype of "video" selects the video view; any other
                    // value, including "pic", shows the image.
                    if (item.topicIdtype.equals("video")) {
                        VideoType(item.getVideoUrl());
                    } else {
                        ImageType(item.getImage());
                    }
                    mTvShareNote.setVisibility(View.VISIBLE);
                    mTvShareNote.setText(item.note);
                    break;
            }

        }

        /**
         * Shows the image view inside the shared frame and hides the video view and its shadow
         * overlay.
         */
        private void ImageType(String url) {
            mRlImageVideo.setVisibility(View.VISIBLE);
            mImageIv.setVisibility(View.VISIBLE);
            mIvShadow.setVisibility(View.GONE);
            mVideoIv.setVisibility(View.GONE);
            Glide.with(itemView.getContext()).load(url)
                    .placeholder(itemView.getContext().getResources().getDrawable(R.drawable.loading_personal))
                    .dontAnimate().into(mImageIv);

        }

        /**
         * The opposite of ImageType: shows the video thumbnail with the shadow overlay and hides
         * the image view. Both share mRlImageVideo, whose click chooses between playback and the
         * gallery.
         */
        private void VideoType(String url) {
            mRlImageVideo.setVisibility(View.VISIBLE);
            mIvShadow.setVisibility(View.VISIBLE);
            mImageIv.setVisibility(View.GONE);
            mVideoIv.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext()).load(url)
                    .placeholder(itemView.getContext().getResources().getDrawable(R.drawable.loading_personal))
                    .dontAnimate().into(mVideoIv);
        }

        /**
         * Leaves the name, avatar and withdraw views alone, because setItem sets those itself on
         * every path.
         */
        private void GoneView() {
            mLlVoice.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
            mRlArt.setVisibility(View.GONE);
            mExpressionIv.setVisibility(View.GONE);
            mRlImageVideo.setVisibility(View.GONE);
            mCvMap.setVisibility(View.GONE);
            mTvShareNote.setVisibility(View.GONE);
        }

        //设置表情
        private SpannableString setEmotion(String emo) {
            // Fresh lists on each call keep spans from an earlier bind out of this one. resetEmo
            // fills them, then each recorded range gets its ImageSpan on the original text.
            index = new ArrayList<>();
            drawables = new ArrayList<>();
            SpannableString spannableString = new SpannableString(emo);
            resetEmo(emo);
            for (int i = 0; i < index.size(); i++) {
                spannableString.setSpan(drawables.get(i), index.get(i).x, index.get(i).y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        /**
         * Recursive. Each pass takes the first "[" and the first "]" after it, records the span [start,
         * end) and its drawable, then recurses on the string with that pair replaced. It stops
         * once no "[" or no "]" is left.
         */
        private void resetEmo(String emo) {
            if (!emo.contains("[") || !emo.contains("]")) {
                return;
            }
            String mPPString = "{}";// 解析替换符
            int start = emo.indexOf("[");
            // indexOf returns -1 when no "]" follows the "[", which makes end 0 and stops the
            // recursion, as for "]a[".
            int end = emo.indexOf("]", start) + 1;
            if (end == 0) {
                return;
            }
            TwoIntBean twoIntBean = new TwoIntBean();
            twoIntBean.x = start;
            twoIntBean.y = end;
            index.add(twoIntBean);
            String keyStr = emo.substring(start, end);
            // The default image used when keyStr matches no entry of emotion_values1_personal.
            Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.image_chat_personal_1);
            ImageSpan imageSpan;
            String[] faceValues = itemView.getContext().getResources().getStringArray(R.array.emotion_values1_personal);
            // A matching index is split across four image arrays of 23 entries each, so index 30
            // reads entry 7 of emotion_images2_personal. The loop does not break, so if a key
            // appears twice the last match wins.
            for (int i = 0; i < faceValues.length; i++) {
                if (faceValues[i].equals(keyStr)) {
                    if (i < 23) {
                        int[] faceArray = ResourcesUtil.fromTypedArray(itemView.getContext(), R.array.emotion_images1_personal);
                        drawable = itemView.getContext().getResources().getDrawable(faceArray[i]);
                    } else if (i < 46) {
                        int[] faceArray = ResourcesUtil.fromTypedArray(itemView.getContext(), R.array.emotion_images2_personal);
                        drawable = itemView.getContext().getResources().getDrawable(faceArray[i - 23]);
                    } else if (i < 69) {
                        int[] faceArray = ResourcesUtil.fromTypedArray(itemView.getContext(), R.array.emotion_images3_personal);
                        drawable = itemView.getContext().getResources().getDrawable(faceArray[i - 46]);
                    } else {
                        int[] faceArray = ResourcesUtil.fromTypedArray(itemView.getContext(), R.array.emotion_images4_personal);
                        drawable = itemView.getContext().getResources().getDrawable(faceArray[i - 69]);
                    }
                }
            }

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            drawables.add(imageSpan);
            // Swaps the "[" at start and the "]" at end-1 for the two characters of mPPString,
            // keeping the length unchanged so the recorded offsets stay valid on the original
            // text. For example, "a[x]b[y]" records [1,4), becomes "a{x}b[y]", and the next pass
            // records [5,8).
            String restr = emo.substring(0, start) + mPPString.substring(0, 1) + emo.substring(start + 1);
            String newstr = restr.substring(0, end - 1) + mPPString.substring(1) + restr.substring(end);
            resetEmo(newstr);
        }

        /**
         * Rewires taps for every content view on each bind, capturing this item and position. The
         * long-press withdraw rules at the end read mItem and flag.
         */
        private void setListener(final MessageBean item, final int position) {
            //分享文章
            mTvShareNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(item.url)) {
                        return;
                    }
                    // url holds the post id as a decimal string; non-numeric text throws
                    // NumberFormatException.
                    int shuoshuoId = Integer.valueOf(item.url);
                    Intent intent = VideoHomeActivity.getIntent(itemView.getContext(),
                            shuoshuoId, false);
                    itemView.getContext().startActivity(intent);
                }
            });

            //地理位置
            mViewLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    float mLon = Float.parseFloat(item.longitude);
                    float mLat = Float.parseFloat(item.latitude);
                    itemView.getContext().startActivity(LocationCoderActivity.getIntent(itemView.getContext(), mLon, mLat, item.note));
                }
            });
            //语音
            mLlVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A voice tap always starts playback of this item, stopping the shared player
                    // first when another message is marked playing. Tapping the message that is
                    // already current restarts it through playAudioComment.
                    if (mPlayingWork == null) {
                        playAudioComment(item, mListener, itemView.getContext());
                    } else {
                        if (mPlayingWork != item) {
                            if (mPlayingWork.isAudioCommentPlaying) {
                                mPlayer.stopPlay();
                            }
                            playAudioComment(item, mListener, itemView.getContext());
                        } else {
                            playAudioComment(item, mListener, itemView.getContext());
                        }
                    }
                }
            });

            //文章
            mRlArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new PersonalSkipEvent(item.topicId, item.topicIdtype));
                    ArticleSkipHelper.Instance(itemView.getContext()).toArticle(item.topicIdtype, item.topicId);
                }
            });
            //图片视频
            mRlImageVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain video messages play their video URL, and shared video posts play by
                    // topicId instead; anything else opens the gallery.
                    if (item.types == 1) {
                        //视频播放
                        itemView.getContext().startActivity(VideoPlayActivity.buildIntent(itemView.getContext(),
                                item.getVideoUrl()));
                        return;
                    }

                    if (item.types == 8 && item.topicIdtype.equals("video")) {
                        //视频播放
                        itemView.getContext().startActivity(VideoPlayActivity.buildIntent(itemView.getContext(),
                                item.topicId));
                        return;
                    }
                    List<GroupShareBean> items = new ArrayList<>();
                    //判断点击的图片在相册中的位置
                    int position = 0;
                    // Copies and reverses mData to walk the messages in adapter order, so the
                    // gallery's pages follow the on-screen order.
                    List<MessageBean> mList = new ArrayList<>(mData);
                    Collections.reverse(mList);//反转,保证顺序
                    for (MessageBean messageBean : mList) {
                        int mId = 0;
                        // Only image messages and shared picture posts go into the gallery; shared
                        // posts carry their topicId and plain images carry 0.
                        if ((messageBean.types == 3) || ((messageBean.types == 8 && messageBean.topicIdtype.equals("pic")))) {
                            if (messageBean.types == 8) {
                                mId = messageBean.topicId;
                            }
                            items.add(new GroupShareBean(messageBean.getImageShare(), mId));
                        }
                        if (messageBean == item) {
                            // Records the clicked message's index in the gallery list. For rows
                            // text, image A, post B, image C, tapping B gives items A, B, C and
                            // position 1. If the item is never reached, position stays 0.
                            position = items.size() - 1;//保证下标的正确
                        }
                    }
                    Timber.e("分享图片imageurl:" + item.getImageShare());
                    itemView.getContext().startActivity(GalleryActivity.getIntent(itemView.getContext(), items, position));

                }
            });
            //长按撤回
            if (item.isMy) {
                if (mItem.userStatus == 3) {//已经被撤回过之后
                    setLongClick(position, true,false);
                } else if (mItem.withinTwoMin()) {
                    setLongClick(position, true,false);
                } else {
                    setLongClick(position, false,true);
                }
            } else {
                if (flag.equals("special") && mItem.userStatus == 3) {//自己被删除后显示
                    setLongClick(position, true,false);
                } else {
                    setLongClick(position, false,false);
                }
            }
        }
        /**
         * Binds one long-press handler to all five content views but not to the avatar. Each
         * returns true, so no click follows the long-press.
         */
        private void setLongClick(final int position, final boolean isTrue,final boolean isOutTime) {
            mContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mLlVoice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mRlArt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mRlImageVideo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
            mCvMap.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setLongClick2(position,isTrue,isOutTime);
                    return true;
                }
            });
        }
        /**
         * isTrue opens the withdraw dialog; otherwise isOutTime chooses between the two-minute
         * message and the general refusal.
         */
        private void setLongClick2(final int position, final boolean isTrue,final boolean isOutTime) {
            if (isTrue) {
                showWithdraw(position);
            } else if (isOutTime) {
                showMessage("发送超过2分钟，不能撤回！");
            } else {
                showMessage("无法撤回");
            }
        }

        private void showMessage(String message) {
            ToastFactory.showShort(itemView.getContext(), message);
        }

        /**
         * A one-item list dialog: choosing the item reports the withdraw through mInterface with
         * the current user id and mItem's ids, and does nothing when no interface is set. The
         * dialog closes either way.
         */
        private void showWithdraw(final int poi) {
            String[] longClick = {"撤回这一条消息",};
            AlertDialog alertDialog = new AlertDialog.Builder(itemView.getContext()).setItems(longClick, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case 0://撤回
                            if (mInterface != null) {
                                int userId = IyuUserManager.getInstance().getUserId();
                                mInterface.withDraw(userId, mItem.fromUid, mItem.toGroupid, mItem.id,poi);
                            }
                    }
                    dialogInterface.dismiss();
                }
            }).create();
            alertDialog.show();
        }
        //开启一个线程获得缩略图
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mItem.videoImage = getBitmapFormUrl(mItem.getVideoUrl());
                handler.sendEmptyMessage(0);
            }
        });
        //接受线程返回的主线程
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mVideoIv.setImageBitmap(mItem.videoImage);
            }
        };

        /**
         * 通过链接获得视频缩略图
         */
        private Bitmap getBitmapFormUrl(String url) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(url, new HashMap<String, String>());
                return media.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    media.release();
                } catch (IllegalArgumentException | java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        //音频监听
        private OnStateChangeListener mListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                switch (state) {
                    // State 4 marks the item as playing and starts the frame animation.
                    // mVoiceImage's drawable must be an AnimationDrawable, or the cast throws.
                    case 4:
                        if (mItem == mPlayingWork) {
                            mItem.isAudioCommentPlaying = true;
                            AnimationDrawable animationDrawable = (AnimationDrawable) mVoiceImage.getDrawable();
                            animationDrawable.start();
                        } else {
                            mItem.isAudioCommentPlaying = true;
                        }

                        break;
                    // States -1, 5, 6 and 7 mark the item as stopped and reset the animation to
                    // its first frame.
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        if (mItem == mPlayingWork) {
                            mItem.isAudioCommentPlaying = false;
                            AnimationDrawable animationDrawable = (AnimationDrawable) mVoiceImage.getDrawable();
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        } else {
                            mItem.isAudioCommentPlaying = false;
                        }
                        break;
                }
            }
        };

    }

    /**
     * Holder for messages not sent by mUserId. It adds the sender's avatar, a tap that opens the
     * sender's home page and, when flag is "special", a long-press that reports the sender.
     */
    class FromViewHolder extends MessageViewHolder {

        FromViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setItem(MessageBean item, MessageBean lastMessage, int position) {
            super.setItem(item, lastMessage, position);

            // The signature adds the current user stamp to Glide's cache key, so a new stamp
            // reloads the avatar instead of reusing the cached one.
            Glide.with(itemView.getContext())
                    .load(UserUtil.getUserImage(mItem.fromUid)).asBitmap()
                    .signature(new StringSignature(UserImageStampHelper.getInstance().getCurrentUserStamp()))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(mUserIv);
            mUserIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the page for the sender's fromUid but passes the adapter's mUName set
                    // by setUserId.
                    Intent intent = PersonalHomeActivity.buildIntent(itemView.getContext(), mItem.fromUid,mUName,0);
                    itemView.getContext().startActivity(intent);
                }
            });
            //长按头像,显示用户信息
            if (flag.equals("special")) {
                // Set only when flag is "special"; in other modes no avatar long-press listener is
                // added here.
                mUserIv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mInterface != null) {
                            mInterface.photoLong(mItem.fromUName,mItem.fromUid);
                        }
                        return true;
                    }
                });
            }

        }

    }

    /**
     * Holder for messages sent by mUserId; it only loads the avatar, keyed with the default user
     * stamp.
     */
    class ToViewHolder extends MessageViewHolder {

        ToViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void setItem(MessageBean item, MessageBean lastMessage, int position) {
            super.setItem(item, lastMessage, position);
            Glide.with(itemView.getContext())
                    .load(UserUtil.getUserImage(
                            mItem.fromUid)).asBitmap()
                    .signature(new StringSignature(UserImageStampHelper.getInstance().getDefaultUserStamp()))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(mUserIv);
        }
    }


    public void setInterface(ClickInterface aInterface) {
        mInterface = aInterface;
    }

    /**
     * The message whose audio the shared player was last asked to play, compared by reference in
     * the voice click and in each holder's listener.
     */
    private MessageBean mPlayingWork;

    /**
     * Records the item before starting, so the listener's mPlayingWork checks already see it. It
     * then replaces the player's listener with this holder's, posts HomePauseEvent and plays the
     * item's audio URL. If playback fails to start, it shows a toast and logs the URL.
     */
    private void playAudioComment(MessageBean item, OnStateChangeListener listener, Context povitContext) {
        mPlayingWork = item;
        mPlayer.setOnStateChangeListener(listener);
        EventBus.getDefault().post(new HomePauseEvent());
        try {
            mPlayer.startToPlay(mPlayingWork.getVideoUrl());
        } catch (Exception e) {
            e.printStackTrace();
            ToastFactory.showShort(povitContext, "播放错误！");
            Timber.e("播放错误" + mPlayingWork.getVideoUrl());
        }
    }
}
