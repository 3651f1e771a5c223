/*
 * Shows a list of a user's recorded speech items and lets each row play, upvote, share, delete or
 * open its source article or its author's home page. One Player, supplied by the ActionDelegate,
 * is shared by all rows. The adapter tracks which bean is playing (mPlayingWork) and which holder
 * shows it (mPlayHolder), so the player's single state listener animates only that row. Deleting,
 * sharing and reporting points are passed up through the delegate. Upvotes and title lookups go
 * through each holder's SpeechHolderPresenter, which answers through the SpeechHolderMvpView
 * callbacks. Sharing runs in order: privacy check, then delegate.requestShare, then
 * onSharePermissionGranted on the holder, then the share dialog.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.zaldenix.personalhomelibrary.data.model.Exam;
import personal.zaldenix.personalhomelibrary.data.model.ResetSpeechStuff;
import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;
import personal.zaldenix.personalhomelibrary.data.model.Voa;
import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareDialog;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;
import personal.zaldenix.personalhomelibrary.ui.my.speech.SpeechHolderMvpView;
import personal.zaldenix.personalhomelibrary.ui.my.speech.SpeechHolderPresenter;

public class SpeechListAdapter extends RecyclerView.Adapter<SpeechListAdapter.SpeechHolder> {

    /**
     * The list reference handed to setData is stored as is, so addData and removeItem change the
     * caller's list too.
     */
    private List<SpeechListBean> mData = new ArrayList<>();
    /**
     * Holders are recycled, so this may now be bound to a different bean; every use compares its
     * bean with mPlayingWork by reference before animating.
     */
    private SpeechHolder mPlayHolder;
    /**
     * Compared by reference, so the playing row is only found again while the same bean object
     * stays in the list.
     */
    private SpeechListBean mPlayingWork;

    private final HLDBManager mDBManager = HLDBManager.getInstance();
    private final ActionDelegate mDelegate;

    public SpeechListAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        // Installs the adapter's listener on the shared player; building a second adapter on the
        // same player replaces it.
        mDelegate.getPlayer().setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                // 仅更新当前播放项的播放按钮动画
                switch (state) {
                    // States -1, 0, 5, 6 and 7 stop the animation and reset it to its first frame,
                    // and state 4 starts it; any other state leaves the button unchanged.
                    case -1:
                    case 0:
                        if (mPlayHolder == null) break;
                        // Skips a holder that has since been rebound to another item, so a
                        // recycled row does not animate for audio it is not showing.
                        if (mPlayHolder.bean != mPlayingWork) break;
                        mPlayHolder.setPlayBtnImage(false);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        if (mPlayHolder == null) break;
                        if (mPlayHolder.bean != mPlayingWork) break;
                        mPlayHolder.setPlayBtnImage(false);
                        break;
                    case 4:
                        if (mPlayHolder == null) break;
                        if (mPlayHolder.bean != mPlayingWork) break;
                        mPlayHolder.setPlayBtnImage(true);
                        break;
                }
            }
        });
    }

    public void setData(List<SpeechListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<SpeechListBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Uses notifyItemRemoved rather than a full refresh, so later rows shift and their adapter
     * positions drop by one.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SpeechHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeechHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_speech_bean,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(SpeechHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SpeechHolder extends RecyclerView.ViewHolder implements SpeechHolderMvpView {

        /**
         * Set on every bind; the click handlers and presenter callbacks read this to know which
         * item the row currently shows.
         */
        SpeechListBean bean;

        TextView mTimeTv;
        TextView mUpVoteTv;
        TextView mTextTv;
        ImageButton mPlaySpeechBtn;
        TextView mScoreTv;
        LabelTextView mTypeTv;
        ImageButton mShareBtn;
        ImageView mTitleIv;
        ImageView mUserIv;
        TextView mUsernameTv;
        private String userImage;//分享时使用这个而不使用titleIv标题图片


        private SpeechHolderPresenter mPresenter;

        public SpeechHolder(View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mUpVoteTv = itemView.findViewById(R.id.tv_up_vote);
            mTextTv = itemView.findViewById(R.id.tv_text);
            mPlaySpeechBtn = itemView.findViewById(R.id.ib_play_speech);
            mScoreTv = itemView.findViewById(R.id.tv_score);
            mTypeTv = itemView.findViewById(R.id.tv_type);
            mShareBtn = itemView.findViewById(R.id.ib_share);
            mTitleIv = itemView.findViewById(R.id.iv_title_image);
            mUserIv = itemView.findViewById(R.id.user_image);
            mUsernameTv = itemView.findViewById(R.id.user_name);

            mUserIv.setOnClickListener(this::clickUserImage);
            mShareBtn.setOnClickListener(this::clickShare);
            mUpVoteTv.setOnClickListener(this::clickUpvote);
            mTextTv.setOnClickListener(this::clickText);
            mPlaySpeechBtn.setOnClickListener(this::clickPlay);

            // Read once when the holder is built, so changing PersonalHomeManager.enableShare
            // later only affects holders created afterwards.
            mShareBtn.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

            // Each holder owns one presenter attached to itself, and it outlives rebinds, so its
            // callbacks receive the bean explicitly.
            mPresenter = new SpeechHolderPresenter();
            mPresenter.attachView(this);
        }


        public void setItem(SpeechListBean speechListBean) {
            this.bean = speechListBean;
            mTimeTv.setText(speechListBean.getCreateDate());

            // A null or empty image URL hides the title picture instead of leaving an empty
            // placeholder.
            if (TextUtils.isEmpty(speechListBean.image)) {
                mTitleIv.setVisibility(View.GONE);
            } else {
                mTitleIv.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext())
                        .load(speechListBean.image)
                        .bitmapTransform(new RoundedCornersTransformation(
                                itemView.getContext(), 30, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.loading_personal)
                        .dontAnimate()
                        .into(mTitleIv);
            }

            {
                //加载用户头像, 并存储用户头像用于分享
                userImage = speechListBean.ImgSrc;
                Glide.with(itemView.getContext())
                        .load(speechListBean.ImgSrc)
                        .asBitmap()
                        .placeholder(R.drawable.loading_personal)
                        .transform(new CropCircleTransformation(itemView.getContext()))
                        .dontAnimate()
                        .into(mUserIv);
            }

            mUsernameTv.setText(speechListBean.getUserName());
            mTextTv.setText(ResetSpeechStuff.initArticleName(speechListBean.TopicCategory, speechListBean));
            mUpVoteTv.setText(speechListBean.getAgreeCount());
            // The score is shown with the unit 分 appended, for example a score of 85 shows as 85分.
            mScoreTv.setText(speechListBean.getScore() + "分");


            // Type "2" shows the 跟读 label; type "4" and every other value show 播音 with the same
            // colour.
            if (speechListBean.getShuoShuoType().equals("2")) {
                mTypeTv.setLabelText("跟读");
                mTypeTv.setLabelBackgroundColor(itemView.getContext().getResources().getColor(R.color.speech_play_one_personal));
            } else if (speechListBean.getShuoShuoType().equals("4")) {
                mTypeTv.setLabelText("播音");
                mTypeTv.setLabelBackgroundColor(itemView.getContext().getResources().getColor(R.color.total_score_personal));
            } else {
                mTypeTv.setLabelText("播音");
                mTypeTv.setLabelBackgroundColor(itemView.getContext().getResources().getColor(R.color.total_score_personal));
            }

            //只有自己发表的说说才能长按删除
            if (IyuUserManager.getInstance().checkUserLogin() && String.valueOf(IyuUserManager.getInstance().getUserId()).equals(speechListBean.getUserid())) {
                // Long-click listeners are set or cleared on every bind, because a recycled holder
                // would otherwise keep the delete action from its previous item.
                mPlaySpeechBtn.setOnLongClickListener(this::onLongClick);
                mTextTv.setOnLongClickListener(this::onLongClick);
                mUserIv.setOnLongClickListener(this::onLongClick);
                itemView.setOnLongClickListener(this::onLongClick);
            } else {
                //别人的说说不能删除
                mPlaySpeechBtn.setOnLongClickListener(null);
                mTextTv.setOnLongClickListener(null);
                mUserIv.setOnLongClickListener(null);
                itemView.setOnLongClickListener(null);
            }

            // 恢复当前播放状态, 此状态变化要在bean赋好后
            if (mPlayingWork == bean) {
                // Re-adopts this holder as the playing holder when the playing bean is rebound
                // here, so later state callbacks reach the visible row.
                mPlayHolder = this;
                if (mDelegate.getPlayer().isInPlayingBackState()) {
                    setPlayBtnImage(true);
                } else {
                    setPlayBtnImage(false);
                }
            } else {
                setPlayBtnImage(false);
            }
        }

        /**
         * Requires the play button's drawable to be an AnimationDrawable. True starts the frame
         * animation; false stops it and selects frame 0, so the button returns to its still image.
         */
        public void setPlayBtnImage(boolean showingPlayIcon) {
            if (showingPlayIcon) {
                ((AnimationDrawable) mPlaySpeechBtn.getDrawable()).start();
            } else {
                AnimationDrawable animationDrawable = (AnimationDrawable) mPlaySpeechBtn.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }

        /**
         * Returns true to consume the long press, so the same press is not also handled as a
         * click. Deletion happens only after the user confirms in the dialog.
         */
        private boolean onLongClick(View v) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint)
                    .setMessage("确定要删除吗?")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // 正在播放的被删除时, 手动停止播放
                            if (SpeechHolder.this.bean == mPlayingWork) {
                                // A paused player is left alone; only active playback of the
                                // deleted item is reset.
                                if (mDelegate.getPlayer().isInPlayingBackState()) {
                                    mDelegate.getPlayer().reset();
                                }
                            }
                            // The position is read when the user confirms, not at bind time, so it
                            // reflects any shifts since the row was bound.
                            mDelegate.deleteSpeechBean(Integer.parseInt(SpeechHolder.this.bean.getId()), getAdapterPosition());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
            return true;
        }

        private void clickShare(View v) {
            // The share request reaches the delegate only through PrivacyCheckUtil.checkThenDo.
            PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                @Override
                public void run() {
                    mDelegate.requestShare(SpeechHolder.this);
                }
            });
        }

        private void clickText(View v) {
            // Shows an error only when both title and image are null; an item with either one
            // still navigates.
            if (bean.getTitle() == null && bean.image == null) {
                showToast("数据错误");
                return;
            }

            //播放状态点击了文章直接暂停播放跳转即可
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                mDelegate.getPlayer().pause();
            }

            String type = bean.TopicCategory;
            //id为空时置为0
            if (bean.getTopicid().isEmpty()) {
                bean.setTopicid("0");
            }
            // Exam items post an ArtDataSkipEvent carrying topic, paragraph and index ids. Other
            // items post a PersonalSkipEvent and also open the article directly through
            // ArticleSkipHelper.
            if (PersonalType.isExam(bean.TopicCategory)) {
                //为考试时
                Exam exam = new Exam();
                exam.topicId = bean.getTopicid();
                exam.paraId = bean.getParaid();
                exam.idIndex = bean.getIdIndex();
                EventBus.getDefault().post(new ArtDataSkipEvent(type, null, null, exam));
            } else {
                EventBus.getDefault().post(new PersonalSkipEvent(Integer.parseInt(bean.getTopicid()), type));
                ArticleSkipHelper.Instance(itemView.getContext()).toArticle(type, Integer.parseInt(bean.getTopicid()));
            }
        }

        /**
         * Pauses playback before leaving, then opens PersonalHomeActivity for this item's author
         * id and name.
         */
        private void clickUserImage(View v) {
            if (mDelegate.getPlayer().isInPlayingBackState()) {
                mDelegate.getPlayer().pause();
            }

            // 查看这个用户的作品
            int userId = Integer.parseInt(bean.getUserid());
            Context context = itemView.getContext();
            context.startActivity(PersonalHomeActivity.buildIntent(context, userId, bean.getUserName(), 0));
        }

        /**
         * Needs a logged-in user. A local database record keyed by speech id and user id blocks
         * repeat upvotes, and the record is saved only in onUpVoteSuccess.
         */
        private void clickUpvote(View v) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int sourceId = IyuUserManager.getInstance().getUserId();
                //查询是否已经点赞过
                boolean confirmed = mDBManager.findUpVoteRecord(bean.getId(), sourceId);
                Timber.i("点没点过 : %s", confirmed);
                if (!confirmed) {
                    mPresenter.upVote(bean, sourceId);
                } else {
                    showToast("您已经点赞过该条了...");
                }
            } else {
                showToast("请先登录！");
            }
        }

        /**
         * Four cases: the playing item is tapped while playing, so it pauses; it is tapped while
         * paused, completed or interrupted, so it restarts; it is in any other state, so it plays
         * from its URL; or another item is tapped, so the player resets and this item plays from
         * the start.
         */
        private void clickPlay(View v) {
            if (mPlayingWork == bean) {
                if (mDelegate.getPlayer().isInPlayingBackState()) {
                    // 播放状态由统一的change来处理
                    mDelegate.getPlayer().pause();
                } else {
                    if (mDelegate.getPlayer().isPausing()
                            || mDelegate.getPlayer().isCompleted()
                            || mDelegate.getPlayer().isInterrupted()) {
                        mDelegate.getPlayer().restart();
                    } else {
                        playAudioComment();
                    }
                }
            } else {
                mDelegate.getPlayer().reset();
                playAudioComment();
            }
        }

        /**
         * The shared fields are set before startToPlay, so state callbacks fired by the new
         * playback find this holder. HomePauseEvent is posted first so other listeners can pause
         * their audio.
         */
        private void playAudioComment() {
            // 将正在播放的项目以及holder，保存到外部
            mPlayingWork = bean;
            mPlayHolder = SpeechHolder.this;
            EventBus.getDefault().post(new HomePauseEvent());
            mDelegate.getPlayer().startToPlay(bean.getShuoShuoUrl());
        }

        /**
         * The branch is chosen by the global PersonalHomeManager.categoryType, not by this bean's
         * TopicCategory. Listed types fetch the article title through the presenter; every other
         * type shares with a locally built title.
         */
        public void onSharePermissionGranted() {
            if (isTitleApiEnable(PersonalHomeManager.categoryType)) {
                //文章有标题
                mPresenter.getVoaTitleThenShare(bean);
            } else {//否则为考试
                String title = ResetSpeechStuff.initArticleName(bean.TopicCategory, bean);//重置标题名字
                onExamShare(title, bean);
            }
        }

        /**
         * The match is exact and case-sensitive against eight fixed names; null or any other
         * string returns false.
         */
        private boolean isTitleApiEnable(String type) {
            return "voa".equals(type) || "csvoa".equals(type) || "bbc".equals(type)
                    || "voavideo".equals(type) || "meiyu".equals(type) || "ted".equals(type)
                    || "bbcwordvideo".equals(type) || "topvideos".equals(type);
        }

        @Override
        public void showToast(String content) {
            ToastFactory.showShort(itemView.getContext(), content);
        }

        /**
         * The bean parameter hides the field. The count string is parsed and incremented, for
         * example "12" becomes "13". The text view is updated only if this holder still shows that
         * bean, since it may have been recycled while the request was running.
         */
        @Override
        public void onUpVoteSuccess(SpeechListBean bean, int userId) {
            //存储点赞记录并更新UI
            mDBManager.saveUpVoteRecord(bean.getId(), userId);
            bean.setAgreeCount(String.valueOf(Integer.parseInt(bean.getAgreeCount()) + 1));
            if (SpeechHolder.this.bean == bean) {
                mUpVoteTv.setText(bean.getAgreeCount());
            }
        }


        @Override
        public void onVoaTitleLoaded(Voa voa, SpeechListBean bean) {
            // Copies the article's English and Chinese titles, description and picture into the
            // bean, which ShareDialog then receives through setShareStuff.
            bean.titleVoa = voa.title;
            bean.titleCn = voa.title_cn;
            bean.description = voa.desccn;
            bean.imgsrc = voa.getPic();
            showShare(bean);
        }


        /**
         * Uses one title for both title fields and the description, and the author's avatar as the
         * picture, since these items have no separate article image.
         */
        private void onExamShare(String title, SpeechListBean bean) {
            bean.titleVoa = title;
            bean.titleCn = title;
            bean.description = title;
            // userImage comes from the last setItem call, so it belongs to the bean currently
            // bound to this holder.
            bean.imgsrc = userImage;
            showShare(bean);
        }

        private void showShare(SpeechListBean bean) {
            new ShareDialog(itemView.getContext())
                    .setShareTitle("学习，登录，分享等可获积分，积分可兑换话费，VIP卡，VOA和四六级考试书等。")
                    .setShareStuff(bean)
                    .setPlatformActionListener(new ShareListener() {
                        @Override
                        public void onComplete(String name, HashMap<String, Object> res) {
                            int shareType;
                            // QQ, Wechat and WechatFavorite report type 45; any other platform
                            // name reports type 46.
                            if ("QQ".equals(name) || "Wechat".equals(name) || "WechatFavorite".equals(name)) {
                                //QQ、微信好友、微信收藏分享
                                shareType = 45;
                            } else {
                                //QQ空间、朋友圈、新浪微博及其他分享
                                shareType = 46;
                            }

                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int sourceId = IyuUserManager.getInstance().getUserId();
                                // The topic id is sent as the share id, so points are reported
                                // against the article rather than the speech item.
                                mDelegate.report(sourceId, Integer.parseInt(bean.getTopicid()), shareType);
                            } else {
                                ToastFactory.showShort(itemView.getContext(), "登陆后分享可获取积分!");
                            }
                        }

                        @Override
                        public void onError(String name, Throwable res, HashMap<String, Object> resCode) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        @Override
                        public void onCancel(String name, HashMap<String, Object> resCode) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    }).show();
        }


    }

    /**
     * Implemented by the host screen. It owns the shared Player; deleteSpeechBean receives the
     * speech id and the adapter position at confirmation time; requestShare hands over the holder
     * whose onSharePermissionGranted continues the share; report receives the user id, topic id
     * and share type.
     */
    public interface ActionDelegate {
        void deleteSpeechBean(int speechId, int position);

        void requestShare(SpeechHolder speechHolder);

        void report(int sourceId, int shareId, int type);

        Player getPlayer();
    }

}
