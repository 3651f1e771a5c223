/*
 * Plays one headline's video out of a list passed in the arguments, together with an optional
 * pre-roll video ad, subtitles synced in both orientations, a recommendation list, a
 * more-functions dialog, downloads and study records. The first creation of the main surface
 * starts the first headline. A click on a recommendation, or the end of a video, goes through
 * playNext, which moves headlinePosition and repeats that start path. The main player's state
 * callbacks drive the progress ticker, the auto-hide of the controls and the saving of study
 * records. VideoAdStateWatcher holds the main URL until its ad ends or fails. The listeners and
 * delegates find the current headline by reading headlines and headlinePosition.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Format;
import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.common.download.HeadlineDownloadDelegate;
import com.zaldenix.headlinelibrary.ui.common.download.HeadlineDownloadManager;
import com.zaldenix.headlinelibrary.ui.common.ss.StreamStrategyManager;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.HeadlineVideoAdEvent;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.title.TitleAdapter;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.module.user.UserInfoUpdateEvent;
import com.zaldenix.play.AbstractPlayer;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.zaldenix.textpage.TextPage;
import com.zaldenix.widget.resize.ResizeSurfaceView;
import com.zaldenix.widget.wd.WaitDialog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;
import timber.log.Timber;

/**
 * 新闻视频播放详情界面
 *
 */
@RuntimePermissions
public class VideoContentFragment extends VideoContentAbsFragment implements VideoMvpView {
    /**
     * Surface for the ad video, made visible only while VideoAdStateWatcher runs an ad; its holder
     * shares one SurfaceHolder callback with mSurfaceView, and the callback tells them apart by
     * holder.
     */
    ResizeSurfaceView mAdSurfaceView;
    LinearLayout mBottomContainer;
    /**
     * Countdown hint drawn over the ad; VideoAdStateWatcher rewrites it once a second and hides it
     * again in recoverPlay.
     */
    TextView mADHintTv;

    /**
     * Landscape-only title bar; setControlPart gives it the same dimension ratio as the control
     * bar, and onConfigurationChanged keeps its visibility equal to the control bar's, so the two
     * show and hide together.
     */
    ConstraintLayout mLandscapeTitleContainer;
    FocusedTextView mLandscapeTitleTv;
    /**
     * Receives every touch through GestureTouchListener; while an ad is loaded it also gets a
     * click listener that forwards to the ad response, which recoverPlay removes.
     */
    FrameLayout mSurfaceContainer;
    ResizeSurfaceView mSurfaceView;
    ConstraintLayout mVideoControlContainer;
    ImageView mSubtitleSwitchIv;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mScreenIv;
    SeekBar mSeekBar;
    /**
     * Shown only in landscape, and only while the subtitle change window is showing or after a
     * mode change in that window.
     */
    SingleLineSubtitleView mLandscapeSubtitle;
    ImageView mToggleIv;

    /**
     * Its getShowCHN flag decides the subtitle mode everywhere, and its current paragraph and
     * subtitle list are what checkAndSaveRecord reports.
     */
    SingleLineSubtitleTextPage mPortraitSubtitle;

    ConstraintLayout mVolumeContainer;
    TextView mVolumeTv;
    ImageView mVolumeIv;
    ConstraintLayout mBrightnessContainer;
    TextView mBrightnessTv;
    ImageView mBrightnessIv;

    ConstraintLayout mProgressContainer;
    TextView mProgressTv;
    ImageView mProgressIv;

    /**
     * Shows lookup results for a word picked in the portrait subtitle and plays word audio through
     * mCardPlayer.
     */
    WordCard mWordCard;
    //recycler 推荐
    RecyclerView mRecyclerView;

    /**
     * Download manager for the current headline; clearAndResetHDM resets it each time the headline
     * changes, and its delegate reads the current headline from headlines and headlinePosition.
     */
    HeadlineDownloadManager mHDM;
    /**
     * Replaced in onCreate with Util.getDeviceId; the resulting id is sent along with every
     * uploaded study record.
     */
    private String mDeviceId = Build.SERIAL;
    private AudioManager mAudioManager;
    private ChangeSubtitleWindow mChangeWindow;
    private HLDBManager mDBManager;
    private PrivacyInfoHelper mPrivacyHelper;

    /**
     * The ad player; its state changes go to mVideoAdStateWatcher. It is released in onDestroy
     * together with mCardPlayer and mPlayer, and onPlayElsewhere pauses all three.
     */
    private Player mAdPlayer;
    private Player mCardPlayer;
    /**
     * The main player; its concrete EXOPlayer type is needed at state 3, where
     * getMediaPlayer().getVideoFormat() supplies the video size.
     */
    private EXOPlayer mPlayer;

    private VideoPresenter mPresenter;
    private MoreFuncDialog mMoreFuncDialog;
    private WaitDialog mWaitDialog;
    private StreamStrategyManager mStreamStrategyManager;
    private BannerAdManager mBannerAdManager;
    private VideoAdStateWatcher mVideoAdStateWatcher;

    /**
     * The full list from the arguments; headlinePosition indexes it and playNext rewrites it, so
     * every callback that reads these two fields sees the headline now playing.
     */
    private ArrayList<Headline> headlines;
    private int headlinePosition;//当前播放id headline location
    private TitleAdapter mAdapter;
    /**
     * Maps each recommended headline's id to its index in headlines. It is rebuilt by every
     * pickRecommendData call, so it always matches the list last given to mAdapter.
     */
    private HashMap<String, Integer> mIdPositionMap;
    /**
     * Read from the arguments, with IHeadlineManager.titleHolderType as the default, and handed to
     * both the adapter and the stream strategy manager.
     */
    private int holderType;
    /**
     * The study record being timed: created at player state 4, consumed and set back to null by
     * checkAndSaveRecord, so one play segment is never saved twice; null means nothing to save.
     */
    private StudyRecord record;
    /**
     * Rebuilt by each checkThenStartHeadline from the local like flag; onLikeInfoUpdated then
     * fills in the server values that the like item in the dialog displays.
     */
    private LikeInfo likeInfo;
    private GestureTouchListener mGestureTouchListener;
    public static VideoContentFragment newInstance(Bundle bundle) {
        VideoContentFragment fragment = new VideoContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps a single headline as a one-element list at position 0, so the screen has nothing else
     * to recommend or play next.
     */
    public static Bundle buildArguments(Headline headline) {
        ArrayList<Headline> headlineList = new ArrayList<>();
        headlineList.add(headline);
        return buildArguments(headlineList, 0);
    }

    public static Bundle buildArguments(ArrayList<Headline> headlines, int position) {
        return buildArguments(headlines, position, IHeadlineManager.titleHolderType);
    }

    /**
     * The keys "headline", "position" and "holder_type" must match the reads in onViewCreated,
     * which throws when no arguments are set at all.
     */
    public static Bundle buildArguments(ArrayList<Headline> headlines, int position, int holderType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("headline", headlines);
        bundle.putInt("position", position);
        bundle.putInt("holder_type", holderType);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.headline_loading));
        mMoreFuncDialog = new MoreFuncDialog(getContext(), buildActionDelegate());
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mDBManager = HLDBManager.getInstance();
        mPrivacyHelper = PrivacyInfoHelper.getInstance();
        mChangeWindow = new ChangeSubtitleWindow(getContext());

