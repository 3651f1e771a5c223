/*
 * Plays one short video with subtitles, titles, author details and like, comment, share and follow
 * actions, and rearranges its layout between portrait and landscape. The fragment starts from
 * either a ready VideoMiniData or a bare id; in the id case the feed loaded through
 * VideoMiniContentPresenter supplies the data and starts playback. EXOPlayer state callbacks drive
 * the seek bar, a 500 ms progress loop, the auto-hiding controls and a StudyRecord, which is
 * opened when playback starts and uploaded on pause, completion or destroy. The portrait sizes
 * captured once in psholder, combined with the video format, decide how the surface container is
 * sized. The presenter reports back through the VideoMiniContentMvpView callbacks, which update
 * the cached feedInfo, the counters and the shared follow set.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.CropCircleWithBorderTransformation;
import com.zaldenix.headlinelibrary.ui.comment.CommentMiniActivity;
import com.zaldenix.headlinelibrary.ui.content.ChForeignSubtitle;
import com.zaldenix.headlinelibrary.ui.content.SingleLineSubtitleView;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.resize.ResizeSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VideoMiniContentFragment extends Fragment implements VideoMiniContentMvpView {

    /**
     * Portrait measurements of the root, title and subtitle containers, captured once and kept so
     * the portrait sizing can be recomputed after returning from landscape.
     */
    private static class PortraitSizeHolder {
        public int containerWidth;
        public int containerHeight;
        public int titleContainerHeight;
        public int subtitleContainerHeight;

        public PortraitSizeHolder(int containerWidth, int containerHeight, int titleContainerHeight, int subtitleContainerHeight) {
            this.containerWidth = containerWidth;
            this.containerHeight = containerHeight;
            this.titleContainerHeight = titleContainerHeight;
            this.subtitleContainerHeight = subtitleContainerHeight;
        }

        /**
         * A view that has not been laid out yet reports 0, so a single zero field means the
         * measurement is premature and must not be stored.
         */
        public boolean available() {
            if (containerWidth == 0 || containerHeight == 0 || titleContainerHeight == 0 || subtitleContainerHeight == 0) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "WidgetDataHolder{" +
                    "containerWidth=" + containerWidth +
                    ", containerHeight=" + containerHeight +
                    ", titleContainerHeight=" + titleContainerHeight +
                    ", subtitleContainerHeight=" + subtitleContainerHeight +
                    '}';
        }
    }

    /**
     * Arguments for the path where the caller already has the item; onCreate checks "data" before
     * "id", so this path plays without waiting for the feed.
     */
    public static Bundle buildArguments(VideoMiniData data, int page_count, String lang) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("page_count", page_count);
        bundle.putString("lang", lang);
        return bundle;
    }

    /**
     * Arguments for the id-only path: mData stays null until onFeedBeanLoaded composes it from the
     * loaded feed, and playback waits for that.
     */
    public static Bundle buildArguments(String id, int page_count) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("page_count", page_count);
        return bundle;
    }

    ImageView mChangeSubtitleLangIv;
    TextView mTitleCn;
    TextView mTitleEn;

    // the root container, for visibility change
    ConstraintLayout mContainer;

    // the essential surface view
    ResizeSurfaceView mSurfaceView;

    // play control

    // for play control and indicate error
    FrameLayout mSurfaceContainer;

    SeekBar mSeekBar;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;

    // start or pause
    ImageView mToggleIv;

    // includes seek bar and time
    LinearLayout mPlayControlContainer;

    // for buffering indicator
    ImageView mLoadingImageView;

    // below surface view

    // for titles
    LinearLayout mTitleContainer;

    // for subtitle
    LinearLayout mSubtitleContainer;
    SingleLineSubtitleView mSubtitle;


    TextView mVideoNameTv;

    ImageView mPhotoIv;

    TextView mFollowTv;

    TextView mFollowedTv;

    TextView mVideoAgreeTv;

    TextView mVideoCommentTv;

    TextView mVideoShareTv;

    // for share
    LinearLayout mShareContainer;

    ImageView mAgreeIv;

    // hidden in full screen
    LinearLayout mInfoContainer;
    FrameLayout mLandscapeTopContainer;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; handed to the player once it is
     * prepared, so it may exist before the player can take it.
     */
    private Surface mSurface;
    private EXOPlayer mPlayer;

    /**
     * Null on the id-only path until onFeedBeanLoaded fills it; many handlers return early while
     * it is null.
     */
    private VideoMiniData mData;
    /**
     * Latest feed details from the presenter; its counters are kept in step by onDoingHandleResult
     * and updateComment, and it is cleared in onDestroy.
     */
    private FeedInfo feedInfo;

    /**
     * Local copies of the subtitle preferences in HeadlineInfoHelper; onResume compares them with
     * the stored values so that only a real change rebuilds the subtitle view.
     */
    private boolean displaySubtitle;
    private boolean showZh;

    private VideoMiniContentPresenter mPresenter;
    private int pageCount;

    private HeadlineInfoHelper mInfoHelper;

    /**
     * Stays null until a portrait measurement is taken; while it is null, pickVideoRatioExp
     * returns "" and the container falls back to 16:9.
     */
    private PortraitSizeHolder psholder;
    /**
     * Non-null only between a playing state and the next upload; checkAndUploadRecord clears it,
     * so each playback span is uploaded once.
     */
    private StudyRecord record;

    /**
     * Set before a follow or unfollow request and cleared by each of the three presenter results,
     * so repeated taps send only one request at a time.
     */
    private boolean followActionProcessing = false;
    /**
     * Once any follow change succeeds, onDestroy posts FollowAuthorChangedEvent so that other
     * screens can refresh.
     */
    private boolean followAuthorIdChanged = false;

    private String vmdId;
    VideoMiniMenuDialog mMenuDialog;
    /**
     * Starts empty; it is replaced by the argument and later by feedInfo.lang, and isJp() compares
     * it with "jp" to pick the language icon.
     */
    private String lang = "";

    /**
     * The initializer value only lasts until onCreate overwrites it with Util.getDeviceId.
     */
    private String mDeviceId = Build.SERIAL;

    public static VideoMiniContentFragment newInstance(Bundle arguments) {
        VideoMiniContentFragment fragment = new VideoMiniContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required because the item source ("data" or "id") and the page count come
        // only from them.
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new RuntimeException("arguments must be set!");
        }
        // Page count defaults to 10 and is only passed on to AuthorVideoActivity.
        pageCount = arguments.getInt("page_count", 10);

        if (arguments.containsKey("lang")) {
            // The "en" default is used only when the key exists with a null value; without the
            // key, lang stays "".
            lang = arguments.getString("lang", "en");
        }

        // When both keys are present, "data" wins and the "id" value is ignored.
        if (arguments.containsKey("data")) {
            mData = arguments.getParcelable("data");
            Timber.i("%s onCreate with VideoMiniData, " +
                            "id: %s, feedId: %s, title: %s",
                    this.toString(), mData.id, mData.feedid, mData.title);
        } else if (arguments.containsKey("id")) {
            vmdId = arguments.getString("id");
            Timber.i("%s onCreate with id: %s", this.toString(), vmdId);
        } else {
            throw new RuntimeException("arguments must contains data or id!");
        }

        // One player per fragment, created here and released in onDestroy; instant play plus the
        // state listener make each prepare flow on to the playing state, which starts the record.
        mPlayer = new EXOPlayer(getContext());
        mPlayer.setInstantPlay(true);
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        mPresenter = new VideoMiniContentPresenter();
        mInfoHelper = HeadlineInfoHelper.getInstance();
        displaySubtitle = mInfoHelper.getDisplaySubtitle();
        showZh = mInfoHelper.getShowCn();

        // The delegate reads mData and lang at call time, so the dialog sees the data composed
        // later by onFeedBeanLoaded and the language taken from the feed.
        mMenuDialog = new VideoMiniMenuDialog(getContext(), new VideoMiniMenuDialog.ActionDelegate() {
            @Override
            public VideoMiniData getVideoMiniData() {
                return mData;
            }

            @Override
            public String getLang() {
                return lang;
            }

            @Override
            public void loadPdfPath(String videoId, int menuType) {
                // The PDF path result comes back through onPdfPathLoaded.
                mPresenter.getPdfPath(videoId, menuType, IyuUserManager.getInstance().getUserId());
            }
        });

        // read device id
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }



    /**
     * 检测底部区域约束布局安置方案，当全屏切换时需要进行调整。
     *
     * @param isLandscape 目前不是横屏就是竖屏
     */
    private void setSubtitleLayoutParams(boolean isLandscape) {
        // The subtitle strip moves with the orientation: in landscape it sits above the play
        // control bar over the video, and in portrait it hangs below the surface container.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mSubtitleContainer.getLayoutParams();
        if (isLandscape) {
            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            lp.bottomToTop = R.id.ll_play_state_info;
        } else {
            lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            lp.topToBottom = R.id.surface_container;
        }
        mSubtitleContainer.setLayoutParams(lp);
    }

    /**
     * Chooses the portrait sizing rule by cross-multiplying, with no division. For a 1080x1920
     * container and a 1920x1080 video, 1080*1080=1,166,400 is less than 1920*1920=3,686,400,
     * giving "H, 1920:1080". For a 720x1280 video, 1080*1280 equals 1920*720, giving "max".
     * Landscape, a missing measurement or an unprepared player gives "".
     */
    private String pickVideoRatioExp(boolean isLandscape) {
        String exp = "";
        if (isLandscape) {
            return exp;
        }
        if (psholder == null) {
            return exp;
        }
        if (mPlayer.isAlreadyGetPrepared()) {
            int videoWidth = mPlayer.getMediaPlayer().getVideoFormat().width;
            int videoHeight = mPlayer.getMediaPlayer().getVideoFormat().height;
            // True when the container's width/height ratio is at least the video's, meaning the
            // video is relatively taller, so the container fills the parent and the surface view
            // fits the video inside it.
            if (psholder.containerWidth * videoHeight >=
                    psholder.containerHeight * videoWidth) {
                exp = "max";
            } else {
                exp = "H, " + videoWidth + ":" + videoHeight;
            }
        }
        return exp;
    }

    /**
     * Applies the choice from pickVideoRatioExp: "" gives a 16:9 box, "max" fills the parent, and
     * any other value is used as a ConstraintLayout dimension ratio with width fixed.
     */
    private void setSurfaceContainerLayoutParams(boolean isLandscape, String exp) {
        if (isLandscape) {
            ConstraintLayout.LayoutParams lp;
            lp = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
            // 宽度撑到屏幕尽头，高度总是为屏幕高度
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            mSurfaceContainer.setLayoutParams(lp);
        } else {
            ConstraintLayout.LayoutParams lp;
            lp = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
            // 宽度充满，高度解析
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            if (TextUtils.isEmpty(exp)) {
                // A height of 0 (match constraints) is needed for dimensionRatio to take effect,
                // and the height is then derived from the full width.
                lp.height = 0;
                lp.dimensionRatio = "H, 16:9";
            } else if ("max".equals(exp)) {
                lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                lp.dimensionRatio = null;
            } else {
                // 限定宽度，高度按照比例计算
                lp.height = 0;
                lp.dimensionRatio = exp;
            }
            // 0 is ConstraintLayout's parent id, so the container is pinned to the parent's top
            // and bottom and ends up centred vertically when its height is smaller.
            lp.topToTop = 0;
            lp.bottomToBottom = 0;
            mSurfaceContainer.setLayoutParams(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by id into package-private fields; none of them exist before this
        // method, so the view helpers must not run earlier.
        View v = inflater.inflate(R.layout.headline_fragment_video_mini_content, container, false);

        mChangeSubtitleLangIv = v.findViewById(R.id.iv_subtitle);
        mTitleCn = v.findViewById(R.id.video_title_cn);
        mTitleEn = v.findViewById(R.id.video_title_en);
        mContainer = v.findViewById(R.id.container);
        mSurfaceView = v.findViewById(R.id.surface_view);
        mSurfaceContainer = v.findViewById(R.id.surface_container);
        mSeekBar = v.findViewById(R.id.seekbar_headlines_player);
        mCurrentTimeTv = v.findViewById(R.id.tv_current_time);
        mTotalTimeTv = v.findViewById(R.id.tv_total_time);
        mToggleIv = v.findViewById(R.id.iv_video_play);
        mPlayControlContainer = v.findViewById(R.id.ll_play_state_info);
        mLoadingImageView = v.findViewById(R.id.loadingImageView);
        mTitleContainer = v.findViewById(R.id.title_container);
        mSubtitleContainer = v.findViewById(R.id.subtitle_container);
        mSubtitle = v.findViewById(R.id.subtitle);
        mVideoNameTv = v.findViewById(R.id.tv_video_name);
        mPhotoIv = v.findViewById(R.id.iv_video_photo);
        mFollowTv = v.findViewById(R.id.text_follow);
        mFollowedTv = v.findViewById(R.id.text_followed);
        mVideoAgreeTv = v.findViewById(R.id.tv_video_agree);
        mVideoCommentTv = v.findViewById(R.id.tv_video_comment);
        mVideoShareTv = v.findViewById(R.id.tv_video_share);
        mShareContainer = v.findViewById(R.id.ll_video_share);
        mAgreeIv = v.findViewById(R.id.iv_video_agree);
        mInfoContainer = v.findViewById(R.id.ll_info_container);
        mLandscapeTopContainer = v.findViewById(R.id.landscape_top_container);

        mChangeSubtitleLangIv.setOnClickListener(this::clickSubtitle);
        // 全屏
        v.findViewById(R.id.iv_fullscreen).setOnClickListener(this::clickScreen);
        v.findViewById(R.id.ll_video_agree).setOnClickListener(this::clickUpvote);
        v.findViewById(R.id.ll_video_comment).setOnClickListener(this::clickComment);
        mShareContainer.setOnClickListener(this::clickShare);
        // 播放、暂停
        mToggleIv.setOnClickListener(this::clickToggle);
        // 显示、隐藏播放控制层
        mSurfaceContainer.setOnClickListener(this::clickPlayControl);
        mPhotoIv.setOnClickListener(this::clickAuthor);
        mFollowTv.setOnClickListener(this::clickFollow);
        mFollowedTv.setOnClickListener(this::clickFollowed);
        // Gives the follow and followed labels the same rounded shape, in primary and grey fills;
        // both sit in the same place, and checkAndSetFollowPart shows one of them.
        setupFollowTextViewBg();
        mVideoNameTv.setOnClickListener(this::clickAuthor);
        // 全屏下顶部返回按钮，相当于硬件返回键
        v.findViewById(R.id.image_back).setOnClickListener(this::clickBack);

        return v;
    }

    private void setupFollowTextViewBg() {
        ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel.Builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(40)
                .build();
        MaterialShapeDrawable blue = new MaterialShapeDrawable(shapeAppearanceModel);
        blue.setTint(getResources().getColor(R.color.colorPrimary));
        blue.setPaintStyle(Paint.Style.FILL);
        MaterialShapeDrawable grey = new MaterialShapeDrawable(shapeAppearanceModel);
        grey.setTint(getResources().getColor(R.color.headline_video_mini_content_follow_bg_color));
        grey.setPaintStyle(Paint.Style.FILL);

        mFollowTv.setBackground(blue);
        mFollowedTv.setBackground(grey);
    }

    /**
     * Followed state comes from the shared FollowDataHolder set, which holds author ids as
     * strings, so mData.uid is converted with String.valueOf before the lookup. INVISIBLE keeps
     * the hidden label's space, and clickability is switched with visibility so that only the
     * visible label reacts. A signed-out user always sees the follow label.
     */
    private void checkAndSetFollowPart() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (FollowDataHolder.getInstance().getFollowAuthorIds().contains(String.valueOf(mData.uid))) {
                mFollowTv.setVisibility(View.INVISIBLE);
                mFollowedTv.setVisibility(View.VISIBLE);
                mFollowTv.setClickable(false);
                mFollowedTv.setClickable(true);
            } else {
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowedTv.setVisibility(View.INVISIBLE);
                mFollowTv.setClickable(true);
                mFollowedTv.setClickable(false);
            }
        } else {
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowedTv.setVisibility(View.INVISIBLE);
            mFollowTv.setClickable(true);
            mFollowedTv.setClickable(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter needs the view attached before any request; onDestroy detaches it.
        mPresenter.attachView(this);

        // Language icon: "jp" gets the Japanese variant and every other lang gets the English one.
        mChangeSubtitleLangIv.setImageResource(isJp() ? R.drawable.headline_ic_zh_jp : R.drawable.headline_ic_zh_en);

        mShareContainer.setVisibility(IHeadlineManager.enableShare ? View.VISIBLE : View.GONE);

        // initialize orientation
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so later layout passes, including those after rotation, do not
                // overwrite the first portrait measurement.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isLandScape() || psholder != null) {
                    Timber.i("%s mContainer on global layout do nothing, isLandscape: %s, psholder is null: %s",
                            VideoMiniContentFragment.this,
                            isLandScape(),
                            psholder == null);
                    return;
                }
                psholder = new PortraitSizeHolder(mContainer.getWidth(), mContainer.getHeight(),
                        mTitleContainer.getHeight(), mSubtitleContainer.getHeight());
                Timber.i("%s mContainer on global layout setup psholder: %s",
                        VideoMiniContentFragment.this, psholder);
                if (mPlayer.isAlreadyGetPrepared()) {
                    Timber.i("%s on global layout and player is prepared, now set surface container", VideoMiniContentFragment.this);
                    setSurfaceContainerLayoutParams(false, pickVideoRatioExp(false));
                } else {
                    Timber.i("%s on global layout but player is not prepared", VideoMiniContentFragment.this);
                }
            }
        });

        // The surface callback can fire before or after the player prepares; both orders end with
        // the surface attached, through surfaceCreated or through the prepared state.
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);

        setupSubtitleView();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress loop calls setProgress with fromUser false,
                // so syncing the bar never feeds back into the player.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (mData != null && !TextUtils.isEmpty(mData.body)) {
            Timber.i("init with VideoMiniData's body: %s", mData.body);

            String[] titles = mData.body.split("\\n");
            if (titles.length == 1) {
                Timber.i("mData titles[0] %s", titles[0]);
                mTitleEn.setVisibility(View.INVISIBLE);
                mTitleCn.setText(titles[0]);
            } else {
                Timber.i("mData titles[0] %s", titles[0]);
                Timber.i("mData titles[1] %s", titles[1]);
                mTitleEn.setVisibility(View.VISIBLE);
                mTitleCn.setVisibility(View.VISIBLE);
                mTitleEn.setText(titles[0]);
                mTitleCn.setText(titles[1]);
            }

        }
        if (mData != null) {
            // Handle type 3, which onDoingHandleFailed logs as "add readcount"; it is skipped on
            // the id-only path because the feed id is not known yet.
            mPresenter.doingHandle(3, mData.feedid, IyuUserManager.getInstance().getUserId());
        }

        // The loading animation keeps running until the player reaches the playing state or
        // showError stops it.
        startLoadingAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        Timber.i("%s onResume", this.toString());

        // 处理字幕是否显示的逻辑
        boolean display = mInfoHelper.getDisplaySubtitle();
        boolean showZh = mInfoHelper.getShowCn();
        // An unchanged setting skips setupSubtitleView, which would otherwise reset the visibility
        // and the subtitle mode.
        if (this.displaySubtitle == display && this.showZh == showZh) {
            Timber.i("on Resume for %s subtitle setting keeps the same", this);
        } else {
            Timber.i("on Resume for %s subtitle setting is changed to " +
                            "display: %s, showZh: %s",
                    this, display, showZh);
            this.displaySubtitle = display;
            this.showZh = showZh;
            setupSubtitleView();
        }
        // A second chance to take the portrait measurement if the layout listener ran before sizes
        // were valid; available() stops zero sizes from being stored.
        if (!isLandScape() && psholder == null) {
            PortraitSizeHolder holder = new PortraitSizeHolder(mContainer.getWidth(), mContainer.getHeight(),
                    mTitleContainer.getHeight(), mSubtitleContainer.getHeight());
            if (holder.available()) {
                psholder = holder;
                Timber.i("%s onResume setup psholder: %s", this.toString(), psholder);
                if (mPlayer.isAlreadyGetPrepared()) {
                    Timber.i("on Resume and player is prepared, now set surface container");
                    setSurfaceContainerLayoutParams(false, pickVideoRatioExp(false));
                } else {
                    Timber.i("on Resume but player is not prepared");
                }
            }
        }
        // 根据状态决定是否需要播放视频
        if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
            // A player that was paused, completed or interrupted resumes in place; any other
            // state, such as a reset after onPause, restarts from the URL, which needs mData.
            if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()) {
                Timber.i("mPlayer is prepared but not playing, just start it.");
                mPlayer.start();
            } else {
                if (mData != null) {
                    Timber.i("try to start play: %s", mData.getVideo());
                    mPlayer.startToPlay(mData.getVideo());
                } else {
                    Timber.i("mData is not ready, waiting for feedInfo result then start play");
                }
            }
        }

        if (mData != null) {
            checkAndSetFollowPart();
        }

        // The feed is requested whenever it is missing, using mData.feedid when the data exists
        // and the bare id otherwise; onFeedBeanLoaded sets feedInfo so later resumes skip this.
        if (feedInfo == null) {
            if (mData != null) {
                Timber.i("try to reload feedInfo while VideoMiniData[id:%s, feedId:%s] is ready @ %s",
                    mData.id, mData.feedid, this);
                mPresenter.getFeedBean(IyuUserManager.getInstance().getUserId(), String.valueOf(mData.feedid));
            } else if (!TextUtils.isEmpty(vmdId)) {
                Timber.i("try to reload feedInfo only with VideoMiniData's id:%s @ %s", vmdId, this);
                mPresenter.getFeedBean(IyuUserManager.getInstance().getUserId(), vmdId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("%s onPause", this.toString());
        // Mirrors onResume: a playing video is paused so it can resume in place, an already
        // stopped one is left alone, and any other state (for example still preparing) is reset so
        // onResume calls startToPlay again.
        if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
            if (mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            } else if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()) {
                Timber.i("onPause player is not playing.");
            } else {
                mPlayer.reset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uploads any open record with end flag "0" before the player is released, while the
        // subtitle position used for the word count is still there.
        checkAndUploadRecord("0");
        mPlayer.stopAndRelease();
        feedInfo = null;
        if (followAuthorIdChanged) {
            EventBus.getDefault().post(new FollowAuthorChangedEvent());
        }
        mPresenter.detachView();
    }

    /**
     * Rotation is handled here without rebuilding the views: landscape hides the info and title
     * bars, shows the top back bar and stretches the video, and portrait restores them and
     * reapplies the ratio derived from psholder.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mInfoContainer.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
            mLandscapeTopContainer.setVisibility(View.VISIBLE);
            setSubtitleLayoutParams(true);
            setSurfaceContainerLayoutParams(true, pickVideoRatioExp(true));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mInfoContainer.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
            mLandscapeTopContainer.setVisibility(View.GONE);
            setSubtitleLayoutParams(false);
            setSurfaceContainerLayoutParams(false, pickVideoRatioExp(false));
        }
    }

    /**
     * Accepts only counts for this feed that are higher than the cached one, so a late or stale
     * update never lowers the displayed comment count.
     */
    public void updateComment(int feedId, int replynum) {
        if (feedInfo != null && feedId == feedInfo.feedid && replynum > feedInfo.replynum) {
            feedInfo.replynum = replynum;
            mVideoCommentTv.setText(String.valueOf(feedInfo.replynum));
        }
    }

    private boolean isLandScape() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isJp() {
        return "jp".equals(lang);
    }

    /**
     * Toggles full screen: landscape goes back through the activity's back handling, and portrait
     * requests landscape, which then reaches onConfigurationChanged.
     */
    private void clickScreen(View view) {
        if (getActivity() == null) {
            return;
        }

        if (isLandScape()) {
            getActivity().onBackPressed();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void clickBack(View view) {
        if (getActivity() == null) {
            return;
        }
        if (isLandScape()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Cycles three states and saves each one: shown with Chinese, then shown without Chinese, then
     * hidden, then back to shown with Chinese. Hiding leaves showZh false, so turning subtitles on
     * again always sets both flags.
     */
    private void clickSubtitle(View view) {
        if (displaySubtitle) {
            if (showZh) {
                showZh = false;
                mInfoHelper.putShowCn(false);
            } else {
                displaySubtitle = false;
                mInfoHelper.putDisplaySubtitle(false);
            }
        } else {
            displaySubtitle = true;
            showZh = true;
            mInfoHelper.putShowCn(true);
            mInfoHelper.putDisplaySubtitle(true);
        }
        setupSubtitleView();
    }

    private void setupSubtitleView() {
        mSubtitleContainer.setVisibility(displaySubtitle ? View.VISIBLE : View.GONE);
        // Mode 2 when the Chinese line is on, 0 otherwise; onFeedBeanLoaded reads this mode back
        // to build the subtitle list.
        mSubtitle.setSubtitleMode(showZh ? 2 : 0);
    }

    /**
     * Both the data and the feed are needed because the author page takes the uid and name from
     * mData and the avatar from feedInfo.
     */
    private void clickAuthor(View view) {
        if (mData == null) {
            return;
        }
        if (feedInfo == null) {
            return;
        }
        Intent intent = AuthorVideoActivity.buildIntent(getContext(),
                mData.uid, mData.username, feedInfo.headimg,
                pageCount);
        startActivity(intent);
    }

    /**
     * Signed-out taps show a hint and post RequestLoginEvent instead of calling the presenter; the
     * result arrives in onFollowSucceed or onFollowActionFailed.
     */
    private void clickFollow(View view) {
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
            return;
        }
        if (mData == null) {
            return;
        }
        if (followActionProcessing) {
            Timber.i("follow action is processing");
            return;
        }
        followActionProcessing = true;
        mPresenter.follow(IyuUserManager.getInstance().getUserId(), mData.uid);
    }

    /**
     * Reached only while the followed label is visible and clickable, which checkAndSetFollowPart
     * allows only after mData is set.
     */
    private void clickFollowed(View view) {
        if (followActionProcessing) {
            Timber.i("follow action is processing");
            return;
        }
        followActionProcessing = true;
        mPresenter.unfollow(IyuUserManager.getInstance().getUserId(), mData.uid);
    }

    /**
     * Fills the author and counter area from feedInfo when it is present, and otherwise from mData
     * with a default avatar. Both avatar loads crop to a circle with a 1 dp border.
     */
    private void setFeedInfoStuff() {
        if (feedInfo != null) {
            Timber.i("setFeedInfo by feedInfo %s", feedInfo);
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(feedInfo.headimg) ? feedInfo.image : feedInfo.headimg).asBitmap()
                    .transform(new CropCircleWithBorderTransformation(getContext(),
                            DensityUtil.dp2px(getContext(), 1f), -1))
                    .placeholder(R.drawable.headline_ic_default_avatar)
                    .error(R.drawable.headline_ic_default_avatar)
                    .dontAnimate()
                    .into(mPhotoIv);
            if (!TextUtils.isEmpty(feedInfo.title)) {
                Timber.i("feedInfo title %s", mData.title);
                String[] titles = feedInfo.title.split("\\n");
                // A one-line feed title leaves the titles from onViewCreated in place; only a
                // two-line title replaces both lines.
                if (titles.length == 1) {
                    Timber.i("feedInfo titles[0] %s", titles[0]);
                } else {
                    Timber.i("feedInfo titles[0]: %s  titles[1]: %s", titles[0], titles[1]);
                    mTitleEn.setVisibility(View.VISIBLE);
                    mTitleCn.setVisibility(View.VISIBLE);
                    mTitleEn.setText(titles[0]);
                    mTitleCn.setText(titles[1]);
                }
            }
            mVideoAgreeTv.setText(String.valueOf(feedInfo.agree));
            mVideoCommentTv.setText(String.valueOf(feedInfo.replynum));
            mVideoShareTv.setText(String.valueOf(feedInfo.sharetimes));
            // An agreeFlag of "-1" shows the lit heart and every other value shows the dark one,
            // the same rule as onDoingHandleResult.
            mAgreeIv.setImageResource("-1".equals(feedInfo.agreeFlag) ?
                    R.drawable.headline_play_agree : R.drawable.headline_title_love);
            mVideoNameTv.setText(TextUtils.isEmpty(feedInfo.username) ?
                    feedInfo.tusername : feedInfo.username);
        } else {
            Timber.i("setFeedBean feedInfo is null");
            if (mData != null) {
                // getContext() can be null when this runs after the fragment has been detached, so
                // the image load is skipped then.
                if (getContext() != null) {
                    Glide.with(getContext())
                            .load(R.drawable.headline_ic_default_avatar).asBitmap()
                            .transform(new CropCircleWithBorderTransformation(getContext(),
                                    DensityUtil.dp2px(getContext(), 1f), -1))
                            .dontAnimate()
                            .into(mPhotoIv);
                }
                if (TextUtils.isEmpty(mData.username)) {
                    mVideoNameTv.setText("爱语号");
                } else {
                    mVideoNameTv.setText(mData.username);
                }
                mVideoAgreeTv.setText(String.valueOf(mData.agree));
                mVideoCommentTv.setText(String.valueOf(mData.replyNum));
                mVideoShareTv.setText(String.valueOf(mData.shareTimes));
            }
        }
    }

    /**
     * Handle 1 is sent when agreeFlag is "-1" or the count is 0, otherwise handle 2;
     * onDoingHandleFailed logs 1 as agree and 2 as disagree. The result comes back in
     * onDoingHandleResult, which redraws the heart and the count.
     */
    private void clickUpvote(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (feedInfo != null) {
                int uid = IyuUserManager.getInstance().getUserId();
                Timber.i("mVideoAgree onClick feedInfo.agreeFlag %s", feedInfo.agreeFlag);
                if ("-1".equals(feedInfo.agreeFlag)) {
                    mPresenter.doingHandle(1, feedInfo.feedid, uid);
                } else if (feedInfo.agree == 0) {
                    mPresenter.doingHandle(1, feedInfo.feedid, uid);
                } else {
                    mPresenter.doingHandle(2, feedInfo.feedid, uid);
                }
            }
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * Public entry for the host's download action; the menu dialog reads mData through its
     * delegate, so it is shown only once data exists.
     */
    public void onDownloadClicked() {
        if (mData != null) {
            mMenuDialog.show();
        } else {
            Timber.i("mData is not ready, ignore this show dialog action");
        }
    }

    /**
     * Comments need a signed-in user and a loaded feed, because CommentMiniActivity is built from
     * feedInfo.
     */
    private void clickComment(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (feedInfo != null) {
                Intent intent = CommentMiniActivity.buildIntent(getContext(), feedInfo);
                startActivity(intent);
            }
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * The share runs inside the Runnable given to PrivacyCheckUtil.checkThenDo. Credit and the
     * share count (handle type 4) are recorded only when the share completes while the user is
     * signed in and the feed is loaded. mData.id must parse as an int for the credit call.
     */
    private void clickShare(View view) {
        if (mData == null) {
            return;
        }
        PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
            @Override
            public void run() {
                String title = mData.getShareTitle();
                String text = "我正在读" + mData.username + "这里的内容很精彩,可以练听力、秀口语、" +
                        "背单词, 你也来试试吧!";
                String url = "http://www.share.example/detail?id=" + mData.feedid;
                String imgUrl = mData.getShareImageUrl();
                ShareListener listener = new ShareListener() {
                    @Override
                    public void onComplete(String platform, HashMap<String, Object> hashMap) {
                        if (IyuUserManager.getInstance().checkUserLogin()
                                && feedInfo != null) {
                            // Util.getPlatformSRId maps the platform name to the credit category
                            // that addCredit sends.
                            int category = Util.getPlatformSRId(platform);
                            int uid = IyuUserManager.getInstance().getUserId();
                            mPresenter.addCredit(category, uid, Integer.parseInt(mData.id));
                            mPresenter.doingHandle(4, feedInfo.feedid, uid);
                        }
                    }

                    @Override
                    public void onError(String platform, Throwable throwable, HashMap<String, Object> hashMap) {
                        Timber.e("share onError, platform: %s", platform);
                        Timber.e(throwable);
                    }

                    @Override
                    public void onCancel(String platform, HashMap<String, Object> hashMap) {
                        Timber.i("share onCancel, platform: %s", platform);
                    }
                };
                Util.showShare(getContext(), title, text, url, imgUrl, listener);
            }
        });
    }

    private void clickToggle(View view) {
        mPlayer.toggle();
    }

    /**
     * A tap toggles the controls; showing them also restarts a 2 s auto-hide, and removing any
     * pending message first stops an older timer from hiding them early.
     */
    private void clickPlayControl(View view) {
        if (mPlayControlContainer.getVisibility() == View.VISIBLE) {
            // hide control
            hideControl();
        } else if (mPlayControlContainer.getVisibility() == View.GONE) {
            // show control
            mHider.removeMessages(0);
            showControl();
            // auto hide control
            mHider.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * The player reports buffering in percent, which is scaled to the bar's range, which is the
     * duration in ms: 40% of 60000 gives 24000.
     */
    private void onBufferingUpdate(int progress) {
        mSeekBar.setSecondaryProgress(progress * mSeekBar.getMax() / 100);
    }

    // 自动隐藏播放控制层
    private Handler mHider = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideControl();
            return true;
        }
    });
    // 同步进度到进度条、时间文本和字幕
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int progress = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(progress);
            mCurrentTimeTv.setText(formatTime(progress / 1000));
            // Each tick also moves the subtitle to the playback position, which decides the
            // current paragraph used for the word count in the study record.
            mSubtitle.syncProgress(progress);
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });

    /**
     * Minutes are not capped at 60: 125 s gives "02:05" and 3725 s gives "62:05".
     */
    private String formatTime(int seconds) {
        int sec = seconds % 60;
        int min = seconds / 60;
        return String.format("%02d:%02d", min, sec);
    }

    private void showControl() {
        mPlayControlContainer.setVisibility(View.VISIBLE);
        mToggleIv.setVisibility(View.VISIBLE);
        // The top back bar only has a use in full screen, so it appears with the controls only in
        // landscape.
        mLandscapeTopContainer.setVisibility(isLandScape() ? View.VISIBLE : View.GONE);
    }

    private void hideControl() {
        mPlayControlContainer.setVisibility(View.GONE);
        mToggleIv.setVisibility(View.GONE);
        mLandscapeTopContainer.setVisibility(View.GONE);
    }

    /**
     * Keeps mSurface in step with the SurfaceView lifecycle; it attaches the surface only to a
     * prepared player and detaches it before release.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Timber.v("surface created");
            mSurface = holder.getSurface();
            if (mPlayer.isAlreadyGetPrepared()) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Timber.v("surface changed");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Timber.v("surface destroyed");
            // The player lets go of the surface before it is released, so it never draws into a
            // released surface.
            mPlayer.setSurface(null);
            mSurface = null;
            holder.getSurface().release();
        }
    };

    /**
     * The layout's drawable must be an AnimationDrawable for this cast; the null check covers
     * calls made before the view exists.
     */
    private void startLoadingAnimation() {
        if (mLoadingImageView != null) {
            mLoadingImageView.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingImageView.getDrawable();
            drawable.start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingImageView != null) {
            mLoadingImageView.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) mLoadingImageView.getDrawable();
            drawable.stop();
        }
    }

    /**
     * Stops the loading animation before showing the message in a dialog with a single confirm
     * button.
     */
    private void showError(String msg) {
        stopLoadingAnimation();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Playback failure dialog; confirming it also shows a toast before closing.
     */
    private void showErrorPlay() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hint)
                .setMessage("播放失败")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showToast("该资源已被删除！");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }



    /**
     * Shows the credit just gained and the new total, then stores the total on the current user.
     */
    @Override
    public void onAddCreditFinish(int credit, int totalCredit) {
        this.showToast(getString(R.string.headline_add_credit_hint,
                credit, totalCredit));
        IyuUserManager.getInstance().updateUserCredit(totalCredit);
    }

    /**
     * Main handler for the feed result. A non-null feed replaces feedInfo and lang; on the id-only
     * path it also builds mData and starts playback, because onResume could not. Subtitles are
     * rebuilt from details, or cleared with the language toggle hidden when there are none.
     */
    @Override
    public void onFeedBeanLoaded(FeedInfo feedInfo, List<HeadlineDetail> details) {
        if (feedInfo != null) {
            Timber.i("onFeedBeanLoaded, feedInfo: %s", feedInfo);
            this.feedInfo = feedInfo;
            lang = feedInfo.lang;
        } else {
            Timber.i("onFeedBeanLoaded feedInfo is null");
        }

        if (mData == null && feedInfo != null) {
            Timber.i("compose VideoMiniData from feedInfo");
            mData = composeData(feedInfo);
            checkAndSetFollowPart();
            // Playback starts only while resumed; otherwise the next onResume sees mData and calls
            // startToPlay.
            if (this.isResumed()) {
                mPlayer.startToPlay(mData.getVideo());
            }
        }

        setFeedInfoStuff();

        if (details != null && details.size() > 0) {
            Timber.i("onFeedBeanLoaded details: %s, size: %s", details, details.size());
            mChangeSubtitleLangIv.setVisibility(View.VISIBLE);
            // The subtitle list is built for the mode currently set, so it matches the Chinese
            // line setting chosen by setupSubtitleView.
            List<ChForeignSubtitle> ls = Util.transform(details, mSubtitle.getSubtitleMode());
            mSubtitle.setSubtitles(ls);
            mSubtitle.updateContentViews();
        } else {
            Timber.i("onFeedBeanLoaded details is null");
            mChangeSubtitleLangIv.setVisibility(View.GONE);
            mSubtitle.setSubtitles(new ArrayList<>());
            mSubtitle.setText("");
        }
    }

    /**
     * Copies the feed fields the player and menus read into a fresh VideoMiniData; feed fields
     * that are not copied here stay at their defaults.
     */
    private VideoMiniData composeData(FeedInfo feedInfo) {
        VideoMiniData data = new VideoMiniData();
        data.pdfFlg = feedInfo.pdfFlg;
        data.allFilePath = feedInfo.allFilePath;
        data.dateline = feedInfo.dateline;
        data.srtChVideo = feedInfo.srtChVideo;
        data.icon = feedInfo.icon;
        data.video = feedInfo.video;
        data.readCount = feedInfo.readCount;
        data.title = feedInfo.title;
        data.body = feedInfo.body;
        data.hot = feedInfo.hot;
        data.uid = feedInfo.uid;
        data.srtEngVideo = feedInfo.srtEngVideo;
        data.srtVideoFlag = feedInfo.srtVideoFlag;
        data.shareTimes = feedInfo.sharetimes;
        data.id = feedInfo.id;
        data.vip = feedInfo.vip;
        data.display = feedInfo.display;
        data.evalFlag = feedInfo.evalFlag;
        data.agree = feedInfo.agree;
        data.agreeFlag = feedInfo.agreeFlag;
        data.idtype = feedInfo.idtype;
        data.feedid = feedInfo.feedid;
        data.isConcern = feedInfo.isConcern;
        data.replyNum = feedInfo.replynum;
        data.hotflg = feedInfo.hotflg;
        data.username = feedInfo.username;
        return data;
    }

    @Override
    public void onPdfPathLoaded(final String path) {
        // A null or empty path shows a failure toast; a real one is shown in blue in a dialog
        // whose download button opens it with ACTION_VIEW.
        if (!TextUtils.isEmpty(path)) {
            SpannableStringBuilder view = new SpannableStringBuilder(path);
            view.setSpan(new ForegroundColorSpan(Color.BLUE), 0, path.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.headline_pdf_export_link_generated)
                    .setMessage(view)
                    .setPositiveButton(R.string.headline_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(path));
                            startActivity(intent);
                        }
                    })
                    .create()
                    .show();
        } else {
            showToast(getString(R.string.headline_pdf_path_load_failed_info));
        }
    }

    /**
     * The agree count and heart always follow the server result, even without a cached feed; the
     * reply and share counters change only when a feed is cached and the value differs.
     */
    @Override
    public void onDoingHandleResult(DoingHandleInfo info) {
        Timber.i("onDoingHandleResult info: %s", info);
        if (feedInfo != null) {
            feedInfo.agreeFlag = info.agreeFlag;
            feedInfo.agree = info.agree;
        }
        mVideoAgreeTv.setText(String.valueOf(info.agree));
        if ("-1".equals(info.agreeFlag)) {
            // 点亮心
            mAgreeIv.setImageResource(R.drawable.headline_play_agree);
        } else {
            // 暗色心
            mAgreeIv.setImageResource(R.drawable.headline_title_love);
        }
        if (feedInfo != null && feedInfo.replynum != info.replyNum) {
            feedInfo.replynum = info.replyNum;
            mVideoCommentTv.setText(String.valueOf(feedInfo.replynum));
        }
        if (feedInfo != null && feedInfo.sharetimes != info.shareTimes) {
            feedInfo.sharetimes = info.shareTimes;
            mVideoShareTv.setText(String.valueOf(feedInfo.sharetimes));
        }
    }

    @Override
    public void onDoingHandleFailed(int handleType) {
        // Failures are only logged by handle type, so a failed like leaves the heart and counts as
        // they were.
        switch (handleType) {
            case 1:
                Timber.i("agree failed");
                break;
            case 2:
                Timber.i("disagree failed");
                break;
            case 3:
                Timber.i("add readcount failed");
                break;
            case 4:
                Timber.i("add share failed");
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String content) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }

    /**
     * Adds the author to the shared follow set, then redraws the labels from that set, so the
     * change also shows on other items by the same author.
     */
    @Override
    public void onFollowSucceed(int authorId) {
        followActionProcessing = false;
        FollowDataHolder.getInstance().getFollowAuthorIds().add(String.valueOf(authorId));
        followAuthorIdChanged = true;
        checkAndSetFollowPart();
    }

    @Override
    public void onUnfollowSucceed(int authorId) {
        followActionProcessing = false;
        FollowDataHolder.getInstance().getFollowAuthorIds().remove(String.valueOf(authorId));
        followAuthorIdChanged = true;
        checkAndSetFollowPart();
    }

    @Override
    public void onFollowActionFailed() {
        followActionProcessing = false;
    }

    /**
     * Nothing happens unless something was gained and the user is signed in. Reward, with or
     * without credit, shows an alert with the money amount; credit alone shows a toast. Each
     * branch adds its gains to the current user and saves it.
     */
    @Override
    public void onStudyRecordUploaded(StudyGain gain) {
        if (gain.credit > 0 || gain.reward > 0) {
            User user;
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (gain.credit > 0 && gain.reward > 0) {
                    user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    user.money += gain.reward;
                    showAlert(getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint, gain.getMoney()));
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (gain.reward > 0) {
                    user = IyuUserManager.getInstance().getCurrentUser();
                    user.money += gain.reward;
                    showAlert(getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint, gain.getMoney()));
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (gain.credit > 0) {
                    user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += gain.credit;
                    showToast(getString(R.string.headline_increase_credit_hint, gain.credit));
                    IyuUserManager.getInstance().updateUser(user, false);
                }
            }
        }
    }

    /**
     * Sums the word counts of the paragraphs before the current one: with the current paragraph at
     * 3, indices 0, 1 and 2 are added.
     */
    private int getWordCounts() {
        int current = mSubtitle.getCurrentParagraph();
        List<ChForeignSubtitle> chForeignSubtitles = mSubtitle.getSubtitles();
        int wordCount = 0;
        for (int i = 0; i < current; i++) {
            wordCount += chForeignSubtitles.get(i).wordCount;
        }
        return wordCount;
    }

    /**
     * End flag "1" marks a finished video (completion) and "0" a partial one (pause or destroy).
     * The record is cleared even for a signed-out user, so nothing from that span is uploaded
     * later.
     */
    private void checkAndUploadRecord(String endFlag) {
        if (record != null) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int wordcount = getWordCounts();

                // Progress is sent as the current paragraph index out of the total subtitle count.
                int currentCount = mSubtitle.getCurrentParagraph();
                int allCount = mSubtitle.getSubtitles().size();

                Timber.i("when save record current: %s total: %s", currentCount, allCount);

                StudyRecord r = Util.accomplish(record, "smallvideo", endFlag, 1, wordcount,
                        IyuUserManager.getInstance().getUserId(), currentCount, allCount);
                mPresenter.uploadStudyRecord(r, mDeviceId, "smallvideo");
            } else {
                Timber.i("when try to save record but no user sign in.");
            }
            record = null;
        } else {
            Timber.i("when try to save but no record exists.");
        }
    }

    // as play controller

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {

        @Override
        public void onStateChange(int audioState) {
            // States -1, 5 and 7 stop the progress loop; 0 clears the bar and the times; 3 sets
            // the duration, the surface and the container size; 4 starts the loop, the auto-hide
            // and a new record.
            switch (audioState) {
                case -1:
                    mProgressMover.removeMessages(0);
                    break;
                case 0:
                    // clear progress and time
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                case 3:
                    // prepared: set up duration and surface size
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime(duration / 1000));
                    if (mSurface != null) {
                        mPlayer.setSurface(mSurface);
                    }
                    // Last chance to take the portrait measurement before sizing the container;
                    // without it the portrait container falls back to 16:9.
                    if (!isLandScape() && psholder == null) {
                        PortraitSizeHolder dataHolder = new PortraitSizeHolder(
                                mContainer.getWidth(), mContainer.getHeight(),
                                mTitleContainer.getHeight(), mSubtitleContainer.getHeight());
                        if (dataHolder.available()) {
                            psholder = dataHolder;
                            Timber.i("when player prepared setup psholder: %s", psholder);
                        }
                    }
                    int videoWidth = mPlayer.getMediaPlayer().getVideoFormat().width;
                    int videoHeight = mPlayer.getMediaPlayer().getVideoFormat().height;
                    Timber.i("when video get prepared, " +
                                    "video width: %s, video height: %s, " +
                                    "psholder: %s",
                            videoWidth, videoHeight, psholder);
                    // The surface view gets the video size so that it can fit the frame inside
                    // whatever container size is chosen next.
                    mSurfaceView.setVideoSize(videoWidth, videoHeight);
                    boolean isLandscape = isLandScape();
                    setSurfaceContainerLayoutParams(isLandscape, pickVideoRatioExp(isLandscape));
                    break;
                case 4:
                    // playing: start a new study record
                    stopLoadingAnimation();
                    mProgressMover.sendEmptyMessage(0);
                    mHider.sendEmptyMessageDelayed(0, 2000);
                    mToggleIv.setImageResource(R.drawable.video_pause_personal);
                    if (mData != null) {
                        // A new record is opened each time playback starts, using the data id or
                        // else the bare id; pause or completion uploads and clears it.
                        record = Util.initialize(mData.id);
                    } else if(!TextUtils.isEmpty(vmdId)) {
                        record = Util.initialize(vmdId);
                    }
                    break;
                case 5:
                    // paused
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.video_play_personal);
                    checkAndUploadRecord("0");
                    break;
                case 7:
                    // completed
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.video_play_personal);
                    // The completion event goes out on ContentBus before the record is uploaded
                    // with end flag "1".
                    ContentBus.BUS.post(new VideoMiniPlayCompleteEvent());
                    checkAndUploadRecord("1");
                    break;
                default:
                    break;
            }
        }
    };
}
