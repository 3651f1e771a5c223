/*
 * Shows one feed post (author avatar, name, time, message, VIP badge, and either a photo or video
 * tile or an article card) with agree, read, comment and share counters, above a two-tab pager of
 * ReplyFragment lists. All displayed data arrives as Intent extras packed by buildIntent and
 * unpacked by initView during onPostCreate. initView has to run before the fragments are built,
 * because they receive the id type, author uid and feed id it fills. Taps go to ReplyPresenter,
 * and results come back through the ReplyMVPView callbacks, which update the text views and the
 * agree icon. Saving a photo and sharing both go through the generated permission dispatcher for
 * write-storage access first.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.zaldenix.personalhomelibrary.data.model.DoingComment;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;
import personal.iyuba.personalhomelibrary.data.model.ShareBean;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.my.CommonPagerAdapter;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoPlayActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

@RuntimePermissions
public class ReplyActivity extends BasicActivity implements ReplyMVPView {
    FrameLayout mFlImage;
    ViewPager mViewPager;
    FragmentPagerAdapter mPagerAdapter;
    TabLayout mTabs;
    ImageView mImageUser;
    TextView mTextUsername;
    TextView mTextTime;
    TextView mTextMessage;
    ImageView mIvVip;
    ImageView mIvBack;
    ImageView mIvPhoto;
    LinearLayout mLlShadow;
    RelativeLayout mRlArt;
    ImageView mIvArt;
    ImageView mIvArtType;
    TextView mTextArt;
    ImageView mIvTranslate;
    TextView mTextComment;
    TextView tvShare;
    TextView tvBrowse;
    TextView tvAgree;

    /**
     * Media URL from the IMAGE extra. It is the photo or article image, or for a video the path
     * handed to VideoPlayActivity.
     */
    private String mImage;
    /**
     * True while the message shows the translated text, or while that text is being fetched. The
     * translate button toggles on this flag.
     */
    private boolean isChinese = false;
    /**
     * Video thumbnail URL, read only in setImageView. showShare uses it as the shared image for
     * videos. For article posts setImageView is skipped, so it stays null.
     */
    private String thumb;
    /**
     * Passed twice into ShareBean and also into the repeat-publish intent.
     */
    private String pathHalf;

    /**
     * Extra keys written by buildIntent and read back in initView, setImageView and setArtView.
     * Changing a key on one side without the other silently yields defaults such as null, false or
     * 0.
     */
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String UNAME = "uname";
    public static final String MESSAGE = "message";
    public static final String TIME = "time";
    public static final String ISVIP = "vip";
    public static final String ID_TYPE = "id_type";
    public static final String IMAGE = "image_type";
    public static final String IS_VIDEO = "is_video";
    public static final String THUMB_URL = "thumbUrl";
    public static final String PATH_HALF = "half_path";
    public static final String ART_TITLE = "art_title";
    public static final String FEED_ID = "feed_id";
    public static final String NUM_AGREE_FLAG = "num_agree_flag";
    public static final String NUM_AGREE = "num_agree";
    public static final String NUM_COMMENT = "num_comment";
    public static final String NUM_READ = "num_read";
    public static final String NUM_SHARE = "num_share";

    /**
     * Post id read in onPostCreate before initView. Both reply fragments receive it and both send
     * paths use it.
     */
    private String mDoId;
    private String mENMessage;
    private String mCNMessage;
    private String mUsername;
    private String mIdType;
    private boolean isVideo;
    /**
     * Fragment at index 0 (the first tab). onSendSuccess refreshes only this list.
     */
    private ReplyFragment mReplyFragment;
    /**
     * Fragment at index 1, titled with the agree count. Sends never refresh it.
     */
    private ReplyFragment mReplyFragment2;
    private Context mContext;
    private ReplyPresenter mPresenter;
    private String mCommentUid;
    private String mFeedId;
    /**
     * Numeric copy of mFeedId for agreeDoing and shareDoing. It stays 0 when the feed id extra is
     * absent or empty.
     */
    private int mFeedIdInt;
    /**
     * -1 means the viewer has not agreed yet, which is also the default when the extra is missing.
     * Any other value blocks a second agree and selects the filled agree icon.
     */
    private int agreeFlag;
    private int agree;
    private int comment;

    /**
     * Created in onPostCreate before the fragments. A row's reply tap can therefore always reach
     * it.
     */
    CommentInputDialog mCommentDialog;
    /**
     * Called by list rows to answer a specific comment. It switches the dialog to type 202 and
     * stores the target id, uid and name before showing it. The comment button instead uses type
     * 201 with no target.
     */
    private ReplyListAdapter.SendMessage mSendMessage = new ReplyListAdapter.SendMessage() {
        @Override
        public void send(String id, String toUid, String toUName) {
            mCommentDialog.sendType(202);
            mCommentDialog.sendID(id, toUid, toUName);
            mCommentDialog.show();
        }
    };
    /**
     * Receives text from the dialog. send handles a top-level comment and sendSend a reply to a
     * listed comment. Both use the current user's id and name from IyuUserManager.
     */
    private CommentInputDialog.CommentSender mSender = new CommentInputDialog.CommentSender() {
        @Override
        public void send(String content) {
            String username = IyuUserManager.getInstance().getUsername();
            // mIdType is never null here, because initView replaces a null or empty value with "".
            // Plain posts go to send with "0" for the target id and uid. Posts of type "picid" and
            // article types go to sendPic, which also carries the id type.
            if (!mIdType.equals("picid") && !PersonalType.isArtType(mIdType)) {
                mPresenter.send(IyuUserManager.getInstance().getUserId(), "0",
                        "0", mCommentUid, mDoId, username, content, "", mFeedId);
            } else {
                mPresenter.sendPic(mDoId, IyuUserManager.getInstance().getUserId(),
                        mCommentUid, username, content, mFeedId, mIdType);
            }
        }

        @Override
        public void sendSend(String content, String toId, String toUId, String toUName) {
            String username = IyuUserManager.getInstance().getUsername();
            // A reply is sent as an ordinary message with the target name prefixed, e.g. target
            // "Tom" and text "hi" become "回复Tom:hi". The target id and uid are passed separately.
            String message = "回复" + toUName + ":" + content;
            mPresenter.send(IyuUserManager.getInstance().getUserId(), toId,
                    toUId, mCommentUid, mDoId, username, message, "", mFeedId);
        }
    };

    /**
     * @param uname   用户名
     * @param message 内容
     * @param time    时间
     * @param vip     VIP标志
     * @return Intent
     */
    public static Intent buildIntent(Context context, String id, String uid, String uname, String message, boolean vip,
                                     String time, String idType, String imageType, boolean isVideo, String thumbUrl, String feedId,
                                     String artTitle, int agreeFlag, int agree, int comment, int readNum, int shareNum, String halfPath) {

        // Packs every value the screen shows into extras. The three boolean and five int values
        // are read back with defaults of false, -1 for agreeFlag, and 0 for the counts.
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(UID, uid);
        intent.putExtra(UNAME, uname);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(TIME, time);
        intent.putExtra(ISVIP, vip);
        intent.putExtra(ID_TYPE, idType);
        intent.putExtra(IMAGE, imageType);
        intent.putExtra(IS_VIDEO, isVideo);
        intent.putExtra(THUMB_URL, thumbUrl);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(ART_TITLE, artTitle);
        intent.putExtra(NUM_AGREE_FLAG, agreeFlag);
        intent.putExtra(NUM_AGREE, agree);
        intent.putExtra(NUM_COMMENT, comment);
        intent.putExtra(NUM_READ, readNum);
        intent.putExtra(NUM_SHARE, shareNum);
        intent.putExtra(PATH_HALF, halfPath);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only looks up views and creates the presenter here. Reading extras and wiring listeners
        // wait for onPostCreate.
        setContentView(R.layout.activity_reply_personal);

        mImageUser = findViewById(R.id.image_user_round);
        mTextUsername = findViewById(R.id.text_username);
        mTextTime = findViewById(R.id.text_time);
        mTextMessage = findViewById(R.id.text_message);
        mIvVip = findViewById(R.id.iv_vip_statues);
        mIvBack = findViewById(R.id.iv_back);
        mIvPhoto = findViewById(R.id.iv_photo);
        mLlShadow = findViewById(R.id.ll_shadow);
        mFlImage = findViewById(R.id.fl_image);
        mRlArt = findViewById(R.id.rl_art);
        mIvArt = findViewById(R.id.iv_title_image);
        mIvArtType = findViewById(R.id.iv_art_type);
        mTextArt = findViewById(R.id.tv_text);
        mIvTranslate = findViewById(R.id.iv_translate);
        mTextComment = findViewById(R.id.tv_comment);
        mTabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.view_page);
        tvShare = findViewById(R.id.tv_share);
        tvBrowse = findViewById(R.id.tv_browse);
        tvAgree = findViewById(R.id.tv_agree);

        // Kept as the Activity itself, so Glide loads, dialogs and startActivity calls are tied to
        // this screen.
        mContext = this;
        mPresenter = new ReplyPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Attached before anything can trigger a presenter call. detachView in onDestroy pairs
        // with it.
        mPresenter.attachView(this);
        mDoId = getIntent().getStringExtra(ID);
        // Must come before the ReplyFragment.newInstance calls, since it sets mIdType, mCommentUid
        // and mFeedId, which they capture.
        initView();
        mCommentDialog = new CommentInputDialog(mContext);
        // The sender must be set before any click can show the dialog.
        mCommentDialog.setCommentSender(mSender);
        intiListener();
        mReplyFragment = ReplyFragment.newInstance(mDoId, mIdType, mCommentUid, mFeedId, 0);
        mReplyFragment.setSendMessageClick(mSendMessage);
        mReplyFragment2 = ReplyFragment.newInstance(mDoId, mIdType, mCommentUid, mFeedId, 1);
        mReplyFragment2.setSendMessageClick(mSendMessage);
        // Runs last because it needs both fragments and the comment and agree counts that initView
        // read.
        initViewPage();
    }

    private void intiListener() {
        mTextComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentDialog.sendType(201);
                mCommentDialog.show();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses uid 0 when the author uid extra is missing or empty.
                int uid = 0;
                if (!TextUtils.isEmpty(mCommentUid)) {
                    uid = Integer.parseInt(mCommentUid);
                }
                mContext.startActivity(PersonalHomeActivity.buildIntent(mContext, uid, mUsername,0));
            }
        });
        mIvTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap requests a translation of the original text and sets the flag at
                // once, before onTranslateSuccess arrives. The next tap restores mENMessage
                // without contacting the presenter.
                if (!isChinese) {
                    mPresenter.translate(mENMessage);
                    isChinese = true;
                } else {
                    mTextMessage.setText(mENMessage);
                    isChinese = false;
                }
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a flag of -1 sends an agree request. doingHandle sets the flag to 0 after
                // success, so later taps only show a toast.
                if (agreeFlag != -1) {
                    showMessage("您已经点过赞了");
                    return;
                }
                mPresenter.agreeDoing(mFeedIdInt);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy check runs first. The storage permission request and showShare
                // follow only inside its callback.
                PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        ReplyActivityPermissionsDispatcher.requestShareWithPermissionCheck(ReplyActivity.this);
                    }
                });
            }
        });

    }

    private void initView() {
        mCommentUid = getIntent().getStringExtra(UID);
        mUsername = getIntent().getStringExtra(UNAME);
        mENMessage = getIntent().getStringExtra(MESSAGE);
        String time = getIntent().getStringExtra(TIME);
        boolean vip = getIntent().getBooleanExtra(ISVIP, false);
        mIdType = getIntent().getStringExtra(ID_TYPE);
        mImage = getIntent().getStringExtra(IMAGE);
        isVideo = getIntent().getBooleanExtra(IS_VIDEO, false);
        mFeedId = getIntent().getStringExtra(FEED_ID);
        pathHalf = getIntent().getStringExtra(PATH_HALF);
        // mFeedIdInt keeps its default 0 when there is no feed id.
        if (!TextUtils.isEmpty(mFeedId)) {
            mFeedIdInt = Integer.parseInt(mFeedId);
        }
        // The -1 default marks a post not yet agreed by the viewer, matching the checks in
        // setAgree and the agree click handler.
        agreeFlag = getIntent().getIntExtra(NUM_AGREE_FLAG, -1);
        agree = getIntent().getIntExtra(NUM_AGREE, 0);
        comment = getIntent().getIntExtra(NUM_COMMENT, 0);
        int read = getIntent().getIntExtra(NUM_READ, 0);
        int share = getIntent().getIntExtra(NUM_SHARE, 0);

        setAgree(agreeFlag);
        tvAgree.setText(String.valueOf(agree));
        tvBrowse.setText(String.valueOf(read));
        mTextComment.setText(String.valueOf(comment));
        tvShare.setText(String.valueOf(share));

        // The share counter and its click target are hidden entirely when sharing is turned off
        // globally.
        tvShare.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

        // Normalised so the equals call in the comment sender and the type checks never get null.
        if (TextUtils.isEmpty(mIdType)) {
            mIdType = "";
        }
        // Avatar URL is built from the author uid, cropped to a circle, with a placeholder while
        // loading.
        Glide.with(mContext).load(User.getUserImage(mCommentUid)).asBitmap()
                .placeholder(R.drawable.defaultavatar_personal)
                .transform(new CropCircleTransformation(this))
                .dontAnimate()
                .into(mImageUser);
        mTextUsername.setText(mUsername);
        mTextTime.setText(time);
        // An empty message hides both the text and the translate button, so translate can never be
        // asked for empty text.
        if (TextUtils.isEmpty(mENMessage)) {
            mTextMessage.setVisibility(View.GONE);
            mIvTranslate.setVisibility(View.GONE);
        } else {
            mTextMessage.setText(mENMessage);
            mTextMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        mIvVip.setImageDrawable(mContext.getResources().getDrawable(
                vip ? R.drawable.ic_mine_vip_personal : R.drawable.ic_mine_vipnot_personal
        ));
        // Article posts show the card with title image, type icon and title. All other posts show
        // the photo or video tile.
        if (PersonalType.isArtType(mIdType)) {
            mFlImage.setVisibility(View.GONE);
            mRlArt.setVisibility(View.VISIBLE);
            setArtView();
        } else {
            mFlImage.setVisibility(View.VISIBLE);
            mRlArt.setVisibility(View.GONE);
            setImageView();
        }
    }

    private void setAgree(int agreeFlag) {
        Drawable drawable;
        if (agreeFlag == -1) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_agree_0_personal);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_agree_1_personal);
        }
        // setCompoundDrawables draws using the drawable's bounds, so without setting them the icon
        // would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvAgree.setCompoundDrawables(drawable, null, null, null);
    }

    private void initViewPage() {
        // Tab titles embed the counts from the intent, e.g. comment 5 and agree 2 give "评论 5" and
        // "赞 2". Later agrees do not update these titles.
        String[] pageTitles = new String[]{"评论 " + comment, "赞 " + agree};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mReplyFragment);
        fragments.add(mReplyFragment2);
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        mViewPager.setAdapter((CommonPagerAdapter)mPagerAdapter);
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // With both pages kept off screen, switching tabs does not destroy and reload either list.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void setArtView() {
        // The title image gets 30-pixel rounding on its left corners only.
        Glide.with(mContext).load(mImage)
                .bitmapTransform(new RoundedCornersTransformation(mContext, 30, 0, RoundedCornersTransformation.CornerType.LEFT))
                .placeholder(R.drawable.loading_personal)
                .dontAnimate()
                .into(mIvArt);
        Drawable drawableImage = ArtTypeImageUtil.getArtImage(mContext, mIdType);
        mIvArtType.setImageDrawable(drawableImage);
        // Shows "查看原文: " followed by the article title extra, or "null" if that extra is missing.
        mTextArt.setText(("查看原文: " + getIntent().getStringExtra(ART_TITLE)));
    }

    private void setImageView() {
        // The tile is visible when there is an image URL or the post is a video. The dark shadow
        // overlay appears only for videos.
        if (TextUtils.isEmpty(mImage) && !isVideo) {
            mIvPhoto.setVisibility(View.GONE);
        } else {
            mIvPhoto.setVisibility(View.VISIBLE);
        }
        mLlShadow.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // Photos load mImage directly. A video tile loads the thumbnail instead, but only when
        // mImage is also non-empty.
        if (!TextUtils.isEmpty(mImage) && !isVideo) {
            Glide.with(mContext).load(mImage).placeholder(R.drawable.loading_personal).dontAnimate().into(mIvPhoto);
        }

        thumb = getIntent().getStringExtra(THUMB_URL);

        if (!TextUtils.isEmpty(mImage) && isVideo) {
            Glide.with(mContext).load(thumb).placeholder(R.drawable.loading_personal).dontAnimate().into(mIvPhoto);
        }
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos open the player with mImage as the source. Photos open the full-screen
                // viewer on the same URL.
                if (isVideo) {
                    mContext.startActivity(VideoPlayActivity.buildIntent(mContext, mImage));
                } else {
                    showPhoto(mImage);
                }
            }
        });
    }

    public void showShare() {
        //判断是否为视频，图片类型
        String image, type;
        // Videos share their thumbnail and photos their image URL. The type string "video" or
        // "image" goes both to the dialog and to the repeat-publish intent.
        if (isVideo) {
            image = thumb;
        } else {
            image = mImage;
        }
        type = isVideo ? "video" : "image";
        ShareBean shareBean = new ShareBean(mIdType, mUsername, type, pathHalf, pathHalf, mENMessage, mFeedId);
        // isShare is true when the current user is not the post's author, comparing the author uid
        // string with the current user id as text.
        boolean isShare = !mCommentUid.equals(String.valueOf(IyuUserManager.getInstance().getUserId()));
        ShareBottomDialog dialog = new ShareBottomDialog(mContext, isShare, false);
        dialog.setFeedId(mFeedId)
                .setAuthorId(mCommentUid)
                .setType(type)
                .setVideoAll(image)
                .setShareStuff(shareBean)
                .setPlatformActionListener(new ShareListener() {
                    @Override
                    public void onComplete(String platformName, HashMap<String, Object> shareInfo) {
                        // A completed share is reported to the server by feed id. doingHandle's
                        // case 4 writes any returned share count to the counter.
                        mPresenter.shareDoing(mFeedIdInt);
                    }

                    @Override
                    public void onError(String platformName, Throwable error, HashMap<String, Object> shareInfo) {
                        showMessage("分享失败");
                    }

                    @Override
                    public void onCancel(String platformName, HashMap<String, Object> shareInfo) {
                        showMessage("分享已取消");
                    }
                })
                .setRepeatListener(new ShareBottomDialog.RepeatListener() {
                    @Override
                    public void RepeatDoing() {
                        // Reposting opens the publish screen pre-filled with this post's type,
                        // text, image, half path, author name and feed id.
                        mContext.startActivity(PublishRepeatActivity.getImageIntent(
                                mContext, type, mENMessage, image, pathHalf, mUsername, mFeedId));
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share library can finish platform flows that return through this
        // Activity.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(mContext, message);
    }

    @Override
    public void onSendSuccess() {
        ToastFactory.showShort(mContext, "发送成功！");
        // Reloads only the comment list at index 0, so a new comment or reply appears without
        // leaving the screen.
        mReplyFragment.getDataList();
    }

    @Override
    public void onTranslateSuccess(String CNMessage) {
        // Stores the translation and shows it. The flag is set again here so the next translate
        // tap restores the original text.
        mCNMessage = CNMessage;
        mTextMessage.setText(CNMessage);
        isChinese = true;
    }

    @Override
    public void doingHandle(DoingHandleResult doingHandleResult, int type) {
        // Type 1 updates the agree count and switches to the filled icon by setting the flag to 0.
        // Type 3 updates the read count and type 4 the share count. Other types are ignored.
        switch (type) {
            case 1:
                tvAgree.setText(doingHandleResult.agree);
                agreeFlag = 0;
                setAgree(agreeFlag);
                break;
            case 3:
                tvBrowse.setText(doingHandleResult.readCount);
                break;
            case 4:
                tvShare.setText(doingHandleResult.sharetimes);
                break;
        }
    }

    private List<ReplyListInfo.ReplyBean> resetData(List<DoingComment> list) {
        List<ReplyListInfo.ReplyBean> mList = new ArrayList<>();
        for (DoingComment comment : list) {
            ReplyListInfo.ReplyBean bean = new ReplyListInfo.ReplyBean();
            bean.id = comment.uid;
            bean.uid = comment.getUId();
            bean.message = comment.message;
            bean.username = comment.author;
            bean.dateline = comment.dateline;
            bean.vip = comment.vip;
            bean.isShowReply = false;
            mList.add(bean);
        }
        return mList;
    }

    private void showPhoto(final String path){
        // The panel window type is set before show. show comes before setContentView so the custom
        // layout replaces the dialog's default content instead of being overwritten when the
        // dialog is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.DialogFill_personal).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_personal, null);

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Stretches the window to full screen. A tap on the frame or on the image closes it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        FrameLayout button = (FrameLayout) view.findViewById(R.id.fl_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imageView = view.findViewById(R.id.iv_photo);
        Glide.with(mContext).load(path)
                .placeholder(mContext.getResources().getDrawable(R.drawable.loading_personal))
                .dontAnimate()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A long press runs the storage permission check. When granted, requestWrite opens the
        // save confirmation for this same URL.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ReplyActivityPermissionsDispatcher.requestWriteWithPermissionCheck(ReplyActivity.this, path);
                return false;
            }
        });
    }

    public void showSavePhoto(final String url) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.tips_personal))
                .setMessage(mContext.getString(R.string.tips_save_photo_personal))
                .setPositiveButton(mContext.getString(R.string.confirm_personal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog closes first, then the image at the URL is saved through
                        // SavePhotoUtil.
                        SavePhotoUtil.saveImage(mContext, url);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel_personal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // Uses the same panel window type as the photo viewer, so the confirmation can appear
        // while the viewer is still open.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher matches the request code to the pending write or share request
        // and calls the granted or denied method below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        ReplyActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only after write-storage access is granted. It receives the URL the long-pressed photo
     * was loaded from.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestWrite(String url){
        showSavePhoto(url);
    }

    /**
     * Called when write-storage access is refused for saving. Only a toast is shown and nothing is
     * saved.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestWriteDenied(){
        ToastFactory.showShort(mContext,"申请权限失败,无法保存!");
    }

    /**
     * Sharing also needs write-storage access, and showShare runs only once it is granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestShare(){
        showShare();
    }

    /**
     * Called when access is refused for sharing. A toast is shown and the share dialog never
     * opens.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestShareDenied(){
        ToastFactory.showShort(mContext,"申请权限失败,无法分享!");
    }
}