        mPlayer = new EXOPlayer(getContext());
        mAdPlayer = new Player();
        mCardPlayer = new Player();
        mHider = new Handler();
        mPresenter = new VideoPresenter();
        mPresenter.attachView(this);
        // The banner manager asks for its container only when it needs one, so it can be built
        // here before mBottomContainer is bound. Its info request goes through the presenter, and
        // the answers return through onBannerAdInfoLoaded and onLoadBannerFailed.
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return VideoContentFragment.this.getContext();
            }

            @Override
            public LinearLayout getContainer() {
                return mBottomContainer;
            }

            @Override
            public void getBannerAdInfo() {
                mPresenter.getBannerAdInfo(IyuUserManager.getInstance().getUserId());
            }
        });

        mVideoAdStateWatcher = new VideoAdStateWatcher();

        // Starts enabled; the download delegate's setDownloadBtn switches it, and the download
        // menu action returns at once while it is false.
        downloadBtnEnable = true;
        // mHDDelegate is a field initializer, so it is already set when the manager is built here.
        mHDM = new HeadlineDownloadManager(mHDDelegate);

        this.mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only binds views and click listeners; players, the adapter and the surface callbacks are
        // wired in onViewCreated once the view exists.
        View root = inflater.inflate(R.layout.headline_fragment_video_content_new, container, false);

        mSurfaceContainer = root.findViewById(R.id.surface_container);
        mSurfaceView = root.findViewById(R.id.surface_view);
        mAdSurfaceView = root.findViewById(R.id.surface_view_ad);
        mADHintTv = root.findViewById(R.id.text_ad_hint);
        mLandscapeTitleContainer = root.findViewById(R.id.landscape_title_container);
        mLandscapeTitleTv = root.findViewById(R.id.text_title);
        mVideoControlContainer = root.findViewById(R.id.video_control_container);
        mSubtitleSwitchIv = root.findViewById(R.id.image_switch_subtitle);
        mCurrentTimeTv = root.findViewById(R.id.text_current_time);
        mTotalTimeTv = root.findViewById(R.id.text_total_time);
        mScreenIv = root.findViewById(R.id.image_screen);
        mSeekBar = root.findViewById(R.id.seekbar);
        mLandscapeSubtitle = root.findViewById(R.id.subtitle_landscape);
        mToggleIv = root.findViewById(R.id.image_toggle);
        mVolumeContainer = root.findViewById(R.id.gesture_volume_container);
        mVolumeTv = root.findViewById(R.id.text_gesture_volume);
        mVolumeIv = root.findViewById(R.id.image_gesture_volume);
        mBrightnessContainer = root.findViewById(R.id.gesture_bright_container);
        mBrightnessTv = root.findViewById(R.id.text_gesture_bright);
        mBrightnessIv = root.findViewById(R.id.image_gesture_bright);
        mProgressContainer = root.findViewById(R.id.gesture_progress_container);
        mProgressTv = root.findViewById(R.id.text_gesture_progress);
        mProgressIv = root.findViewById(R.id.image_gesture_progress);

        mBottomContainer = root.findViewById(R.id.bottom_container);
        mPortraitSubtitle = root.findViewById(R.id.subtitle_portrait);
        mRecyclerView = root.findViewById(R.id.recycler);

        mWordCard = root.findViewById(R.id.word);
        root.findViewById(R.id.image_back).setOnClickListener(this::clickBack);
        root.findViewById(R.id.iv_more_function).setOnClickListener(this::clickMoreFunc);
        mSubtitleSwitchIv.setOnClickListener(this::clickSwitch);
        mToggleIv.setOnClickListener(this::clickToggle);
        mScreenIv.setOnClickListener(this::clickScreen);

        return root;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listeners are attached before any startToPlay call, so the first state changes,
        // buffering included, reach the UI.
        mPlayer.setInstantPlay(true);
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        mAdPlayer.setOnStateChangeListener(mVideoAdStateWatcher);
        // Collecting a word needs a signed-in user; otherwise the user gets a toast and a
        // RequestLoginEvent is posted for the host to handle.
        mWordCard.setActionDelegate(new WordCard.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mCardPlayer;
            }

            @Override
            public void collectWord(String word) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.addWordToCollection(word, IyuUserManager.getInstance().getUserId());
                } else {
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }
        });

        // The seek bar's max is set to the duration in milliseconds at state 3, so progress is a
        // position in milliseconds and goes straight to seekTo. The ticker's own setProgress calls
        // arrive with fromUser false and are ignored, which keeps them from seeking back into the
        // player.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;
                mPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The stream strategy manager wraps the recycler and the original adapter; the adapter
        // below asks it to map a shown position back to its own data position.
        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public RecyclerView getRecyclerView() {
                return mRecyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mAdapter;
            }

            @Override
            public Context getContext() {
                return VideoContentFragment.this.getContext();
            }

            @Override
            public int getHolderType() {
                return holderType;
            }
        });
        mStreamStrategyManager.setCheckStrategyDelay(300);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mIdPositionMap = new HashMap<>();
        mAdapter = new TitleAdapter(new TitleAdapter.ActionDelegate() {
            //返回原始数据的位置。
            @Override
            public int getOriginalPosition(int position) {
                return mStreamStrategyManager.getOriginalPosition(position);
            }

            @Override
            public int getHolderType() {
                return holderType;
            }

            @Override
            public boolean needHideDownload() {
                return true;
            }
        });
        // While a video ad is on, clicks are ignored so the parked URL is not replaced. Otherwise
        // a playing video is paused, which fires state 5 and saves its record, before the clicked
        // headline starts.
        mAdapter.setOnItemClickListener(new TitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(Headline headline) {
                if (mVideoAdStateWatcher.videoAdOn) {
                    Timber.i("showing video ad, ignore play change");
                    return;
                }
                if (mPlayer.isInPlayingBackState())
                    mPlayer.pause();
                //点击的字段，得到映射，更新视频
                int positionInData = mIdPositionMap.get(headline.id);
                // The clicked id is always in mIdPositionMap, because the adapter's data and this
                // map come from the same pickRecommendData call.
                playNext(positionInData);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mPortraitSubtitle.setOnSelectListener(mOnSelectListener);

        mGestureTouchListener = new GestureTouchListener(getContext());
        mSurfaceContainer.setOnTouchListener(mGestureTouchListener);

        Bundle bundle = getArguments();
        // Arguments are required; build them with buildArguments.
        if (bundle == null)
            throw new IllegalArgumentException();
        headlines = bundle.getParcelableArrayList("headline");
        headlinePosition = bundle.getInt("position");
        holderType = bundle.getInt("holder_type", IHeadlineManager.titleHolderType);
        // Japanese videos ("japanvideos") get the Chinese-Japanese switch icon and a Japanese
        // foreign type in the change window; every other type uses the English-Chinese pair.
        final Headline headline = headlines.get(headlinePosition);
        boolean forceJapan = "japanvideos".equals(headline.type);//日语视频使用中日字幕

        mChangeWindow
                .setForeignType(forceJapan)
                .setStuff(true, mPortraitSubtitle.getShowCHN())
                .setActionListener(mActionListener);
        mMoreFuncDialog.setFuncItems(buildFuncItems());
        mSubtitleSwitchIv.setImageResource(forceJapan ? R.drawable.headline_ic_switch_ch_jp :
                R.drawable.headline_ic_switch_en_ch);

        // Posted on every view creation, before any playback starts.
        EventBus.getDefault().post(new HeadlinePlayEvent());

        // One callback serves both surfaces. firstReady makes the first creation of the main
        // surface start the first headline, once for this callback's lifetime. Later creations,
        // such as coming back from the background, only reattach the surface and restart a paused
        // player.
        SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
            private boolean firstReady = false;
            private boolean surfaceReady = false;
            private boolean adSurfaceReady = false;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (holder == mSurfaceView.getHolder()) {//视频画面准备
                    Timber.i("surface view created");
                    surfaceReady = true;
                    if (!firstReady) {
                        firstReady = true;

                        // The first start builds the recommendations, resets the download state
                        // for this headline and plays it; the banner starts only after the play or
                        // ad request has gone out, through the runnable.
                        Pair<ArrayList<Headline>, HashMap<String, Integer>> pair = pickRecommendData();
                        mIdPositionMap = pair.second;//数据
                        mAdapter.setData(pair.first);//推荐列表
                        clearAndResetHDM(headline);//下载管理
                        checkThenStartHeadline(headline, mBannerAdManager::start);//banner广告条


                    } else {
                        // Only a pausing player gets the new surface and a restart here; restart
                        // happens only while the fragment is resumed, so a surface recreated while
                        // the fragment is not resumed leaves the video paused.
                        if (mPlayer.isPausing()) {
                            mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                            if (isResumed())
                                mPlayer.restart();
                        }
                    }
                } else if (holder == mAdSurfaceView.getHolder()) {//广告画面准备
                    Timber.i("ad surface view created");
                    adSurfaceReady = true;
                    // The ad player always takes the new surface, but restarts only if it was
                    // paused and the fragment is resumed.
                    mAdPlayer.setSurface(mAdSurfaceView.getHolder().getSurface());
                    if (mAdPlayer.isPausing() && isResumed())
                        mAdPlayer.restart();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // When the main surface goes away, a playing video is paused and the player's
                // surface cleared so it never renders into a dead surface; the ad player is only
                // paused.
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view destroyed");
                    surfaceReady = false;
                    if (mPlayer.isInPlayingBackState())
                        mPlayer.pause();
                    mPlayer.setSurface(null);//进行播放状态时，把播放暂停，画面置空
                } else if (holder == mAdSurfaceView.getHolder()) {
                    Timber.i("ad surface view destroyed");
                    adSurfaceReady = false;
                    if (mAdPlayer.isInPlayingBackState())
                        mAdPlayer.pause();
                }
            }
        };
        mSurfaceView.getHolder().addCallback(surfaceHolderCallback);
        mAdSurfaceView.getHolder().addCallback(surfaceHolderCallback);

        // Registered only after all listeners and adapters are wired, so event handlers never see
        // unset fields; onDestroy unregisters it. The stream-type request answers through
        // onStreamTypesLoaded.
        EventBus.getDefault().register(this);
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("on resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("on pause");
        if (mPlayer!=null){
            if (mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            } else if (!mPlayer.isPausing() && !mPlayer.isCompleted() && !mPlayer.isInterrupted()) {
                mPlayer.reset();//如果不是播放和暂停状态的话,那么直接重置播放器,这个就是意味着真正停止
            }else{
                Timber.i("onPause mPlayer is not playing.");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        checkAndSaveRecord(headlines.get(headlinePosition), "0");
        mHDM.clearListener();

        mHider.removeCallbacksAndMessages(null);
        mProgressMover.removeCallbacksAndMessages(null);

        mStreamStrategyManager.destroy();
        mCardPlayer.stopAndRelease();

        mPlayer.stopAndRelease();
        mVideoAdStateWatcher.destroy();
        mAdPlayer.stopAndRelease();
        mBannerAdManager.destroy();

        mPresenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoContentFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenIv.setSelected(true);
            setLandscapeSurfaceContainer();
            setControlPart(true);
            int visibility = mVideoControlContainer.getVisibility();
            if (mLandscapeTitleContainer.getVisibility() != visibility)
                mLandscapeTitleContainer.setVisibility(visibility);
            if (mSubtitleSwitchIv.getVisibility() != visibility)
                mSubtitleSwitchIv.setVisibility(visibility);
            mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mScreenIv.setSelected(false);
            setPortraitSurfaceContainer();
            setControlPart(false);
            if (mLandscapeTitleContainer.getVisibility() != View.GONE)
                mLandscapeTitleContainer.setVisibility(View.GONE);
            if (mSubtitleSwitchIv.getVisibility() != View.GONE)
                mSubtitleSwitchIv.setVisibility(View.GONE);
            if (mLandscapeSubtitle.getVisibility() != View.GONE)
                mLandscapeSubtitle.setVisibility(View.GONE);
        }
    }

    private void setControlPart(boolean horizontal) {
        // In ConstraintLayout, "H, 16:1" derives the height from the width: a 1920 px wide
        // landscape bar is 120 px tall. The portrait "H, 10:1" makes a 1080 px wide bar 108 px
        // tall.
        String ratio = horizontal ? "H, 16:1" : "H, 10:1";
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mVideoControlContainer.getLayoutParams();
        layoutParams.dimensionRatio = ratio;
        mVideoControlContainer.setLayoutParams(layoutParams);
        layoutParams =
                (ConstraintLayout.LayoutParams) mLandscapeTitleContainer.getLayoutParams();
        layoutParams.dimensionRatio = ratio;
        mLandscapeTitleContainer.setLayoutParams(layoutParams);
    }

    private void setPortraitSurfaceContainer() {
        // A height of 0 with "H, 16:9" lets ConstraintLayout compute the height: a width of 1080
        // px gives about 607 px.
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = 0;
        layoutParams.dimensionRatio = "H, 16:9";
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        mSurfaceContainer.setLayoutParams(layoutParams);
    }

    private void setLandscapeSurfaceContainer() {
        // With both sides MATCH_PARENT, neither side is a match-constraint dimension, so the 16:9
        // ratio left from portrait has no effect and the video container fills the screen.
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mSurfaceContainer.setLayoutParams(layoutParams);
    }

    /**
     * Detaches the old listener first, so callbacks about the previous headline stop touching the
     * dialog, then resets the task state. If the resulting task is initialising, preparing,
     * downloading or waiting, a DListener bound to this headline is attached so the download item
     * keeps updating.
     */
    private void clearAndResetHDM(Headline headline) {
        //重置当前下载面板及监听器。
        mHDM.clearListener();
        mHDM.resetTask();
        DLTaskInfo taskInfo = mHDM.getTask();
        //如果此时任务仍在进行中，重新设置监听器。
        if (taskInfo != null) {
            if (taskInfo.isInit() || taskInfo.isPreparing() || taskInfo.isDownloading() ||
                    taskInfo.isWaiting()) {
                mHDM.resetListener(new DListener(headline));
            }
        }
    }

    /**
     * Chooses a local file only when the task has state 5 and its file still exists; in every
     * other case, including no task, the remote URL is used. The screen state for the new headline
     * is then set up, and playback starts either directly or after a video ad.
     */
    private void checkThenStartHeadline(Headline headline, Runnable runnable) {
        DLTaskInfo taskInfo = mHDM.getTask();//如果之前没有文章下载过，taskinfo为null
        String playUrl;
        if (taskInfo == null || taskInfo.state != 5) {
            playUrl = buildRemoteUrl(headline);
        } else {
            File file = taskInfo.getDownloadFile();
            if (file.exists())//如果文件下载成功了，那么播放本地下载文件
                playUrl = file.getAbsolutePath();
            else
                playUrl = buildRemoteUrl(headline);
        }
        Timber.i("play url: %s", playUrl);
        if (TextUtils.isEmpty(playUrl)) {//如果远端也为空了就，数据格出错了。
            // showError finishes the activity when the dialog is dismissed, so a headline with no
            // URL closes the screen.
            showError("数据有误，请重新加载或者下载该视频。");
            return;
        }

        int userId = IyuUserManager.getInstance().getUserId();
        // The local "clicked" flag for this user and headline is shown until the server's like
        // info arrives in onLikeInfoUpdated.
        likeInfo = new LikeInfo();
        likeInfo.setMyAgree(mDBManager.isClickZAN(String.valueOf(userId), headline.id));
        mPresenter.getLikeInfo(headline, userId);

        mLandscapeTitleTv.setText(headline.title);
        // Both subtitle views are cleared before the details for the new headline load, so old
        // lines never sync against the new video's position.
        mPortraitSubtitle.reset();
        mLandscapeSubtitle.reset();

        mPresenter.getHeadlineDetail(headline.type, headline.id);
        // Refreshes the collect, like and download items, whose text and icons are computed from
        // the now-current headline.
        mMoreFuncDialog.changeItemById(
                R.id.headline_func_collect, R.id.headline_func_like, R.id.headline_func_download);

        // Sticky, so a subscriber that registers later still receives the headline now playing.
        ContentBus.BUS.postSticky(new PlayHeadlineEvent(headline));
        // The ad path runs only when ads are enabled, the user is not VIP, AdBlocker does not
        // block, and privacy is approved. The watcher then parks playUrl and plays it from
        // recoverPlay once the ad ends or fails.
        if (IHeadlineManager.enableAd && !IyuUserManager.getInstance().isVip()
                && !AdBlocker.getInstance().shouldBlockAd() && mPrivacyHelper.getApproved()) {
            mVideoAdStateWatcher.getVideoAd(playUrl);
        } else {
            checkIfExternalThenPlay(playUrl);
        }
        // The first start passes the banner start here; playNext passes null, so the banner starts
        // once per screen.
        if (runnable != null)
            runnable.run();
    }

    private void checkIfExternalThenPlay(String playUrl) {
        // http(s) URLs and paths inside the app's files directory play directly. Any other local
        // path, such as a download on shared storage, first goes through the storage permission
        // check.
        if (playUrl.startsWith("http") || playUrl.contains(PathUtil.getFilesDir(getContext()))) {
            mPlayer.startToPlay(playUrl);
        } else {
            VideoContentFragmentPermissionsDispatcher.playLocalWithPermissionCheck(this, playUrl);
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void playLocal(String playUrl) {
        mPlayer.startToPlay(playUrl);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onExternalDenied() {
        showToast("请授予权限后进行播放!");
    }

    /**
     * With a list no larger than the recommend count, every other entry is taken in order. For
     * example, a count of 5 and a 3-item list at position 1 gives indices 0 and 2. A larger list
     * gets random picks that skip the current index and repeated ids until the count is reached.
     * Each id is mapped to its index so clicks can be traced back.
     */
    private Pair<ArrayList<Headline>, HashMap<String, Integer>> pickRecommendData() {
        int recommendCount = IHeadlineManager.videoRecommendCount;
        ArrayList<Headline> headlineList = new ArrayList<>(recommendCount);
        //记录推荐文章id与其在数据中的位置
        HashMap<String, Integer> idPositionMap = new HashMap<>(recommendCount);
        if (headlines.size() <= recommendCount) {
            for (int i = 0; i < headlines.size(); i++) {
                if (i == headlinePosition) continue;//排除自身
                Headline headline = headlines.get(i);
                headlineList.add(headline);
                idPositionMap.put(headline.id, i);
            }
        } else {
            HashSet<String> idSet = new HashSet<>();//去除重复
            // Seeded with the current time, so each call, and with it each playNext, shows a
            // different selection.
            Random random = new Random(System.currentTimeMillis());
            while (idSet.size() < recommendCount) {//填满推荐数目
                int randomInt = random.nextInt(headlines.size());
                if (randomInt == headlinePosition)
                    continue;
                Headline headline = headlines.get(randomInt);
                if (idSet.contains(headline.id))
                    continue;
                idSet.add(headline.id);
                headlineList.add(headline);
                idPositionMap.put(headline.id, randomInt);
            }
        }
        return Pair.create(headlineList, idPositionMap);
    }

    //网络视频链接生成
    private String buildRemoteUrl(Headline headline) {
        String domain = IyuUserManager.getInstance().isVip() ? "http://staticvip." : "http://static0.";
        if (TextUtils.isEmpty(headline.video)) {
            if ("headline".equals(headline.type)) {
                return (domain + CommonVars.domain + "/news/essay/" + headline.sound)
                        .toLowerCase().replace(".mp3", ".mp4");
            } else if ("bbcwordvideo".equals(headline.type)) {
                return domain + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
            } else {
                return domain + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
            }
        } else {
            return domain + CommonVars.domain + headline.video;
        }
    }

    /**
     * Login, logout and user-info changes can change what content strategy applies, so each one
     * triggers a re-check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    //点赞 同步头条 评论 分享 切换字幕（英文、中文） 收藏 pdf 下载
    private List<MoreFuncDialog.IFuncItem> buildFuncItems() {
        List<MoreFuncDialog.IFuncItem> funcItems = new ArrayList<>();
        //头条播放界面，更多功能项
        funcItems.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_like;
            }

            @Override
            public String getText() {
                // Shows the agree count string held in likeInfo, which onLikeInfoUpdated keeps
                // current.
                return likeInfo.AgreeCount;
            }

            @Override
            public int getImageResId() {
                return isLike() ?
                        R.drawable.headline_ic_more_like : R.drawable.headline_ic_more_unlike;
            }
        });
        funcItems.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_sync,
                getString(R.string.headline_menu_refresh),
                R.drawable.headline_ic_more_synchronize));
        funcItems.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_comment,
                getString(R.string.headline_menu_comment),
                R.drawable.headline_ic_more_comment));
        // The share and store entries depend on flags, so item positions vary; the action delegate
        // therefore dispatches on item id, never on position.
        if (IHeadlineManager.enableShare) {
            funcItems.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_share,
                    getString(R.string.headline_menu_share),
                    R.drawable.headline_ic_more_share));
        }
        funcItems.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_switch;
            }

            @Override
            public String getText() {
                Headline headline = headlines.get(headlinePosition);
                return "japanvideos".equals(headline.type) ?
                        getString(R.string.headline_menu_ch_jp) : getString(R.string.headline_menu_ch_en);
            }

            @Override
            public int getImageResId() {
                Headline headline = headlines.get(headlinePosition);
                if (mPortraitSubtitle.getShowCHN()) {
                    return "japanvideos".equals(headline.type) ?
                            R.drawable.headline_ic_more_jp_cn :
                            R.drawable.headline_ic_more_showcn;
                }
                return "japanvideos".equals(headline.type) ?
                        R.drawable.headline_ic_more_jp :
                        R.drawable.headline_ic_more_nocn;
            }
        });
        funcItems.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_collect;
            }

            @Override
            public String getText() {
                return getString(R.string.headline_menu_collect);
            }

            @Override
            public int getImageResId() {
                return isCollect() ?
                        R.drawable.headline_ic_more_collect : R.drawable.headline_ic_more_uncollect;
            }
        });
        funcItems.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_pdf,
                getString(R.string.headline_menu_pdf),
                R.drawable.headline_ic_more_pdf));
        if (IHeadlineManager.enableGoStore) {
            funcItems.add(new MoreFuncDialog.SimpleFuncItem(R.id.headline_func_store,
                    getString(R.string.headline_menu_app_download),
                    R.drawable.headline_ic_more_download_app));
        }
        funcItems.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_iyucircle,
                getString(R.string.headline_menu_circle),
                R.drawable.headline_ic_more_send_zaldenix));
        funcItems.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_download;
            }

            @Override
            public String getText() {
                // No task shows the plain download label. States -1 and 4 show the paused label, 0
                // to 3 the downloading label and 5 the downloaded label; any other state falls
                // back to the plain label.
                DLTaskInfo taskInfo = mHDM.getTask();
                if (taskInfo == null)
                    return getString(R.string.headline_download);
                switch (taskInfo.state) {
                    case -1:
                    case 4:
                        return getString(R.string.headline_download_pause);
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return getString(R.string.headline_downloading);
                    case 5:
                        return getString(R.string.headline_downloaded);
                    default:
                        return getString(R.string.headline_download);
                }
            }

            @Override
            public int getImageResId() {
                DLTaskInfo taskInfo = mHDM.getTask();
                // Only state 5 gets the downloaded icon; a missing task or any other state shows
                // the download icon.
                if (taskInfo == null || taskInfo.state != 5)
                    return R.drawable.headline_ic_more_download;
                return R.drawable.headline_ic_more_downloaded;
            }
        });
        return funcItems;
    }

    /**
     * Dispatches on the clicked item's id against the current headline. Like, comment, collect,
     * PDF, circle and download need a signed-in user; otherwise they dismiss the dialog, show a
     * toast and post RequestLoginEvent. Sync, share, switch and store work without login.
     */
    private MoreFuncDialog.ActionDelegate buildActionDelegate() {
        return new MoreFuncDialog.ActionDelegate() {
            @Override
            public void onItemClicked(MoreFuncDialog.IFuncItem item, int position) {
                Headline headline = headlines.get(headlinePosition);
                //点赞
                if (item.getId() == R.id.headline_func_like) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // Sends "unagree" when the user already likes the headline and "agree"
                        // otherwise; the new state comes back through onLikeInfoUpdated.
                        if (isLike()) {
                            mPresenter.giveFive(headline, "unagree", IyuUserManager.getInstance().getUserId());
                        } else {
                            mPresenter.giveFive(headline, "agree", IyuUserManager.getInstance().getUserId());
                        }
                    } else {
                        mMoreFuncDialog.dismiss();
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.getId() == R.id.headline_func_sync) {
                    mMoreFuncDialog.dismiss();
                    mPresenter.getHeadlineDetail(headline.type, headline.id);
                } else if (item.getId() == R.id.headline_func_comment) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(CommentActivity.buildIntent(getContext(), headline.type, headline.id));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.getId() == R.id.headline_func_share) {
                    mMoreFuncDialog.dismiss();
                    // The shared page URL carries the headline's id and type. Sharing opens only
                    // after PrivacyCheckUtil passes, and a completed share earns credit for a
                    // signed-in user, keyed by the platform's id.
                    final String siteurl = "http://m." + CommonVars.domain +
                            "/news.html?id=" + headline.id +
                            "&type=" + headline.type;
                    final ShareListener listener = new ShareListener() {
                        @Override
                        public void onComplete(String platform, HashMap<String, Object> params) {
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int srId = Util.getPlatformSRId(platform);//分享渠道
                                mPresenter.addCredit(srId, IyuUserManager.getInstance().getUserId(), Integer.parseInt(headline.id));
                            }

                        }

                        @Override
                        public void onError(String platform, Throwable t, HashMap<String, Object> params) {
                            Toast.makeText(getContext(), "分享出现错误，请稍后再试!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(String platform, HashMap<String, Object> params) {
                            Toast.makeText(getContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                        }
                    };
                    PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            Util.showShare(getContext(), headline.titleCn, headline.title,
                                    siteurl, headline.getPic(), listener);
                        }
                    });
                } else if (item.getId() == R.id.headline_func_switch) {
                    //切换是否显示中文字幕
                    if (!mPortraitSubtitle.getShowCHN()) {
                        // Mode 2 is used when Chinese is shown and 0 when it is not, matching
                        // mActionListener; both views switch together, and the item at this
                        // position is redrawn with its new icon.
                        mPortraitSubtitle.setSubtitleMode(2);
                        mLandscapeSubtitle.setSubtitleMode(2);
                    } else {
                        mPortraitSubtitle.setSubtitleMode(0);
                        mLandscapeSubtitle.setSubtitleMode(0);
                    }
                    mMoreFuncDialog.changeItem(position);
                } else if (item.getId() == R.id.headline_func_collect) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // The favourite change here is only local; the dialog item is redrawn so
                        // its icon follows isCollect.
                        collect();
                        mMoreFuncDialog.changeItem(position);
                    } else {
                        mMoreFuncDialog.dismiss();
                        EventBus.getDefault().post(new RequestLoginEvent());
                        showToast(getString(R.string.headline_please_sign_in));
                    }
                } else if (item.getId() == R.id.headline_func_pdf) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        PDFDialogs.showGetPDFDialog(getContext(), headline, mPresenter);
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.getId() == R.id.headline_func_store) {
                    mMoreFuncDialog.dismiss();
                    Util.goAppStore(headline.type, getContext());
                } else if (item.getId() == R.id.headline_func_iyucircle) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(ShareCircleActivity.buildIntent(getContext(), headline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.getId() == R.id.headline_func_download) {
                    // Ignored while downloadBtnEnable is false. With no task, a new one starts.
                    // State 1 and state 0 only show a toast, 5 goes to handleTaskCompleted, 2 and
                    // 3 stop the task, and 4 and -1 resume it with a new listener; other states do
                    // nothing.
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        if (!downloadBtnEnable)
                            return;
                        DLTaskInfo taskInfo = mHDM.getTask();
                        if (taskInfo == null) {
                            mHDM.checkAndStartNewTask(new DListener(headline));
                            return;
                        }
                        switch (taskInfo.state) {
                            case 1:
                                showToast("下载任务正在等待");
                                break;
                            case 5:
                                mHDM.handleTaskCompleted();
                                break;
                            case 0:
                                showToast("正在初始化");
                                break;
                            case 2:
                            case 3:
                                mHDM.stopTask();
                                break;
                            case 4:
                            case -1:
                                mHDM.resumeTask(new DListener(headline));
                        }
                    } else {
                        mMoreFuncDialog.dismiss();
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                }
            }

            @Override
            public AbstractPlayer getPlayer() {
                return mPlayer;
            }
        };
    }

    /**
     * likeInfo is set at each headline start, before the dialog can be opened for it.
     */
    private boolean isLike() {
        return likeInfo.getMyAgree();
    }

    /**
     * A headline counts as collected only when a favourite row for this user, id and type exists
     * and its flag is "1".
     */
    private boolean isCollect() {
        Headline headline = headlines.get(headlinePosition);
        int uid = IyuUserManager.getInstance().getUserId();
        BasicFavorPart favorPart = BasicFavorDBManager.getInstance().queryBasicHDsFavorPart(headline.id, String.valueOf(uid), headline.type);
        return favorPart != null && favorPart.getFlag().equals("1");
    }

    /**
     * Un-collecting keeps the row and sets its flag and sync flag to "0". Collecting saves a new
     * row built by HeadlineTransformUtils, stamped with the current time through Constant.SDF.
     */
    private void collect() {
        Headline headline = headlines.get(headlinePosition);
        int uid = IyuUserManager.getInstance().getUserId();
        BasicFavorPart favorPart = BasicFavorDBManager.getInstance().queryBasicHDsFavorPart(headline.id, String.valueOf(uid), headline.type);
        if (favorPart != null && favorPart.getFlag().equals("1")) {
            favorPart.setFlag("0");
            favorPart.setSynflg("0");
            BasicFavorDBManager.getInstance().updateBasicHDsFavorPart(favorPart);
            Toast.makeText(getContext(), R.string.headline_collect_cancelled, Toast.LENGTH_SHORT).show();
        } else {
            BasicFavorPart part =
                    HeadlineTransformUtils.toFavorPart(headline, String.valueOf(uid),
                            "0", "headline_library", "1",
                            Constant.SDF.format(new Date()));
            BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(part);
            Toast.makeText(getContext(), R.string.headline_collect_finished, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    void clickMoreFunc(View v) {
        mMoreFuncDialog.show();
    }

    private void clickSwitch(View v) {
        // Whether the window is showing right now goes to setStuff as its first argument, with the
        // current Chinese flag as the second, before the window opens at the left of the video.
        boolean forceJapan = mChangeWindow.isShow();//弹窗显示，下次展开，需重新配置
        mChangeWindow.setStuff(forceJapan, mPortraitSubtitle.getShowCHN());
        mChangeWindow.showAtLocation(mSurfaceContainer, Gravity.LEFT, 0, 0);
    }

    /**
     * Hands the press to the activity's back handling in both orientations.
     */
    private void clickBack(View v) {
        if (getActivity() == null && !isLandScape())
            return;
        if (isLandScape()) {
            getActivity().onBackPressed();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * In portrait this forces landscape, which reaches onConfigurationChanged; in landscape it
     * hands over to the activity's back handling.
     */
    private void clickScreen(View v) {
        if (getActivity() == null)
            return;
        if (isLandScape()) {
            getActivity().onBackPressed();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void clickToggle(View v) {
        mPlayer.toggle();
    }

    /**
     * Runs hideControlPart 3000 ms after a play start or a single tap; a pause and onDestroy clear
     * it.
     */
    private Handler mHider;
    boolean downloadBtnEnable;
    /**
     * The delegate's getHeadline always reads the current headline, so a task the manager creates
     * follows playNext.
     */
    private HeadlineDownloadDelegate mHDDelegate = new HeadlineDownloadDelegate() {
        @Override
        public Context getContext() {
            return VideoContentFragment.this.getContext();
        }

        @Override
        public Headline getHeadline() {
            return headlines.get(headlinePosition);
        }

        @Override
        public void onCompletedTaskFileMissed() {
            mMoreFuncDialog.changeItemById(R.id.headline_func_download);
        }

        @Override
        public void setDownloadBtn(boolean enable) {
            downloadBtnEnable = enable;
        }
    };

    /**
     * Minutes are not capped at 60: 125 gives "02:05" and 3725 gives "62:05".
     */
    private String formatTime(int seconds) {
        int second = seconds % 60;
        return String.format("%02d:%02d", seconds / 60, second);
    }

    /**
     * headlinePosition must change first, because pickRecommendData excludes it and every delegate
     * reads it. The download state is then reset for the new headline before
     * checkThenStartHeadline picks the local or remote URL.
     */
    private void playNext(int positionFromDataWithInnerType) {
        Timber.i("next play position: %s", positionFromDataWithInnerType);
        this.headlinePosition = positionFromDataWithInnerType;
        Pair<ArrayList<Headline>, HashMap<String, Integer>> pair = pickRecommendData();
        mIdPositionMap = pair.second;
        mAdapter.setData(pair.first);//随机推荐的数据
        Headline headline = headlines.get(headlinePosition);
        clearAndResetHDM(headline);//检查初始化下载信息
        checkThenStartHeadline(headline, null);//检查下载后开始播放
    }

    @Override
    public void onStudyRecordUploaded(StudyGain studyGain) {//增加奖励金额
        if (studyGain.credit <= 0 && studyGain.reward <= 0)
            return;
        if (!IyuUserManager.getInstance().checkUserLogin())
            return;
        User user = null;
        if (studyGain.credit > 0 && studyGain.reward > 0) {
            user = IyuUserManager.getInstance().getCurrentUser();
            user.credit += studyGain.credit;
            user.money += studyGain.reward;
            showAlert(getString(R.string.headline_congratulate),
                    getString(R.string.headline_increase_money_hint, studyGain.getMoney()));
        } else if (studyGain.reward > 0) {
            user = IyuUserManager.getInstance().getCurrentUser();
            user.money += studyGain.reward;
            showAlert(getString(R.string.headline_congratulate),
                    getString(R.string.headline_increase_money_hint, studyGain.getMoney()));
        } else if (studyGain.credit > 0) {
            user = IyuUserManager.getInstance().getCurrentUser();
            user.credit += studyGain.credit;
            showToast(getString(R.string.headline_increase_credit_hint, studyGain.credit));
        }
        IyuUserManager.getInstance().updateUser(user, false);
    }

    @Override
    public void onLikeInfoUpdated(Headline headline, String myagree, String agreeCount) {
        Headline current = headlines.get(headlinePosition);
        Timber.i("current headline: %s, like info update headline: %s myagree: %s, total: %s",
                current.id, headline.id, myagree, agreeCount);
        //只处理当前播放的Headline信息
        if (!headline.id.equals(current.id))
            return;

        boolean changed = false;
        if (!likeInfo.myagree.equals(myagree)) {
            likeInfo.myagree = myagree;
            changed = true;
        }
        if (!likeInfo.AgreeCount.equals(agreeCount)) {
            likeInfo.AgreeCount = agreeCount;
            changed = true;
        }
        if (changed) {
            mMoreFuncDialog.changeItemById(R.id.headline_func_like);
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A plain confirm-only dialog, used for money rewards.
     */
    public void showAlert(String title, String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show)
            mWaitDialog.show();
        else
            mWaitDialog.dismiss();
    }

    @Override
    public void onDetailsLoaded(List<HeadlineDetail> details) {
        List<ChForeignSubtitle> list = Util.transform(details, mPortraitSubtitle.getShowCHN() ? 2 : 0);
        mPortraitSubtitle.setSubtitles(list);
        mLandscapeSubtitle.setSubtitles(list);
        mPortraitSubtitle.updateContentViews();
        mLandscapeSubtitle.updateContentViews();
    }

    @Override
    public void onAddCreditFinish(int credit, int totalCredits) {
        if (credit > 0 && totalCredits > 0) {
            showToast(getString(R.string.headline_add_credit_hint, credit, totalCredits));
        }
        IyuUserManager.getInstance().updateUserCredit(totalCredits);
    }

    @Override
    public void onLoadBannerFailed() {
        mBannerAdManager.onLoadBannerFailed();
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo complexAdInfo) {
        mBannerAdManager.onBannerAdInfoLoaded(complexAdInfo);
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String pdfUrl) {
        PDFDialogs.showDownloadPDFDialog(getContext(), headline, pdfUrl);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int needCredit, Headline headline, int pdfId) {
        PDFDialogs.showDeductCreditDialog(getContext(), headline, pdfId, mPresenter);
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int pdfId, int cost, int balance) {
        IyuUserManager.getInstance().updateUserCredit(balance);
        mPresenter.getPDFInfo(headline, pdfId);
    }

    @Override
    public void onWordFound(Word word) {
        mWordCard.onWordQueryResult(word);
    }

    @Override
    public void hideWordCard() {
        mWordCard.animateHide();
    }

    @Override
    public void onStreamTypesLoaded(int[] types) {
        mStreamStrategyManager.onStreamTypesLoaded(types);
    }

    /**
     * Skipped once the activity is gone or destroyed; otherwise dismissing the dialog finishes the
     * activity, so every error shown here ends the screen.
     */
    private void showError(String msg) {
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * A mode change in the window also makes the landscape subtitle visible and applies the mode,
     * 2 for Chinese and 0 otherwise, to both subtitle views; closing the window hides the
     * landscape subtitle.
     */
    private ChangeSubtitleWindow.ActionListener mActionListener = new ChangeSubtitleWindow.ActionListener() {
        @Override
        public void onModeChange(boolean showChinese) {//中英模式切换
            mLandscapeSubtitle.setVisibility(View.VISIBLE);
            int mode = showChinese ? 2 : 0;
            mLandscapeSubtitle.setSubtitleMode(mode);
            mPortraitSubtitle.setSubtitleMode(mode);
        }

        @Override
        public void onClose() {
            mLandscapeSubtitle.setVisibility(View.GONE);
        }
    };

    private void showControlPart() {
        // Landscape also shows the title bar; in portrait it stays hidden because
        // onConfigurationChanged hides it.
        if (isLandScape()) {
            mLandscapeTitleContainer.setVisibility(View.VISIBLE);
            mToggleIv.setVisibility(View.VISIBLE);
            mVideoControlContainer.setVisibility(View.VISIBLE);
        } else {
            mToggleIv.setVisibility(View.VISIBLE);
            mVideoControlContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideControlPart() {
        // Portrait also hides the landscape title bar; in landscape the title bar is left as it
        // is.
        if (isLandScape()) {
            mVideoControlContainer.setVisibility(View.GONE);
            mToggleIv.setVisibility(View.GONE);
        } else {
            mLandscapeTitleContainer.setVisibility(View.GONE);
            mVideoControlContainer.setVisibility(View.GONE);
            mToggleIv.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up the word counts of every paragraph before the current one. Paragraphs with 10, 12
     * and 8 words and a current index of 3 give 30; index 0 gives 0.
     */
    private int getWordCounts() {
        int preCurWordCount = 0;
        int cur =
                mPortraitSubtitle.getCurrentParagraph();
        for (int i = 0; i < cur; i++) {
            preCurWordCount += mPortraitSubtitle.getSubtitles().get(i).wordCount;
        }
        return preCurWordCount;
    }

    //保存并上传学习记录，仅在用户登录时进行
    private void checkAndSaveRecord(Headline headline, String ifFinished) {
        if (record == null) {
            Timber.i("when try to save but no record exists.");
            return;
        }
        if (IyuUserManager.getInstance().checkUserLogin()) {
            int wordCounts = getWordCounts();
            int current = mPortraitSubtitle.getCurrentParagraph();
            int total = mPortraitSubtitle.getSubtitles().size();
            Timber.i("when save record current: %s total: %s", current, total);
            StudyRecord wrapper =
                    Util.accomplish(record, headline.type, ifFinished, 1,
                            wordCounts, IyuUserManager.getInstance().getUserId(),
                            //记录听到的句子位置和句子总数
                            current, total);
            mPresenter.saveStudyRecord(wrapper); //本地数据保存
            mPresenter.uploadStudyRecord(wrapper, mDeviceId, headline.type);//上传服务器统计
        } else {
            Timber.i("when try to save record but no user sign in.");
        }
        record = null;
    }

    /**
     * Mode 0 toggles the completed player to replay the same video. Mode 1 goes to the next index
     * and stops at the end. Mode 2 picks a random other index, or replays the only item. Mode 3
     * wraps: with 5 items, position 4 goes to 0. Mode 4 and unknown modes do nothing.
     */
    private void playNextVideo() {
        switch (IHeadlineManager.listPlayMode) {
            case 0://单个视频循环
                Timber.i("single loop play, just toggle the player");
                mPlayer.toggle();
                break;
            case 1://顺序播放，依赖数据中的播放顺序
                int nextPosition = headlinePosition + 1;
                if (nextPosition < 0 || nextPosition >= headlines.size()) {
                    Timber.i("sequence play position reach end: %s", headlinePosition);
                } else {
                    Timber.i("sequence play go next: %s, total size: %s", nextPosition, headlines.size());
                    playNext(nextPosition);
                }
                break;
            case 2://随机播放
                // 随机生成位置，与当前位置相同时重新生成；只有一条数据时重播当前视频。
                Random random = new Random(System.currentTimeMillis());
                int randomInt;
                if (headlines.size() > 1) {
                    do {
                        randomInt = random.nextInt(headlines.size());
                    } while (randomInt == headlinePosition);
                } else {
                    randomInt = headlinePosition;
                }
                Timber.i("random play go next: %s, total size: %s", randomInt, headlines.size());
                playNext(randomInt);
                break;
            case 3: //循环播放
                nextPosition = headlinePosition + 1;
                if (nextPosition < 0 || nextPosition >= headlines.size()) {
                    nextPosition = 0;
                }
                Timber.i("sequence loop play go next: %s, total size: %s", nextPosition, headlines.size());
                playNext(nextPosition);
                break;
            case 4: // 单个播放
                Timber.i("single play position %s over, do nothing", headlinePosition);
                break;
        }
    }

    /**
     * Converts the buffer percent to the seek bar's millisecond scale: 50% of a 200000 ms max
     * gives 100000. Before state 3 the max is 0, so the result is 0.
     */
    private void onBufferingUpdate(int percent) {
        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
    }

    /**
     * Re-posts itself every 500 ms while playing, moving the seek bar, the time text and both
     * subtitle views to the player's position. State 4 starts it; states -1, 5 and 7 and onDestroy
     * stop it.
     */
    private Handler mProgressMover =
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int progress = mPlayer.getCurrentPosition();
                    mSeekBar.setProgress(progress);

                    mCurrentTimeTv.setText(formatTime(progress / 1000));
                    mLandscapeSubtitle.syncProgress(progress);
                    mPortraitSubtitle.syncProgress(progress);
                    mProgressMover.sendEmptyMessageDelayed(0, 500);
                    return true;
                }
            });

    /**
     * Every branch acts on the headline at headlinePosition when the callback runs. A playing
     * segment is bracketed by state 4, which creates the record, and state 5 or 7, which saves it;
     * 7 then asks playNextVideo for the next item.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            Headline headline = headlines.get(headlinePosition);
            switch (state) {
                case -1://播放出错
                    mProgressMover.removeMessages(0);
                    showError("播放时出现错误!");
                    break;
                case 0://重置进度显示
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                case 3://准备完成
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime(duration / 1000));
                    // The surface is attached only once prepared; onPause and surfaceDestroyed
                    // clear it, and surfaceCreated attaches it again for a paused player.
                    mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                    // No format when no video track can be shown (no decoder for it): the clock still runs.
                    Format videoFormat = mPlayer.getMediaPlayer().getVideoFormat();
                    if (videoFormat != null) {
                        mSurfaceView.setVideoSize(videoFormat.width, videoFormat.height);
                    }
                    break;
                case 4://开始播放
                    mProgressMover.sendEmptyMessage(0);
                    // The controls hide 3 s after play starts; a pause cancels this.
                    mHider.postDelayed(VideoContentFragment.this::hideControlPart, 3000);
                    mToggleIv.setSelected(true);
                    // A new record starts on every play start, resume after a pause included, so
                    // each pause saves one segment.
                    record = Util.initialize(headline.id);
                    break;
                case 5://暂停
                    mProgressMover.removeMessages(0);
                    mHider.removeCallbacksAndMessages(null);
                    mToggleIv.setSelected(false);
                    checkAndSaveRecord(headline, "0");
                    break;
                case 7://播放完成
                    mProgressMover.removeMessages(0);
                    mToggleIv.setSelected(false);
                    checkAndSaveRecord(headline, "1");
                    playNextVideo();
                    break;
            }
        }
    };

    private TextPage.OnSelectListener mOnSelectListener = new TextPage.OnSelectListener() {
        @Override
        public void onSelect(String text) {
            mWordCard.setVisibility(View.GONE);
            // The whole text must be letters, apostrophes or hyphens followed by exactly one more
            // character, and a trailing period is then dropped. "word." is looked up as "word",
            // "hello" passes unchanged, and a two-character Chinese selection gets the wrong-word
            // hint.
            if (text.matches("^[a-zA-Z'-]*.")) {
                if (text.endsWith(".")) {
                    text = text.substring(0, text.length() - 1);
                }
                mPresenter.getWord(text);
                mWordCard.onSearch();
            } else {
                showToast(getString(R.string.headline_wrong_word_hint));
            }
        }
    };

    /**
     * Turns drags on the video into seek, volume or brightness changes, and only in landscape with
     * no ad on. The first scroll event of a touch chooses the mode, which then holds until
     * ACTION_UP resets it. Taps show the controls and double taps toggle playback.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        private static final int GESTURE_MODIFY_NONE = 0;
        private static final int GESTURE_MODIFY_PROGRESS = 1;
        private static final int GESTURE_MODIFY_VOLUME = 2;
        private static final int GESTURE_MODIFY_BRIGHT = 3;

        private GestureDetector mGestureDetector; private int mViewWidth;
        private int mViewHeight; private GestureDetector.OnDoubleTapListener mDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap shows the controls and schedules the hide 3 s later; a double tap
                // toggles playback. Both are swallowed during an ad.
                if (mVideoAdStateWatcher.videoAdOn)
                    return true; showControlPart(); mHider.postDelayed(VideoContentFragment.this::hideControlPart, 3000); return true;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mVideoAdStateWatcher.videoAdOn)
                    return true; mPlayer.toggle(); return true;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        };
        private boolean firstScroll = false;
        private int mGestureFlag = GESTURE_MODIFY_NONE;
        /**
         * Per-event scroll distances in pixels below these steps change nothing, so slow drags do
         * not move volume or progress.
         */
        private static final float STEP_VOLUME = 10f;
        private static final float STEP_PROGRESS = 5f;

        private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true keeps the detector receiving the rest of the touch; firstScroll
                // lets the next onScroll pick the mode.
                firstScroll = true;
                return true;
            }
            @Override
            public void onShowPress(MotionEvent e) {
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isLandScape() || mVideoAdStateWatcher.videoAdOn)
                    return false;
                // Until onTouch has recorded the view's size there is nothing to divide by, so
                // scrolling is ignored.
                if (mViewWidth <= 0 || mViewHeight <= 0) {
                    return false;
                } float oldX = e1.getX(); float oldY = e1.getY(); int newY = (int) e2.getRawY(); if (firstScroll) {
                    // A mostly horizontal first move picks seeking. A vertical one picks by where
                    // the touch began: on a 1000 px wide view, x above 600 picks volume, below 400
                    // picks brightness, and the middle band picks nothing.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mProgressContainer.setVisibility(View.VISIBLE); mVolumeContainer.setVisibility(View.GONE); mBrightnessContainer.setVisibility(View.GONE); mGestureFlag = GESTURE_MODIFY_PROGRESS;
                    } else { if (oldX > mViewWidth * 3.0 / 5) {
                        mVolumeContainer.setVisibility(View.VISIBLE); mBrightnessContainer.setVisibility(View.GONE); mProgressContainer.setVisibility(View.GONE); mGestureFlag = GESTURE_MODIFY_VOLUME;
                    } else if (oldX < mViewWidth * 2.0 / 5) {
                        mVolumeContainer.setVisibility(View.GONE); mBrightnessContainer.setVisibility(View.VISIBLE); mProgressContainer.setVisibility(View.GONE); mGestureFlag = GESTURE_MODIFY_BRIGHT;
                    }
                    }
                }
                switch (mGestureFlag) {
                    case GESTURE_MODIFY_PROGRESS:
                        // distanceX is the previous x minus the current x, so a positive value is
                        // a drag to the left and rewinds 500 ms, floored at 0. A drag to the right
                        // moves forward 500 ms, capped at max minus 600. With a 10000 ms video,
                        // 400 rewinds to 0 and 9500 forwards to 9400.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {//横滑
                            int progress = mPlayer.getCurrentPosition(); int max = mPlayer.getDuration();
                            if (distanceX >= STEP_PROGRESS) {
                                mProgressIv.setImageResource(R.drawable.headline_ic_rewind);
                                if (progress > 600) {
                                    progress -= 500;
                                } else {
                                    progress = 0;
                                }
                            } else if (distanceX <= -STEP_PROGRESS) {
                                mProgressIv.setImageResource(R.drawable.headline_ic_forward);
                                if (progress < (max - 600)) {
                                    progress += 500;
                                } else {
                                    progress = max - 600;
                                }
                            }
                            if (progress < 0) {
                                progress = 0;
                            } mProgressTv.setText(formatTime(progress / 1000) + "/" + formatTime(max / 1000));
                            mPlayer.seekTo(progress);
                        }
                        break;
                    case GESTURE_MODIFY_VOLUME:
                        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向滑动
                            // A positive distanceY is an upward drag, which raises the music
                            // stream one step; a downward drag lowers it. The percentage is
                            // integer division: 7 of 15 shows 46%.
                            if (distanceY >= STEP_VOLUME) {
                                if (streamVolume < maxStreamVolume)
                                    streamVolume++; mVolumeIv.setImageResource(R.drawable.headline_ic_voice);
                            } else if (distanceY <= -STEP_VOLUME) { if (streamVolume > 0) {
                                streamVolume--; if (streamVolume == 0) mVolumeIv.setImageResource(R.drawable.headline_ic_no_voice);
                            }
                            }
                            int progress = (streamVolume * 100) / maxStreamVolume; mVolumeTv.setText(progress + "%"); mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
                        }
                        break;
                    case GESTURE_MODIFY_BRIGHT:
                        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                        // An unset window brightness (negative) is treated as 0.01 before the drag
                        // is added. On a 1000 px tall view, a 250 px upward drag adds 0.25, and
                        // the result is clamped to 0.01 to 1.0.
                        float f = attributes.screenBrightness; if (f < 0.01f)
                            f = 0.01f; attributes.screenBrightness = f + (oldY - newY) / mViewHeight;
                        if (attributes.screenBrightness > 1.0f)
                            attributes.screenBrightness = 1.0f; else if (attributes.screenBrightness < 0.01f)
                            attributes.screenBrightness = 0.01f; getActivity().getWindow().setAttributes(attributes);
                        mBrightnessTv.setText((int) (attributes.screenBrightness * 100) + "%");
                        break;
                }
                // Cleared after the first event, so the mode chosen for this touch is not
                // re-chosen as the drag curves.
                firstScroll = false;
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        /**
         * Long press is turned off so a held finger still produces scroll events.
         */
        public GestureTouchListener(Context context) { mGestureDetector = new GestureDetector(context, mGestureListener); mGestureDetector.setOnDoubleTapListener(mDoubleTapListener); mGestureDetector.setIsLongpressEnabled(false);
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The size is cached per view size change, because the volume and brightness bands and
            // the brightness step depend on it.
            if (v.getWidth() != mViewWidth || v.getHeight() != mViewHeight) {
                mViewWidth = v.getWidth(); mViewHeight = v.getHeight();
                Timber.i("onTouch, touched view width: %s, height: %s", v.getWidth(), v.getHeight());
            } if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureFlag = GESTURE_MODIFY_NONE; mVolumeContainer.setVisibility(View.GONE); mBrightnessContainer.setVisibility(View.GONE); mProgressContainer.setVisibility(View.GONE);
            } return mGestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Bound to the headline it was made for, so callbacks that arrive after playNext redraw the
     * download item only when that headline is still current; onFinish records the download in the
     * database either way.
     */
    private class DListener extends SimpleDListener {
        private final Headline headline;

        public DListener(Headline headline) {
            this.headline = headline;
        }

        @Override
        public void onStart(String fileName, String identification, int cacheSize) {
            Headline current = headlines.get(headlinePosition);
            if (headline.equals(current)) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onStop(int curPosition) {
            Headline current = headlines.get(headlinePosition);
            if (headline.equals(current)) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onError(int status, String error) {
            Headline current = headlines.get(headlinePosition);
            if (headline.equals(current)) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onFinish(File file) {
            Headline current = headlines.get(headlinePosition);
            if (headline.equals(current)) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
            BasicDLPart part =
                    HeadlineTransformUtils.toDLPart(headline,
                            "headline_library", Constant.SDF.format(new Date()));
            BasicDLDBManager.getInstance().insertBasicHDsDLPart(part);
        }
    } private class VideoAdStateWatcher implements OnStateChangeListener, YouDaoNative.YouDaoNativeNetworkListener {
        private YouDaoNative youDaoNative;
        private String waitPlayUrl;
        private int countDown;
        /**
         * Ticks once a second. Starting at 9, the hint shows 8 down to 1, and the tick that
         * reaches 0 stops the ad if it is still playing.
         */
        private final Handler mDownCounter = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                countDown--;
                if (countDown > 0) { mADHintTv.setText(countDown + " | 开通vip可关闭广告");
                    mDownCounter.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (mAdPlayer.isInPlayingBackState())
                        mAdPlayer.stopPlay();
                } return true;
            }
        });
        /**
         * Read by recommendation clicks and by the touch listener, which ignore input while it is
         * true.
         */
        private boolean videoAdOn = false;
        public VideoAdStateWatcher() {

        }
        /**
         * The main surface, controls and landscape subtitle are hidden first, so only the ad
         * surface shows. The native loader is created once and reused, and HeadlineVideoAdEvent
         * announces that the ad is on.
         */
        public void getVideoAd(String waitPlayUrl) {
            videoAdOn = true;
            this.waitPlayUrl = waitPlayUrl;
            mSurfaceView.setVisibility(View.GONE); hideControlPart();
            if (mLandscapeSubtitle.getVisibility() != View.GONE)
                mLandscapeSubtitle.setVisibility(View.GONE);
            mAdSurfaceView.setVisibility(View.VISIBLE);
            if (youDaoNative == null)
                youDaoNative = new YouDaoNative(getContext(), IHeadlineManager.youdaoNativeVideoID, this);
            youDaoNative.makeRequest(new RequestParameters.RequestParametersBuilder().build()); ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }
        public void destroy() {
            mDownCounter.removeCallbacksAndMessages(null); if (youDaoNative != null)
                youDaoNative.destroy();
        }
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case -1: recoverPlay(); break;
                // On prepare, the countdown is reset to 9 and the ad surface takes the ad video's
                // size.
                case 3: countDown = 9; mAdSurfaceView.setVideoSize(mAdPlayer.getMediaPlayer().getVideoWidth(), mAdPlayer.getMediaPlayer().getVideoHeight()); break;
                case 4: mADHintTv.setVisibility(View.VISIBLE); mADHintTv.setText(countDown + " | 开通vip可关闭广告"); mDownCounter.sendEmptyMessageDelayed(0, 1000); break;
                case 6: case 7: recoverPlay(); break;
                // A paused ad stops counting; the next state 4 shows the hint again and restarts
                // the ticks from the value left over.
                case 5: mDownCounter.removeCallbacksAndMessages(null); break;
            }
        }
        @Override
        public void onNativeLoad(final NativeResponse nativeResponse) {
            Timber.i("youdao video NativeResponse: %s", nativeResponse);
            // Only a response with a non-empty video URL is played. The click is forwarded to the
            // response, the impression is recorded, and a start failure goes down the same path as
            // a failed load, so the main video still plays.
            if (nativeResponse.getVideoAd() != null && !TextUtils.isEmpty(nativeResponse.getVideoAd().getVideoUrl())) {
                mSurfaceContainer.setOnClickListener(new View.OnClickListener() { @Override
                public void onClick(View v) {
                    nativeResponse.handleClick(mSurfaceContainer);
                }
                });
                nativeResponse.recordImpression(mSurfaceContainer);
                String videoUrl = nativeResponse.getVideoAd().getVideoUrl();
                Timber.i("youdao video url :%s", videoUrl);
                try {
                    mAdPlayer.startToPlay(videoUrl);
                } catch (Exception e) {
                    Timber.e(e);
                    onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            } else {
                onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            }
        }
        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Timber.e("youdao video onNativeFail! errorCode : %s, %s", nativeErrorCode.toString(), nativeErrorCode.getCode());
            recoverPlay();
        } private void recoverPlay() {
            videoAdOn = false;
            mADHintTv.setVisibility(View.GONE);
            mAdSurfaceView.setVisibility(View.GONE); mSurfaceView.setVisibility(View.VISIBLE);
            if (isLandScape())
                mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE); mDownCounter.removeCallbacksAndMessages(null);
            mSurfaceContainer.setOnClickListener(null); mSurfaceContainer.setOnTouchListener(mGestureTouchListener); checkIfExternalThenPlay(waitPlayUrl); ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }
    }

    /** Another library's player started: this screen's playing players pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPlayEvent event) {
        onPlayElsewhere();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomePauseEvent event) {
        onPlayElsewhere();
    }

    /**
     * Pauses each of the three players that is currently playing, leaving idle or paused ones as
     * they are.
     */
    private void onPlayElsewhere() {
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
        if (mAdPlayer != null && mAdPlayer.isInPlayingBackState()) {
            mAdPlayer.pause();
        }
        if (mCardPlayer != null && mCardPlayer.isInPlayingBackState()) {
            mCardPlayer.pause();
        }
    }
}
