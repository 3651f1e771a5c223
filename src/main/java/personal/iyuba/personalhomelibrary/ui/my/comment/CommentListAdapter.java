/*
 * Shows a user's comments in a RecyclerView, one CommentHolder per row, and turns taps on a row
 * into profile or article navigation, replies, up-votes, translation, sharing and audio playback.
 * Each holder sends its network work to its own CommentHolderPresenter and gets the results back
 * through the CommentHolderMvpView callbacks. The owning screen supplies the player, share
 * handling, reporting and list refresh through ActionDelegate. Playback state is shared across
 * holders through the adapter's mPlayingWork field and each bean's isAudioCommentPlaying flag, so
 * a recycled row can restore its animation. The static PersonalHomeManager.categoryType sets
 * layout and navigation for every row; "concept" switches to audio comments and generated article
 * titles.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.zaldenix.personalhomelibrary.data.model.BackBean;
import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;
import personal.zaldenix.personalhomelibrary.data.model.Exam;
import personal.zaldenix.personalhomelibrary.data.model.ResetSpeechStuff;
import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.CommentInputDialog;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareDialog;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentHolder> {
    private final HLDBManager mDBManager;
    private final ActionDelegate mDelegate;
    /**
     * Package-visible and shared by the whole adapter, but each CommentHolder constructor replaces
     * it with a new dialog, so every reply click uses the most recently created holder's dialog.
     */
    CommentInputDialog mCommentDialog;
    private List<CommentDataBean> mData;
    /**
     * The comment whose audio was last started, or null once a stop, finish or failure state
     * arrives; holders compare beans against it by identity to decide whether a player callback
     * concerns the row they show.
     */
    private CommentDataBean mPlayingWork;

    public CommentListAdapter(ActionDelegate delegate) {
        mDBManager = HLDBManager.getInstance();
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls append into that
     * same list object.
     */
    public void setData(List<CommentDataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<CommentDataBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Sets mPlayingWork before the player starts, so the listener's identity check already matches
     * when the first state callback arrives. The listener passed in belongs to the clicking holder
     * and replaces any earlier holder's listener on the shared player. A HomePauseEvent is posted
     * on the default EventBus before playback begins.
     */
    private void playAudioComment(CommentDataBean bean, OnStateChangeListener listener) {
        mPlayingWork = bean;
        mDelegate.getPlayer().setOnStateChangeListener(listener);
        EventBus.getDefault().post(new HomePauseEvent());
        mDelegate.getPlayer().startToPlay(mPlayingWork.getShuoShuoUrl());
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_comments_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        // Content and click listeners are both rebound on every bind, because the listeners
        // capture the bean and position of the current row rather than reading them later.
        holder.setData(mData.get(position), position);
        holder.setListener(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Implemented by the screen that owns the list. It provides the one Player that all rows
     * share, and it handles share requests, credit reports and reloading the list after a reply is
     * sent.
     */
    public interface ActionDelegate {
        void requestShare(CommentHolder holder);
        void report(int uid, int topicId, int type);
        Player getPlayer();
        void refresh();
    }

    public class CommentHolder extends RecyclerView.ViewHolder implements CommentHolderMvpView {
        /**
         * Set only in "concept" mode, where the article title is built from the topic id instead
         * of being read from the bean.
         */
        private String artTitle;
        private CommentHolderPresenter mPresenter;
        private CommentDataBean commentDataBean;
        /**
         * Wired into the reply dialog by the reply button. It posts the reply as the logged-in
         * user under the current category type and the topic id the dialog hands back.
         */
        private CommentInputDialog.CommentReplySender mSender = new CommentInputDialog.CommentReplySender() {
            @Override
            public void sendSend(String content, String url, int topicId) {
                mPresenter.send(IyuUserManager.getInstance().getUserId(), topicId, content, PersonalHomeManager.categoryType, url);
            }
        };
        ImageView imageUserHead;
        ImageView imageVip;
        TextView tvUserName;
        TextView textTime;
        TextView tvUpVote;
        ImageView ivTranslate;
        ImageView ivAgree;
        TextView textBody;
        TextView tvText;
        ImageView ivTitleImage;
        LinearLayout llBackList;
        TextView tvReply;
        TextView tvShare;
        ImageButton ibPlay;
        /**
         * One listener per holder. Only the listener of the holder that last started or re-bound
         * the playing comment is registered on the player. When this holder now shows a different
         * bean than mPlayingWork, only the playing bean's flag is updated and this row's animation
         * is left alone. That way the flag is still correct when that bean is bound again.
         */
        private OnStateChangeListener mListener = new OnStateChangeListener() {

            @Override
            public void onStateChange(int what) {
                switch (what) {
                    // playing
                    case 4:
                        if (commentDataBean == mPlayingWork) {
                            commentDataBean.isAudioCommentPlaying = true;
                            ((AnimationDrawable) ibPlay.getDrawable()).start();
                        } else {
                            if (mPlayingWork != null)
                                mPlayingWork.isAudioCommentPlaying = true;
                        }
                        break;
                    // stopped, finished or failed
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        if (commentDataBean == mPlayingWork) {
                            commentDataBean.isAudioCommentPlaying = false;
                            AnimationDrawable animation = (AnimationDrawable) ibPlay.getDrawable();
                            animation.stop();
                            animation.selectDrawable(0);
                        } else {
                            if (mPlayingWork != null)
                                mPlayingWork.isAudioCommentPlaying = false;
                        }
                        // Any terminal state clears the shared playing reference, so the next play
                        // click takes the "nothing playing" path.
                        mPlayingWork = null;
                        break;
                }
            }
        };

        public CommentHolder(View view) {
            super(view);
            imageUserHead = view.findViewById(R.id.image_user_head);
            imageVip = view.findViewById(R.id.image_vip);
            tvUserName = view.findViewById(R.id.text_username);
            textTime = view.findViewById(R.id.text_time);
            tvUpVote = view.findViewById(R.id.tv_up_vote);
            ivTranslate = view.findViewById(R.id.ib_translate);
            ivAgree = view.findViewById(R.id.iv_agree);
            textBody = view.findViewById(R.id.text_body);
            tvText = view.findViewById(R.id.tv_text);
            ivTitleImage = view.findViewById(R.id.iv_title_image);
            llBackList = view.findViewById(R.id.ll_back_list);
            tvReply = view.findViewById(R.id.tv_reply);
            tvShare = view.findViewById(R.id.tv_share);
            ibPlay = view.findViewById(R.id.iv_voice_play);

            // The presenter is attached to this holder once and lives as long as the holder,
            // across every bean it is rebound to.
            mPresenter = new CommentHolderPresenter();
            mPresenter.attachView(this);
            // Share visibility is a global switch read once at creation, not per comment.
            tvShare.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);
            mCommentDialog = new CommentInputDialog(view.getContext());
        }

        public void setData(CommentDataBean bean, int position) {
            // Stored so that async callbacks and the player listener can check whether this holder
            // still shows the bean they concern.
            commentDataBean = bean;
            Glide.with(itemView.getContext())
                    .load(bean.getImgSrc())
                    .asBitmap()
                    .placeholder(R.drawable.defaultavatar_personal)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(imageUserHead);

            // In "concept" mode the title image is hidden. In other modes the image is loaded with
            // a 30-pixel radius on the left corners only and no margin.
            if (PersonalHomeManager.categoryType.equals("concept")) {
                ivTitleImage.setVisibility(View.GONE);
            } else {
                Glide.with(itemView.getContext())
                        .load(bean.getTitleImage())
                        .bitmapTransform(new RoundedCornersTransformation(itemView.getContext(), 30, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.loading_personal)
                        .dontAnimate()
                        .into(ivTitleImage);
            }

            // A missing display name is replaced by the user id and written back into the bean, so
            // later clicks and binds see the same fallback.
            if (TextUtils.isEmpty(bean.getUserName()))
                bean.setUserName(bean.getUserid());
            tvUserName.setText(bean.getUserName());
            String vip = bean.getVip();
            // The VIP badge shows for any value other than "0" or the empty string, so a vip of
            // "3" shows it and "0" hides it.
            if (!vip.equals("0") && !vip.equals(""))
                imageVip.setVisibility(View.VISIBLE);
            else
                imageVip.setVisibility(View.GONE);

            if (!PersonalHomeManager.categoryType.equals("concept")) {
                textBody.setText(bean.getShuoShuo());
            } else {
                // A ShuoShuoType of "1" marks an audio comment. Such a comment shows the play
                // button in place of the text body, and this is only honoured in "concept" mode.
                if (bean.ShuoShuoType.equals("1")) {
                    textBody.setVisibility(View.GONE);
                    ibPlay.setVisibility(View.VISIBLE);
                } else {
                    textBody.setVisibility(View.VISIBLE);
                    ibPlay.setVisibility(View.GONE);
                    textBody.setText(bean.getShuoShuo());
                }
            }
            textTime.setText(bean.getCreateDate());
            if(PersonalHomeManager.categoryType.equals("concept")) {
                artTitle = ResetSpeechStuff.initArticleName("concept", String.valueOf(bean.TopicId));
                tvText.setText(artTitle);
            }else
                tvText.setText("查看原文: " + bean.getTitle());
            tvUpVote.setText(bean.getAgreeCount());
            List<BackBean> backList = bean.getBackList();
            // The reply container is hidden for a null or empty list and rebuilt from scratch
            // otherwise.
            if (backList != null && backList.size() > 0) {
                llBackList.setVisibility(View.VISIBLE);
                // 有回复信息
                setBackView(backList);
            } else {
                llBackList.setVisibility(View.GONE);
            }
            // 调整播放图标状态
            if (commentDataBean.isAudioCommentPlaying) {
                ((AnimationDrawable) ibPlay.getDrawable()).start();
                mDelegate.getPlayer().setOnStateChangeListener(mListener);
            } else {
                AnimationDrawable animation = (AnimationDrawable) ibPlay.getDrawable();
                animation.stop();
                // Resetting to frame 0 after stopping leaves the idle play icon rather than
                // whatever frame the animation stopped on.
                animation.selectDrawable(0);
            }
        }

        public void setListener(CommentDataBean bean, int position) {
            imageUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty user id is defaulted to "0" before parsing, and that value is then
                    // also used as the name fallback. For example, a bean with no id and no name
                    // opens the profile for user 0 under the name "0".
                    if (TextUtils.isEmpty(bean.getUserid()))
                        bean.setUserid("0");
                    if (TextUtils.isEmpty(bean.getUserName()))
                        bean.setUserName(bean.getUserid());
                    int i = Integer.valueOf(bean.getUserid());
                    itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(), i, bean.getUserName(), 0));
                }
            });

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing runs only after the privacy check. The holder itself is handed to
                    // the delegate, which keeps a reference to this row's bound comment.
                    PrivacyCheckUtil.checkThenDo(view.getContext(), new Runnable() {
                        @Override
                        public void run() {
                            mDelegate.requestShare(CommentHolder.this);
                        }
                    });

                }
            });

            tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // The dialog is pointed at this holder's sender, with the comment id as a
                        // string and the topic id. A successful send then reaches
                        // onSendCommentSuccess, which asks the delegate to refresh.
                        mCommentDialog.setCommentReplySender(mSender, String.valueOf(bean.id), bean.TopicId);
                        mCommentDialog.show();
                    } else {
                        ToastFactory.showShort(itemView.getContext(), "请先登录！");
                    }
                }
            });

            ivTranslate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles between the original text and the Chinese translation. Once a
                    // translation is cached in senChinese, later toggles need no request. On the
                    // first request the button is disabled until onTranslateSuccess turns it back
                    // on. The text sent is whatever the body currently shows.
                    if (!bean.isChinese) {
                        if (bean.senChinese != null && !bean.senChinese.equals("")) {
                            textBody.setText(bean.senChinese);
                            bean.isChinese = true;
                        } else {
                            mPresenter.translate(bean, textBody.getText().toString(), "tochinese");
                            ivTranslate.setEnabled(false);
                        }
                    } else {
                        textBody.setText(bean.getShuoShuo());
                        bean.isChinese = false;
                    }
                }
            });

            ivAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        int userId = IyuUserManager.getInstance().getUserId();
                        // Whether the user already up-voted is checked only against the local
                        // record store, keyed by comment id and user id. A record is added only in
                        // onUpVoteSuccess, so a failed vote can be retried.
                        boolean isUpVoted = mDBManager.findUpVoteRecord(bean.getId(), userId);
                        //点没点过
                        Timber.i("点没点过 : %s", isUpVoted);
                        if (!isUpVoted) {
                            mPresenter.upVote(bean, userId);
                        } else {
                            showToast("您已经评论过该条了...");
                        }
                    } else {
                        ToastFactory.showShort(itemView.getContext(), "请先登录！");
                    }
                }
            });
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String type = PersonalHomeManager.categoryType;
                    // Exam categories are routed through an ArtDataSkipEvent carrying an Exam that
                    // has only its topicId set, and the method returns early. Every other category
                    // posts a PersonalSkipEvent and also opens the article directly through
                    // ArticleSkipHelper.
                    if (PersonalType.isExam(type)) {
                        Exam exam = new Exam();
                        exam.topicId = String.valueOf(bean.getTopicId());
                        EventBus.getDefault().post(new ArtDataSkipEvent(type, null, null, exam));
                        return;
                    }
                    EventBus.getDefault().post(new PersonalSkipEvent(bean.getTopicId(), type));
                    ArticleSkipHelper.Instance(itemView.getContext())
                            .toArticle(type, bean.getTopicId());
                }
            });
            ibPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases. With nothing playing, this comment starts. With another comment
                    // active, that one is stopped if its flag says it is playing, and this one
                    // starts. If this comment is already the active one, it is stopped only when
                    // its flag is set, so a click while it is active but not flagged does nothing.
                    if (mPlayingWork == null) {
                        // 直接播放
                        playAudioComment(bean, mListener);
                    } else {
                        if (mPlayingWork != bean) {
                            // 停止之前的，播放别的
                            if (mPlayingWork.isAudioCommentPlaying)
                                mDelegate.getPlayer().stopPlay();
                            playAudioComment(bean, mListener);
                        } else {
                            if (bean.isAudioCommentPlaying)
                                mDelegate.getPlayer().stopPlay();
                        }
                    }
                }
            });

        }

        private void setBackView(List<BackBean> dataBeans) {
            // Clearing first is needed because holders are recycled; without it, replies from the
            // previous bean would stack under the new ones.
            llBackList.removeAllViews();
            for (BackBean backBean : dataBeans) {
                // Inflated with no parent so that addView below attaches each reply row exactly
                // once.
                View inflate = View.inflate(itemView.getContext(), R.layout.item_comment_back_personal, null);
                TextView tvBackUserName = (TextView) inflate.findViewById(R.id.text_username);
                TextView tvMessage = (TextView) inflate.findViewById(R.id.text_body);
                TextView tvBackTime = (TextView) inflate.findViewById(R.id.text_time);
                ImageView ivTranslate = (ImageView) inflate.findViewById(R.id.ib_translate);

                ivTranslate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!backBean.isChinese) {
                            if (backBean.senChinese != null && !backBean.senChinese.equals("")) {
                                tvMessage.setText(backBean.senChinese);
                                backBean.isChinese = true;
                            } else {
                                ivTranslate.setEnabled(false);
                                // The row's own TextView and button are passed along, so the
                                // translation lands on the reply row that asked for it rather than
                                // on the holder's main body.
                                mPresenter.translate(backBean, backBean.ShuoShuo, "tochinese", tvMessage, ivTranslate);
                            }
                        } else {
                            tvMessage.setText(backBean.ShuoShuo);
                            backBean.isChinese = false;
                        }
                    }
                });
                // Same name fallback as the main comment, using the numeric Userid converted to
                // text.
                if (TextUtils.isEmpty(backBean.UserName))
                    backBean.UserName = String.valueOf(backBean.Userid);
                tvBackUserName.setText(backBean.UserName);
                tvMessage.setText(backBean.ShuoShuo);
                tvBackTime.setText(backBean.CreateDate);

                llBackList.addView(inflate);
            }
        }

        /**
         * Public entry that opens the share dialog for the comment currently bound to this holder.
         */
        public void onSharePermissionGranted() {
            showShare();
        }


        @Override
        public void showToast(String resId) {
            ToastFactory.showShort(itemView.getContext(), resId);
        }

        @Override
        public void onUpVoteSuccess(CommentDataBean bean, int userId) {
            // The record is saved before the count changes, so a second click on this comment is
            // refused even before the list reloads.
            mDBManager.saveUpVoteRecord(bean.getId(), userId);
            // The count is kept as a string. It is parsed, incremented and stored back, so "12"
            // becomes "13".
            int newCount = Integer.valueOf(bean.getAgreeCount()) + 1;
            bean.setAgreeCount(String.valueOf(newCount));

            // The bean is always updated. The view is only touched if this holder still shows that
            // bean; otherwise the new count appears the next time the bean is bound.
            if (commentDataBean == bean) {
                tvUpVote.setText(bean.getAgreeCount());
            }
        }

        @Override
        public void onTranslateSuccess(CommentDataBean bean, String result) {
            // The result is applied and cached only while this holder still shows the same
            // comment; the button comes back either way.
            if (commentDataBean == bean) {
                textBody.setText(result);
                bean.isChinese = true;
                bean.senChinese = result;
            }
            ivTranslate.setEnabled(true);
        }

        @Override
        public void onTranslateSuccess(BackBean bean, String result, TextView textView, ImageView imageView) {
            // Unlike the main-comment callback, this one writes into the passed views without
            // checking what the holder currently shows.
            textView.setText(result);
            bean.isChinese = true;
            bean.senChinese = result;
            imageView.setEnabled(true);
        }

        @Override
        public void onSendCommentSuccess(int creditChange) {
            Timber.i("credit change : %s", creditChange);
            // The sent reply and credit are not merged locally; the owner reloads the list to show
            // the new reply.
            mDelegate.refresh();
        }

        private void showShare() {

            // The dialog is built around the comment bound at the moment share is opened.
            ShareDialog dialog = new ShareDialog(itemView.getContext())
                    .setShareTitle("学习，登录，分享等可获积分，积分可兑换话费，VIP卡，VOA和四六级考试书等。")
                    .setShareStuff(commentDataBean)
                    .setPlatformActionListener(new ShareListener() {
                @Override
                public void onComplete(String platform, HashMap<String, Object> data) {
                    int shareReport = 0;
                    // QQ, Wechat and WechatFavorite are reported with type 45, and any other
                    // platform name with type 46.
                    if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
                        shareReport = 45;
                    } else {
                        shareReport = 46;
                    }
                    // Credit is reported only for a logged-in user, using the topic of the bound
                    // comment. A guest only sees a toast.
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        int userId = IyuUserManager.getInstance().getUserId();
                        mDelegate.report(userId, commentDataBean.getTopicId(), shareReport);
                    } else {
                        ToastFactory.showShort(itemView.getContext(), "登陆后分享可获取积分!");
                    }

                }

                @Override
                public void onError(String platform, Throwable e, HashMap<String, Object> data) {
                    ToastFactory.showShort(itemView.getContext(), "分享失败");
                }

                @Override
                public void onCancel(String platform, HashMap<String, Object> data) {
                    ToastFactory.showShort(itemView.getContext(), "分享已取消");
                }
            });
            dialog.show();
        }
    }
}
