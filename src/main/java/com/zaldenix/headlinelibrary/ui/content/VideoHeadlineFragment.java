/*
 * Plays one headline's video with subtitles, a transcript list, a word lookup card, touch gestures
 * and an optional pre-roll video ad. The first time the main surface is created,
 * checkThenStartHeadline picks a finished download or a built remote URL and asks the presenter
 * for the transcript. It then either plays the video at once or hands the path to
 * VideoAdStateWatcher, which plays an ad on a second surface and afterwards starts the saved path.
 * Main-player state callbacks drive the seek-bar ticker, the control auto-hide and the watching
 * study record, which is saved when playback pauses or completes and when the view is destroyed.
 * Presenter results come back through the AVMvpView callbacks, and the main, ad and word-card
 * players are released together in onDestroy.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.Manifest;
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
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Format;
import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.HeadlineVideoAdEvent;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.popmenu.ActionItem;
import com.zaldenix.widget.popmenu.PopMenu;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;

/**
 * Fragment of video headline.
 */
@RuntimePermissions
public class VideoHeadlineFragment extends VideoContentAbsFragment implements AVMvpView {

    /**
     * View references bound in onCreateView; every method that touches them assumes onCreateView
     * has already run.
     */
    ConstraintLayout mVideoControlContainer;
    FrameLayout mSurfaceContainer;
    /**
     * mSurfaceView shows the headline and mAdSurfaceView the ad; getVideoAd and recoverPlay swap
     * which of the two is visible.
     */
    ResizeSurfaceView mSurfaceView, mAdSurfaceView;
    TextView mADHintTv;
    LinearLayout mBottomContainer;
    RecyclerView mRecyclerView;
    WordCard mWordCard;
    TextView mCurrentTimeTv, mTotalTimeTv;
    ImageView mSubtitleSwitchIv, mScreenIv, mToggleIv;
    SingleLineSubtitleTextPage mPortraitSubtitle;
    SingleLineSubtitleView mLandscapeSubtitle;
    ConstraintLayout mLandscapeTitleContainer;
    FocusedTextView mLandscapeTitleTv;
    SeekBar mSeekBar;
    /**
     * Subtitle mode popup; its isShow() result also decides whether the landscape subtitle is
     * visible after a rotation or after an ad ends.
     */
    private ChangeSubtitleWindow mChangeWindow;
    // gesture feedback views
    ConstraintLayout mProgressContainer, mVolumeContainer, mBrightnessContainer;
    TextView mProgressTv, mVolumeTv, mBrightnessTv;
    ImageView mProgressIv, mVolumeIv, mBrightnessIv;

    /**
     * Looked up by download tag in checkThenStartHeadline to find a locally finished copy of the
     * video.
     */
    private DLManager mDLManager;
    private AudioManager mAudioManager;
    private TextContentAdapter mAdapter;
    private Headline mHeadline;

    /**
     * mPlayer plays the headline, mAdPlayer the pre-roll ad and mCardPlayer the word card's audio;
     * all three are released in onDestroy and, if playing, paused by onPlayElsewhere.
     */
    private EXOPlayer mPlayer;
    private Player mAdPlayer;
    private Player mCardPlayer;

    /**
     * Carries the delayed 3-second hide of the playback controls; state 5 and onDestroy clear it.
     */
    private Handler mHider;
    private AVPresenter<AVMvpView> mPresenter;
    private PopMenu menu;
    private BannerAdManager mBannerAdManager;
    private PrivacyInfoHelper mPrivacyHelper;
    private VideoAdStateWatcher mVideoAdStateWatcher;
    private GestureTouchListener mGestureTouchListener;
    private StudyRecord readRecord;  // reading study record
    private StudyRecord record; // video watching study record
    private WaitDialog mWaitDialog;
    /**
     * Replaced in onCreate and sent with both the reading and the watching record uploads.
     */
    private String mDeviceId =  Build.SERIAL;

    /**
     * onViewCreated throws when no arguments are set and reads the headline under the "headline"
     * key, so the bundle should come from buildArguments.
     */
    public static VideoHeadlineFragment newInstance(Bundle bundle) {
        VideoHeadlineFragment fragment = new VideoHeadlineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the headline at playIndex is packed; the list itself is not stored. For example,
     * playIndex 2 of a five-item list packs just the third headline, and an index outside the list
     * throws from ArrayList.get.
     */
    public static Bundle buildArguments(ArrayList<Headline> headlines, int playIndex) {
        return buildArguments(headlines.get(playIndex));
    }

    public static Bundle buildArguments(Headline headline) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("headline", headline);
        return bundle;
    }

    /**
     * Creates the players, presenter and helpers here rather than in onViewCreated, so they
     * outlive view recreation and are released only in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown and dismissed by the presenter through setWaitDialog.
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.headline_loading));
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mDLManager = DLManager.getInstance();
        mPrivacyHelper = PrivacyInfoHelper.getInstance();
        mChangeWindow = new ChangeSubtitleWindow(getContext());
        mPlayer = new EXOPlayer(getContext());
        mAdPlayer = new Player();
        mCardPlayer = new Player();
        mHider = new Handler();
        mPresenter = new AVPresenter<>();
        // The banner manager asks back for a context, for the bottom container to host the banner
        // and for banner info; the info request goes to the presenter, whose answer returns
        // through onBannerAdInfoLoaded or onLoadBannerFailed and is forwarded back to the manager.
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return VideoHeadlineFragment.this.getContext();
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

        // load device id used when uploading study records
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }

    /**
     * Only binds views and click handlers; everything that needs the players, the presenter or the
     * headline is wired in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.headline_fragment_video_headline, container, false);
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before anything below can start a request, so presenter callbacks always find
        // this view.
        mPresenter.attachView(this);
        mPlayer.setInstantPlay(true);
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        mAdPlayer.setOnStateChangeListener(mVideoAdStateWatcher);
        // The word card plays pronunciation through mCardPlayer. Collecting a word needs a
        // signed-in user; otherwise a toast shows and a RequestLoginEvent asks the host to open
        // sign-in.
        mWordCard.setActionDelegate(new WordCard.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mCardPlayer;
            }

            @Override
            public void collectWord(String word) {
                if(IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.addWordToCollection(word, IyuUserManager.getInstance().getUserId());
                } else {
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The ticker's setProgress calls arrive with fromUser false,
                // so they never feed back into seekTo.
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gestures go to the surface container; recoverPlay reinstalls this same listener after an
        // ad.
        mGestureTouchListener = new GestureTouchListener(getContext());
        mSurfaceContainer.setOnTouchListener(mGestureTouchListener);

        // init related data and action here
        Bundle bundle = getArguments();
        // Arguments are required. A bundle without a "headline" entry yields null here, and the
        // fragment then fails at the first use of mHeadline.
        if (bundle == null) {
            throw new IllegalArgumentException();
        }
        mHeadline = bundle.getParcelable("headline");

        // The reading record starts when the view is created and is finished by the adapter's
        // onFinish below.
        readRecord = Util.initialize(mHeadline.id);

        // getPlayer and getProgressMover return null and the progress and VIP hooks do nothing, so
        // this transcript list receives no audio player or progress handler from the fragment.
        mAdapter = new TextContentAdapter(false, new TextContentAdapter.ActionDelegate() {
            @Override
            public void onFinish(int index) {
                // Completes readRecord with the list size as both length values. If calculateSpeed
                // returns more than 5, a warning toast shows and the record is kept, so a later
                // onFinish can submit it; otherwise it is uploaded for a signed-in user or just
                // acknowledged, then cleared, so it is submitted at most once. For example, a
                // speed of 7 warns and a speed of 4 submits.
                int len = mAdapter.getDataSize();
                if (readRecord!=null){
                    readRecord = Util.accomplishType(readRecord, mHeadline.type, "1",3,index,IyuUserManager.getInstance().getUserId(),len,len);
                    int val = Util.calculateSpeed(readRecord);
                    if(val>5) {
                        String warning = "您的阅读速度为:"+ val+ ",过快，请重新阅读！";
                        showToast(warning);
                    } else {
                        if(IyuUserManager.getInstance().checkUserLogin()) {
                            mPresenter.uploadReadStudyRecord(readRecord, mDeviceId, mHeadline.type);
                        } else {
                            showToast("您已完成阅读~");
                        }
                        readRecord = null;
                    }
                } else {
                    Timber.i("readRecord is missing or already submitted");
                }
            }

            @Override
            public Headline getHeadline() {
                return mHeadline;
            }

            @Override
            public void onDetailTextSelect(String text) {
                mWordCard.setVisibility(View.GONE);
                // matches() must cover the whole text: letters, apostrophes and hyphens followed
                // by exactly one more character. "hello." passes and loses its dot to become
                // "hello"; "hello" passes unchanged because its last letter fills the final
                // wildcard; "two words" fails because the space comes before more letters.
                if (text.matches("^[a-zA-Z\'-]*.")) {
                    String word = text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
                    mPresenter.getWord(word);
                    mWordCard.onSearch();
                } else {
                    showToast(getString(R.string.headline_wrong_word_hint));
                }

            }

            @Override
            public Player getPlayer() {
                return null;
            }

            @Override
            public Handler getProgressMover() {
                return null;
            }

            @Override
            public void setupProgressCallback(Handler.Callback callback) {
            }

            @Override
            public void showVIPHint() {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // "japanvideos" headlines put the foreign language first, which sets both the change
        // window's type and the switch icon.
        boolean foreignFirst = "japanvideos".equals(mHeadline.type);
        mChangeWindow.setForeignType(foreignFirst)
                .setStuff(true,
                        mPortraitSubtitle.getShowCHN())
                .setActionListener(mActionListener);

        mSubtitleSwitchIv.setImageResource(
                foreignFirst ? R.drawable.headline_ic_switch_ch_jp : R.drawable.headline_ic_switch_en_ch);

        // Posted on the default EventBus every time the view is created.
        EventBus.getDefault().post(new HeadlinePlayEvent());

        // One callback tells the two surfaces apart by their holders. firstReady makes the
        // headline start only on the first creation of the main surface, because playback needs a
        // surface to draw on; the banner start is passed as the success callback.
        SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
            private boolean firstReady = false;
            private boolean surfaceReady = false;
            private boolean adSurfaceReady = false;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view created");
                    surfaceReady = true;
                    if (!firstReady) {
                        firstReady = true;
                        checkThenStartHeadline(mHeadline, mBannerAdManager::start);
                    } else if (mPlayer.isPausing()) {
                        mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                        if (isResumed()) {
                            mPlayer.restart();
                        }
                    }
                } else if (holder == mAdSurfaceView.getHolder()) {
                    Timber.i("ad surface view created");
                    adSurfaceReady = true;
                    // The ad player takes the new surface on every creation; a paused ad restarts
                    // only while the fragment is resumed.
                    mAdPlayer.setSurface(mAdSurfaceView.getHolder().getSurface());
                    if (mAdPlayer.isPausing() && isResumed()) {
                        mAdPlayer.restart();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // When the main surface goes away the player is paused and its surface cleared;
                // state 3 or the next surfaceCreated attaches a surface again. The ad branch only
                // pauses, and the next creation gives the ad player its new surface.
                if (holder == mSurfaceView.getHolder()) {
                    Timber.i("surface view destroyed");
                    surfaceReady = false;
                    if (mPlayer.isInPlayingBackState()) {
                        mPlayer.pause();
                    }
                    mPlayer.setSurface(null);
                } else if (holder == mAdSurfaceView.getHolder()) {
                    Timber.i("ad surface view destroyed");
                    adSurfaceReady = false;
                    if (mAdPlayer.isInPlayingBackState()) {
                        mAdPlayer.pause();
                    }
                }
            }
        };
        // one callback serves both the video surface and the ad surface
        mSurfaceView.getHolder().addCallback(surfaceCallback);
        mAdSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");
    }

    /**
     * A playing main player is paused; one that is already paused, completed or interrupted is
     * left alone; in any other state it is reset. The ad player is paused only through the
     * surfaceDestroyed branch, when its surface goes away.
     */
    @Override
    public void onPause() {
        super.onPause();
        Timber.i("onPause");
        if (mPlayer != null) {
            if (mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            } else if (mPlayer.isPausing() || mPlayer.isCompleted()
                    || mPlayer.isInterrupted()) {
                Timber.i("onPause mPlayer is not playing.");
            } else {
                mPlayer.reset();
            }
        }
    }

    /**
     * Uses the downloaded file when the task is in state 5 and its file still exists, otherwise a
     * remote URL. An empty path shows an error that closes the activity. Otherwise it sets the
     * title, resets both subtitle views, requests the transcript, posts a sticky PlayHeadlineEvent
     * and then plays the video directly or through the ad watcher; successCallback runs after
     * either branch, before playback has actually started.
     */
    private void checkThenStartHeadline(Headline headline, Runnable successCallback) {

        String filePath = null;
        String downloadTag = headline.getDownloadTag();
        DLTaskInfo task = mDLManager.getDLTaskInfo(downloadTag);
        if (task != null && task.state == 5) {
            File downloadFile = task.getDownloadFile();
            if (downloadFile.exists()) {
                filePath = downloadFile.getAbsolutePath();
            } else {
                filePath = buildRemoteUrl(headline);
            }
        } else {
            filePath = buildRemoteUrl(headline);
        }

        Timber.i("play url: %s", filePath);

        if (TextUtils.isEmpty(filePath)) {
            showError("数据有误，请重新加载或者下载该视频。");
        } else {
            mLandscapeTitleTv.setText(headline.title);
            mPortraitSubtitle.reset();
            mLandscapeSubtitle.reset();
            mPresenter.getHeadlineDetail(headline.type, headline.id);
            ContentBus.BUS.postSticky(new PlayHeadlineEvent(headline));
            // An ad runs only when ads are enabled, the user is not VIP, the ad blocker does not
            // block and privacy consent is approved. The watcher keeps the path and plays it after
            // the ad ends or fails.
            if(IHeadlineManager.enableAd 
                    && !IyuUserManager.getInstance().isVip()
                    && !AdBlocker.getInstance().shouldBlockAd() && mPrivacyHelper.getApproved()) {
                mVideoAdStateWatcher.getVideoAd(filePath);
            } else {
                checkIfExternalThenPlay(filePath);
            }
            if (successCallback != null) {
                successCallback.run();
            }
        }

    }

    /**
     * VIP users get a different host prefix. With no video path, "headline" items reuse the sound
     * path, and the whole URL is lowercased with ".mp3" replaced by ".mp4", so a sound ending in
     * Talk.MP3 becomes talk.mp4. "bbcwordvideo" items use the minutes folder plus the id, and
     * every other type uses the voa folder plus the id. A non-empty video path is appended after
     * the prefix and domain as is.
     */
    private String buildRemoteUrl(Headline headline) {
        String videoUrl;
        String prefix = "http://static0.";
        if (IyuUserManager.getInstance().isVip()) {
            prefix = "http://staticvip.";
        }
        if (TextUtils.isEmpty(headline.video)) {
            if ("headline".equals(headline.type)) {
                String soundUrl = "/news/essay/";
                videoUrl = (prefix + CommonVars.domain + soundUrl + headline.sound)
                        .toLowerCase().replace(".mp3", ".mp4");
            } else {
                if ("bbcwordvideo".equals(headline.type)) {
                    videoUrl = prefix + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
                } else {
                    videoUrl = prefix + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
                }
            }
        } else {
            videoUrl = prefix + CommonVars.domain + headline.video;
        }
        return videoUrl;
    }

    /**
     * Paths starting with "http" and paths containing the app's files directory play at once. Any
     * other path first needs WRITE_EXTERNAL_STORAGE through the permissions dispatcher, which
     * calls playLocal when permission is granted or onExternalDenied when it is refused.
     */
    private void checkIfExternalThenPlay(String filePath) {
        if (filePath.startsWith("http")
                || filePath.contains(PathUtil.getFilesDir(getContext()))) {
            mPlayer.startToPlay(filePath);
        } else {
            VideoHeadlineFragmentPermissionsDispatcher.playLocalWithPermissionCheck(this, filePath);
        }
    }

    /**
     * Reached through the dispatcher only once the storage permission is held.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void playLocal(String path) {
        mPlayer.startToPlay(path);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onExternalDenied() {
        showToast("请授予权限后进行播放!");
    }

    /**
     * Saves the watching record as type "0" when the view goes away. If state 5 or 7 has already
     * saved it, record is null and only a log line results.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        checkAndSaveRecord(mHeadline, "0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The handlers are cleared before the players are released, so no queued tick or hide runs
        // against a released player. The watcher stops its countdown and destroys its ad request
        // object before the ad player is released.
        mHider.removeCallbacksAndMessages(null);
        mProgressMover.removeCallbacksAndMessages(null);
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
        // Forwarding is what lets the dispatcher deliver a permission answer to playLocal or
        // onExternalDenied.
        VideoHeadlineFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Landscape: the surface fills the parent, the control bar takes a 16:1 ratio, the title bar
     * follows the control bar's visibility, the subtitle switch is hidden, and the landscape
     * subtitle shows only while the change window reports isShow. Portrait: a 16:9 surface, a 10:1
     * control bar, and the title bar, switch and landscape subtitle all hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenIv.setSelected(true);
            setLandscapeSurfaceContainer();
            setControlPart(true);
            int visibility = mVideoControlContainer.getVisibility();
            if (mLandscapeTitleContainer.getVisibility() != visibility) {
                mLandscapeTitleContainer.setVisibility(visibility);
            }
            if (mSubtitleSwitchIv.getVisibility() != visibility) {
                mSubtitleSwitchIv.setVisibility(visibility);
            }
            mSubtitleSwitchIv.setVisibility(View.GONE);
            mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mScreenIv.setSelected(false);
            setPortraitSurfaceContainer();
            setControlPart(false);

            if (mLandscapeTitleContainer.getVisibility() != View.GONE) {
                mLandscapeTitleContainer.setVisibility(View.GONE);
            }
            if (mSubtitleSwitchIv.getVisibility() != View.GONE) {
                mSubtitleSwitchIv.setVisibility(View.GONE);
            }
            if (mLandscapeSubtitle.getVisibility() != View.GONE) {
                mLandscapeSubtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "H" makes the height follow the width. In landscape "H, 16:1" turns a 1920 px width into a
     * 120 px height; in portrait "H, 10:1" turns 1080 px into 108 px. The control bar and the
     * landscape title bar always share the same ratio.
     */
    private void setControlPart(boolean isLandscape) {
        String dimensionRatio = "H, " + (isLandscape ? 16 : 10) + ":1";
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) mVideoControlContainer.getLayoutParams();
        lp1.dimensionRatio = dimensionRatio;
        mVideoControlContainer.setLayoutParams(lp1);

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) mLandscapeTitleContainer.getLayoutParams();
        lp2.dimensionRatio = dimensionRatio;
        mLandscapeTitleContainer.setLayoutParams(lp2);
    }

    /**
     * A height of 0 lets the 16:9 ratio set it: 1080 px wide gives about 607 px tall, pinned to
     * the top of the parent.
     */
    private void setPortraitSurfaceContainer() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = 0;
        params.dimensionRatio = "H, 16:9";
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        mSurfaceContainer.setLayoutParams(params);
    }

    /**
     * With both sizes MATCH_PARENT the container fills the screen, and ConstraintLayout does not
     * apply the earlier dimension ratio to sizes that are not match-constraint.
     */
    private void setLandscapeSurfaceContainer() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSurfaceContainer.getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mSurfaceContainer.setLayoutParams(params);
    }

    /**
     * True only when a favorites entry for this headline, user and type exists with flag "1"; it
     * picks the collect icon when the menu is built.
     */
    private boolean isCollect() {
        int userid = IyuUserManager.getInstance().getUserId();
        BasicFavorPart part = BasicFavorDBManager.getInstance().queryBasicHDsFavorPart(mHeadline.id, String.valueOf(userid), mHeadline.type);
        return part != null && part.getFlag().equals("1");
    }

    /**
     * Toggles the favorite. With no entry, or a flag other than "1", it saves a fresh entry built
     * from the headline with the current time; otherwise it sets flag and synflg to "0" and
     * updates the entry. Each branch shows a toast, and callers check sign-in first.
     */
    private void collect() {
        int userid = IyuUserManager.getInstance().getUserId();
        BasicFavorPart part = BasicFavorDBManager.getInstance().queryBasicHDsFavorPart(mHeadline.id, String.valueOf(userid), mHeadline.type);
        if (part == null || !part.getFlag().equals("1")) {
            BasicFavorPart part1 = HeadlineTransformUtils.toFavorPart(mHeadline, String.valueOf(userid), "0",
                    "headline_library", "1", Constant.SDF.format(new Date()));
            BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(part1);
            Toast.makeText(getContext(), R.string.headline_collect_finished, Toast.LENGTH_SHORT).show();
        } else {
            part.setFlag("0");
            part.setSynflg("0");
            BasicFavorDBManager.getInstance().updateBasicHDsFavorPart(part);
            Toast.makeText(getContext(), R.string.headline_collect_cancelled, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isLandScape() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The menu is rebuilt on every tap, so the collect icon reflects the favorite state at that
     * moment.
     */
    @Override
    void clickMoreFunc(View moreIv) {
        menu = buildMenu();
        menu.show(moreIv);
    }

    /**
     * Comment, language switch, collect, PDF, circle and evaluate always appear; share and app
     * store appear only when their IHeadlineManager flags are on. The share page address is built
     * once per menu from the domain, the id and the type.
     */
    private PopMenu buildMenu() {
        List<ActionItem> actionItems = new ArrayList<>(7);
        ActionItem actionItem;
        actionItem = new ActionItem(getContext(),
                getString(R.string.headline_menu_comment), R.drawable.headline_ic_comment);
        actionItem.id = R.id.headline_func_comment;
        actionItems.add(actionItem);

        if (IHeadlineManager.enableShare) {
            actionItem = new ActionItem(getContext(),
                    getString(R.string.headline_menu_share), R.drawable.headline_ic_share);
            actionItem.id = R.id.headline_func_share;
            actionItems.add(actionItem);
        }


        actionItem = new ActionItem(getContext(),
                getString(R.string.headline_menu_ch_en), R.drawable.headline_ic_switch_en_ch);
        actionItem.id = R.id.headline_func_switch;
        actionItems.add(actionItem);

        if (isCollect()) {
            actionItem = new ActionItem(getContext(),
                    getString(R.string.headline_menu_collect), R.drawable.headline_ic_collected);
            actionItem.id = R.id.headline_func_collect;
            actionItems.add(actionItem);
        } else {
            actionItem = new ActionItem(getContext(),
                    getString(R.string.headline_menu_collect), R.drawable.headline_ic_collect);
            actionItem.id = R.id.headline_func_collect;
            actionItems.add(actionItem);
        }

        actionItem = new ActionItem(getContext(), getString(R.string.headline_menu_pdf), R.drawable.headline_ic_pdf);
        actionItem.id = R.id.headline_func_pdf;
        actionItems.add(actionItem);

        if (IHeadlineManager.enableGoStore) {
            actionItem = new ActionItem(getContext(),
                    getString(R.string.headline_menu_app_download), R.drawable.headline_ic_download_app);
            actionItem.id = R.id.headline_func_store;
            actionItems.add(actionItem);
        }

        actionItem = new ActionItem(getContext(), getString(R.string.headline_menu_circle), R.drawable.headline_ic_iyucircle);
        actionItem.id = R.id.headline_func_iyucircle;
        actionItems.add(actionItem);
        actionItem = new ActionItem(getContext(), getString(R.string.headline_evaluate), R.drawable.headline_ic_evaluate);
        actionItem.id = R.id.headline_func_evaluate;
        actionItems.add(actionItem);

        String url = "http://m." + CommonVars.domain + "/news.html?id=" + mHeadline.id + "&type=" + mHeadline.type;

        menu = new PopMenu(getContext(), actionItems);
        menu.setItemClickListener(new PopMenu.PopMenuOnItemClickListener() {
            @Override
            public void setItemOnclick(ActionItem item, int position) {
                // Comment, collect, PDF, circle and evaluate need a signed-in user; otherwise a
                // toast and a RequestLoginEvent ask for sign-in. Share opens only after the
                // privacy check passes, the switch toggles the transcript mode, and the store item
                // opens the store for the headline type.
                if (item.id == R.id.headline_func_comment) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(CommentActivity.buildIntent(getContext(), mHeadline.type, mHeadline.id));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.id == R.id.headline_func_share) {
                    PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            ShareListener shareListener = new ShareListener() {
                                @Override
                                public void onComplete(String platform, HashMap<String, Object> hashMap) {
                                    // Credit is requested only for a signed-in user after a
                                    // completed share; the platform name is mapped to a site id,
                                    // and the headline id goes through Integer.parseInt, so a
                                    // non-numeric id throws NumberFormatException.
                                    if(IyuUserManager.getInstance().checkUserLogin()) {
                                        int siteRid = Util.getPlatformSRId(platform); 
                                        mPresenter.addCredit(siteRid, IyuUserManager.getInstance().getUserId(),
                                                Integer.parseInt(mHeadline.id));
                                    }
                                }

                                @Override
                                public void onError(String platform, Throwable throwable, HashMap<String, Object> hashMap) {
                                    Timber.e("share onError, platform: %s", platform);
                                    Timber.e(throwable);
                                }

                                @Override
                                public void onCancel(String platform, HashMap<String, Object> hashMap) {
                                    Timber.d("share onCancel, platform: %s", platform);
                                }
                            };
                            Util.showShare(getContext(), mHeadline.titleCn, mHeadline.title, url, mHeadline.getPic(),
                                    shareListener);
                        }
                    });
                } else if (item.id == R.id.headline_func_switch) {
                    mAdapter.toggleMode();
                } else if (item.id == R.id.headline_func_collect) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        collect();
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.id == R.id.headline_func_pdf) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        PDFDialogs.showGetPDFDialog(getContext(), mHeadline, mPresenter);
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.id == R.id.headline_func_store) {
                    Util.goAppStore(mHeadline.type, getContext());
                } else if (item.id == R.id.headline_func_iyucircle) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(ShareCircleActivity.buildIntent(getContext(), mHeadline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (item.id == R.id.headline_func_evaluate) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(VideoContentActivityNew.buildIntent(getContext(), mHeadline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                }
            }
        });

        return menu;
    }


    /**
     * Passes the window's current show state and the portrait view's Chinese flag, then opens the
     * window at the left of the video; the chosen mode comes back through mActionListener.
     */
    private void clickSwitch(View view) {
        boolean useZh = mChangeWindow.isShow();
        mChangeWindow.setStuff(useZh, mPortraitSubtitle.getShowCHN());
        mChangeWindow.showAtLocation(mSurfaceContainer, Gravity.LEFT, 0, 0);
    }

    private void clickBack(View view) {
        if (getActivity() == null && !isLandScape()) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * In landscape a back press is sent to the activity; in portrait landscape orientation is
     * requested. Nothing happens when the fragment is not attached.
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

    private void clickToggle(View view) {
        mPlayer.toggle();
    }

    /**
     * Nothing happens unless the user is signed in and credit or reward is positive. Both
     * positive: credit and money are added and an alert shows; reward only: money and an alert;
     * credit only: credit and a toast. For example, credit 5 with reward 0 shows a five-credit
     * toast. The local user is saved through updateUser with false.
     */
    @Override
    public void onStudyRecordUploaded(StudyGain gain) {
        if ((gain.credit > 0 || gain.reward > 0) && IyuUserManager.getInstance().checkUserLogin()) {
            if (gain.credit > 0 && gain.reward > 0) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                user.credit += gain.credit;
                user.money += gain.reward;
                showAlert(getString(R.string.headline_congratulate),
                        getString(R.string.headline_increase_money_hint, gain.getMoney()));
                IyuUserManager.getInstance().updateUser(user, false);
            } else if (gain.reward > 0) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                user.money += gain.reward;
                showAlert(getString(R.string.headline_congratulate),
                        getString(R.string.headline_increase_money_hint, gain.getMoney()));
                IyuUserManager.getInstance().updateUser(user, false);
            } else if (gain.credit > 0) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                user.credit += gain.credit;
                showToast(getString(R.string.headline_increase_credit_hint, gain.credit));
                IyuUserManager.getInstance().updateUser(user, false);
            }
        }
    }

    /**
     * Only logs; like counts are not shown anywhere on this screen.
     */
    @Override
    public void onLikeInfoUpdated(Headline headline, String myAgree, String total) {
        Timber.i("current headline: %s, like info update headline: %s myagree: %s, total: %s",
                mHeadline.id, headline.id, myAgree, total);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .create().show();
    }

    /**
     * Called by the presenter around its requests.
     */
    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    /**
     * One detail list feeds the transcript and both subtitle views. Mode 2 is used when the
     * portrait view shows Chinese and 0 otherwise, the same two values that onModeChange applies.
     */
    @Override
    public void onDetailsLoaded(List<HeadlineDetail> details) {
        mAdapter.setData(details);
        List<ChForeignSubtitle> subtitles = Util.transform(details, mPortraitSubtitle.getShowCHN() ? 2 : 0);
        mPortraitSubtitle.setSubtitles(subtitles);
        mPortraitSubtitle.updateContentViews();
        mLandscapeSubtitle.setSubtitles(subtitles);
        mLandscapeSubtitle.updateContentViews();
    }

    /**
     * The toast needs both amounts to be positive, but the stored credit is set to totalCredit in
     * every case.
     */
    @Override
    public void onAddCreditFinish(int addCredit, int totalCredit) {
        if (addCredit > 0 && totalCredit > 0) {
            showToast(getString(R.string.headline_add_credit_hint, addCredit, totalCredit));
        }
        IyuUserManager.getInstance().updateUserCredit(totalCredit);
    }

    @Override
    public void onLoadBannerFailed() {
        mBannerAdManager.onLoadBannerFailed();
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo adInfo) {
        mBannerAdManager.onBannerAdInfoLoaded(adInfo);
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String message) {
        PDFDialogs.showDownloadPDFDialog(getContext(), headline, message);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int position, Headline
            headline, int price) {
        PDFDialogs.showDeductCreditDialog(getContext(), headline, price, mPresenter);
    }

    /**
     * The stored credit is updated first, then the PDF info is requested; its answer arrives
     * through onPDFPathLoaded.
     */
    @Override
    public void onDeductCreditFinished(Headline headline, int position, int price, int currentCredit) {
        IyuUserManager.getInstance().updateUserCredit(currentCredit);
        mPresenter.getPDFInfo(headline, position);
    }

    @Override
    public void onWordFound(Word word) {
        mWordCard.onWordQueryResult(word);
    }

    @Override
    public void hideWordCard() {
        mWordCard.animateHide();
    }

    /**
     * onModeChange shows the landscape subtitle and applies 2 for true and 0 for false to both
     * subtitle views; onClose hides only the landscape view.
     */
    private ChangeSubtitleWindow.ActionListener mActionListener = new ChangeSubtitleWindow.ActionListener() {
        @Override
        public void onModeChange(boolean landscape) {
            mLandscapeSubtitle.setVisibility(View.VISIBLE);
            int mode = landscape ? 2 : 0;
            mLandscapeSubtitle.setSubtitleMode(mode);
            mPortraitSubtitle.setSubtitleMode(mode);
        }

        @Override
        public void onClose() {
            mLandscapeSubtitle.setVisibility(View.GONE);
        }
    };


    /**
     * Seconds to mm:ss with no hour field: 125 gives "02:05", and 3725 gives "62:05".
     */
    private String formatTime(int second) {
        int minute = second / 60;
        second = second % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Dismissing the dialog, by its button or any other way, finishes the activity. No dialog
     * shows when the activity is missing or already destroyed.
     */
    private void showError(String message) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * In landscape the title bar is shown too; in portrait only the toggle and the control bar are
     * shown.
     */
    private void showControlPart() {
        if (isLandScape()) {
            mLandscapeTitleContainer.setVisibility(View.VISIBLE);
            mToggleIv.setVisibility(View.VISIBLE);
            mVideoControlContainer.setVisibility(View.VISIBLE);
        } else {
            mToggleIv.setVisibility(View.VISIBLE);
            mVideoControlContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In landscape the control bar and toggle are hidden; in portrait the title bar is hidden as
     * well.
     */
    private void hideControlPart() {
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
     * Sums wordCount over the paragraphs before the current one: with current 3 and counts 10, 12
     * and 8 the result is 30. The subtitle list must hold at least current entries.
     */
    private int getWordCounts() {
        int current = mPortraitSubtitle.getCurrentParagraph();
        int word = 0;
        for (int i = 0; i < current; i++) {
            ChForeignSubtitle subtitle = mPortraitSubtitle.getSubtitles().get(i);
            word += subtitle.wordCount;
        }
        return word;
    }

    /**
     * Each message reads the position, updates the seek bar, the time label and both subtitle
     * views, then queues the next tick 500 ms later. It repeats until removeMessages(0) in states
     * -1, 5 and 7 or in onDestroy. A position of 65400 ms shows "01:05".
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int currentPosition = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(currentPosition);
            mCurrentTimeTv.setText(formatTime(currentPosition / 1000));
            mLandscapeSubtitle.syncProgress(currentPosition);
            mPortraitSubtitle.syncProgress(currentPosition);
            mProgressMover.sendEmptyMessageDelayed(0, 500L);

            return true;
        }
    });

    /**
     * Drives the UI from the main player's numeric states: -1 shows an error, 0 clears, 3 sizes, 4
     * starts the ticker and a record, 5 and 7 stop the ticker and save the record; any other state
     * is ignored.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case -1:
                    // playback error
                    mProgressMover.removeMessages(0);
                    showError("播放时出现错误!");
                    break;
                // Clears the seek bar and both time labels to zero.
                case 0:
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                // The seek bar is measured in milliseconds, matching the seekTo and
                // getCurrentPosition values. The surface is attached again here, and the view is
                // resized only when a video format is available.
                case 3:
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime(duration / 1000));

                    mPlayer.setSurface(mSurfaceView.getHolder().getSurface());
                    // No format when no video track can be shown (no decoder for it): the clock still runs.
                    Format videoFormat = mPlayer.getMediaPlayer().getVideoFormat();
                    if (videoFormat != null) {
                        mSurfaceView.setVideoSize(videoFormat.width, videoFormat.height);
                    }
                    break;
                // Starts the ticker, schedules the controls to hide after 3 s and opens a new
                // watching record, so each playing stretch between pauses becomes its own record.
                case 4:
                    mProgressMover.sendEmptyMessage(0);
                    mHider.postDelayed(() -> hideControlPart(), 3000L);
                    mToggleIv.setSelected(true);
                    record = Util.initialize(mHeadline.id);
                    break;
                // Stops the ticker and any pending hide, then saves the record as type "0".
                case 5:
                    mProgressMover.removeMessages(0);
                    mHider.removeCallbacksAndMessages(null);
                    mToggleIv.setSelected(false);
                    checkAndSaveRecord(mHeadline, "0");
                    break;
                // Stops the ticker and saves the record as type "1"; a pending hide is left to
                // run.
                case 7:
                    mProgressMover.removeMessages(0);
                    mToggleIv.setSelected(false);
                    checkAndSaveRecord(mHeadline, "1");
                    break;
            }
        }
    };

    /**
     * With a record and a signed-in user, it fills the record with the words read so far, the
     * current paragraph and the subtitle count, saves it locally and uploads it; with no signed-in
     * user the record is dropped. In both cases record is cleared, so later calls only log.
     * Example: paragraph 3 of 20 with 30 words before it gives word 30, index 3 and length 20.
     */
    private void checkAndSaveRecord(Headline headline, String type) {
        if (record != null) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int word = getWordCounts();
                int index = mPortraitSubtitle.getCurrentParagraph();
                int length = mPortraitSubtitle.getSubtitles().size();
                Timber.i("when save record current: %s total: %s", index, length);
                StudyRecord studyRecord = Util.accomplishType(record,mHeadline.type, type,1,word,IyuUserManager.getInstance().getUserId(),index,length);
                mPresenter.saveStudyRecord(studyRecord);
                mPresenter.uploadStudyRecord(studyRecord, mDeviceId, headline.type);
            } else {
                Timber.i("when try to save record but no user sign in.");
            }
            record = null;
        } else {
            Timber.i("when try to save but no record exists.");
        }
    }

    /**
     * Converts a buffer percent into seek-bar units: 40% with a 200000 ms max gives 80000. Before
     * state 3 the max is 0, so the result stays 0.
     */
    private void onBufferingUpdate(int percent) {
        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
    }

    /**
     * videoAdOn is true from getVideoAd until recoverPlay, and the gesture listener reads it to
     * ignore gestures during an ad. waitPlayUrl holds the headline path to play afterwards.
     */
    private class VideoAdStateWatcher implements OnStateChangeListener, YouDaoNative.YouDaoNativeNetworkListener {
        private boolean videoAdOn = false;
        private String waitPlayUrl;
        private YouDaoNative youDaoNative;
        private int countDown;
        /**
         * Ticks once a second. While countDown is still positive it shows the remaining count; at
         * 0 it stops a playing ad. Starting from 9 it shows 8 down to 1 and stops the ad on the
         * ninth tick.
         */
        private final Handler mDownCounter = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                countDown--;
                if (countDown > 0) {
                    mADHintTv.setText(countDown + " | 开通vip可关闭广告");
                    mDownCounter.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    if (mAdPlayer.isInPlayingBackState()) {
                        mAdPlayer.stopPlay();
                    }
                }
                return true;
            }
        });

        /**
         * State 3 sizes the ad view and sets the count to 9; 4 shows the hint and starts ticking,
         * so a resume after 5 continues from the remaining count; 5 stops the ticks; 6, 7 and -1
         * hand over to the headline through recoverPlay.
         */
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case 3:
                    mAdSurfaceView.setVideoSize(mAdPlayer.getMediaPlayer().getVideoWidth(),
                            mAdPlayer.getMediaPlayer().getVideoHeight());
                    countDown = 9;
                    break;
                case 4:
                    mADHintTv.setVisibility(View.VISIBLE);
                    mADHintTv.setText(countDown + " | 开通vip可关闭广告");
                    mDownCounter.sendEmptyMessageDelayed(0, 1000L);
                    break;
                case 5:
                    mDownCounter.removeCallbacksAndMessages(null);
                    break;
                case 6:
                case 7:
                case -1:
                    recoverPlay();
                    break;
            }
        }

        public VideoAdStateWatcher() {
        }

        /**
         * Hides the headline surface, the controls and the landscape subtitle, shows the ad
         * surface, and requests an ad through one native object that is created once and reused.
         * The event tells ContentBus listeners that an ad is on.
         */
        public void getVideoAd(String url) {
            videoAdOn = true;
            waitPlayUrl = url;
            // immediately hide the original player
            mSurfaceView.setVisibility(View.GONE);
            hideControlPart();
            if (mLandscapeSubtitle.getVisibility() != View.GONE) {
                mLandscapeSubtitle.setVisibility(View.GONE);
            }
            mAdSurfaceView.setVisibility(View.VISIBLE);
            // request video ad url
            if (youDaoNative == null) {
                youDaoNative = new YouDaoNative(getContext(),
                        IHeadlineManager.youdaoNativeVideoID,
                        this);
            }
            youDaoNative.makeRequest(new RequestParameters.RequestParametersBuilder().build());
            ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }

        /**
         * Stops the countdown and destroys the native ad object, if one was ever created.
         */
        public void destroy() {
            mDownCounter.removeCallbacksAndMessages(null);
            if (youDaoNative != null) {
                youDaoNative.destroy();
            }
        }

        /**
         * A response with no video ad or an empty URL takes the failure path. Otherwise taps on
         * the video area go to the ad, an impression is recorded, and the ad URL is played; an
         * exception from starting playback also takes the failure path.
         */
        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            Timber.i("youdao video NativeResponse: %s", nativeResponse);
            if (nativeResponse.getVideoAd() == null
                    || TextUtils.isEmpty(nativeResponse.getVideoAd().getVideoUrl())) {
                onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                return;
            }
            mSurfaceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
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
                this.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            }
        }

        /**
         * Every failure resumes the headline, so a missing ad never blocks playback.
         */
        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Timber.e("youdao video onNativeFail! errorCode : %s, %s",
                    nativeErrorCode.toString(), nativeErrorCode.getCode());
            recoverPlay();
        }

        /**
         * Restores the headline surface and the landscape subtitle by the change window's state,
         * stops the countdown, drops the ad tap handler, reinstalls the gesture listener and plays
         * waitPlayUrl. The closing event reports that the ad is off.
         */
        private void recoverPlay() {
            videoAdOn = false;
            mADHintTv.setVisibility(View.GONE);
            mAdSurfaceView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
            if (isLandScape()) {
                mLandscapeSubtitle.setVisibility(mChangeWindow.isShow() ? View.VISIBLE : View.GONE);
            }
            mDownCounter.removeCallbacksAndMessages(null);
            mSurfaceContainer.setOnClickListener(null);
            mSurfaceContainer.setOnTouchListener(mGestureTouchListener);
            checkIfExternalThenPlay(waitPlayUrl);
            ContentBus.BUS.post(new HeadlineVideoAdEvent(videoAdOn));
        }
    }


    /**
     * Turns touches on the video area into seek, volume and brightness changes in landscape, plus
     * tap and double-tap handling. The mode is chosen on the first scroll of a gesture and reset
     * on ACTION_UP.
     */
    private class GestureTouchListener implements View.OnTouchListener {

        private static final int GESTURE_MODIFY_NONE = 0;
        private static final int GESTURE_MODIFY_PROGRESS = 1;
        private static final int GESTURE_MODIFY_VOLUME = 2;
        private static final int GESTURE_MODIFY_BRIGHT = 3;
        /**
         * Thresholds in pixels of movement per scroll event: smaller moves change nothing.
         */
        private static final float STEP_PROGRESS = 5f;
        private static final float STEP_VOLUME = 10f;
        private int mGestureFlag = GESTURE_MODIFY_NONE;
        private int mViewHeight, mViewWidth;
        private boolean firstScroll = false;

        private GestureDetector mGestureDetector;

        private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {


            // firstScroll makes the next scroll choose the mode. Returning true lets the detector,
            // and so this listener, receive the rest of the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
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

                // Scrolling does nothing in portrait, during an ad, or before onTouch has recorded
                // a non-zero view size.
                if (!isLandScape() || mVideoAdStateWatcher.videoAdOn) {
                    return false;
                }
                if (mViewWidth <= 0 || mViewHeight <= 0) {
                    return false;
                }
                float oldX = e1.getX();
                float oldY = e1.getY();
                // Only the first scroll picks the mode: a mostly horizontal move means progress; a
                // vertical move starting right of 3/5 of the width means volume, left of 2/5 means
                // brightness. On a 1000 px view x 700 is volume, x 300 is brightness, and x 500
                // leaves the mode as it was.
                if (firstScroll) {
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mProgressContainer.setVisibility(View.VISIBLE);
                        mVolumeContainer.setVisibility(View.GONE);
                        mBrightnessContainer.setVisibility(View.GONE);
                        mGestureFlag = GESTURE_MODIFY_PROGRESS;
                    } else {
                        if (oldX > mViewWidth * 3.0 / 5) {
                            mVolumeContainer.setVisibility(View.VISIBLE);
                            mBrightnessContainer.setVisibility(View.GONE);
                            mProgressContainer.setVisibility(View.GONE);
                            mGestureFlag = GESTURE_MODIFY_VOLUME;
                        } else if (oldX < mViewWidth * 2.0 / 5) {
                            mVolumeContainer.setVisibility(View.GONE);
                            mBrightnessContainer.setVisibility(View.VISIBLE);
                            mProgressContainer.setVisibility(View.GONE);
                            mGestureFlag = GESTURE_MODIFY_BRIGHT;
                        }
                    }
                }

                switch (mGestureFlag) {
                    case GESTURE_MODIFY_PROGRESS:
                        // distanceX is the previous x minus the current x, so a positive value
                        // means the finger moved left: rewind 500 ms, or to 0 within the first 600
                        // ms. A negative value moves forward 500 ms, at most to total minus 600.
                        // Current 400 rewinds to 0; current 3000 of 10000 moves forward to 3500.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            int current = mPlayer.getCurrentPosition();
                            int total = mPlayer.getDuration();
                            if (distanceX >= STEP_PROGRESS) {
                                mProgressIv.setImageResource(R.drawable.headline_ic_rewind);
                                if (current > 600) {
                                    current = current - 500;
                                } else {
                                    current = 0;
                                }
                            } else if (distanceX <= -STEP_PROGRESS) {
                                mProgressIv.setImageResource(R.drawable.headline_ic_forward);
                                if (current < total - 600) {
                                    current = current + 500;
                                } else {
                                    current = total - 600;
                                }
                            }
                            if (current < 0) {
                                current = 0;
                            }
                            mProgressTv.setText(formatTime(current / 1000) + "/"
                                    + formatTime(total / 1000));
                            mPlayer.seekTo(current);
                        }
                        break;
                    // A positive distanceY means the finger moved up, which raises the volume one
                    // step; a move down lowers it. Each event needs at least 10 px. The label
                    // shows the share of the maximum, so 7 of 15 reads 46%, and the volume is set
                    // with no flags.
                    case GESTURE_MODIFY_VOLUME:
                        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        if (Math.abs(distanceY) > Math.abs(distanceX)) {
                            if (distanceY >= STEP_VOLUME) {
                                if (currentVolume < maxVolume) {
                                    currentVolume++;
                                }
                                mVolumeIv.setImageResource(R.drawable.headline_ic_voice);
                            } else if (distanceY <= -STEP_VOLUME) {
                                if (currentVolume > 0) {
                                    currentVolume--;

                                    if (currentVolume == 0) {
                                        mVolumeIv.setImageResource(R.drawable.headline_ic_no_voice);
                                    }

                                }
                            }
                            int percentage = (currentVolume * 100) / maxVolume;
                            mVolumeTv.setText(percentage + "%");
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                        }
                        break;
                    // A window brightness below 0.01, including the negative value that means no
                    // override, counts as 0.01. The gesture's vertical offset divided by the view
                    // height is added, then clamped to 0.01..1. A 200 px rise on a 1000 px view
                    // takes 0.5 to 0.7 and shows 70%.
                    case GESTURE_MODIFY_BRIGHT:
                        int newY = (int) e2.getRawY();

                        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                        float currentBrightness = attributes.screenBrightness;
                        if (currentBrightness < 0.01f) {
                            currentBrightness = 0.01f;
                        }
                        attributes.screenBrightness = currentBrightness + (oldY - newY) / mViewHeight;
                        if (attributes.screenBrightness > 1.0f) {
                            attributes.screenBrightness = 1.0f;
                        } else if (attributes.screenBrightness < 0.01f) {
                            attributes.screenBrightness = 0.01f;
                        }
                        getActivity().getWindow().setAttributes(attributes);
                        int percentage = (int) (100 * attributes.screenBrightness);
                        mBrightnessTv.setText(percentage + "%");

                        break;
                    case GESTURE_MODIFY_NONE:
                    default:
                        break;
                }
                // After the first scroll the mode stays fixed for the rest of the gesture.
                // Returning false leaves the event unconsumed by this listener.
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
         * A confirmed single tap shows the controls and hides them again 3 s later; a double tap
         * toggles playback. During an ad both are ignored but still consumed.
         */
        private GestureDetector.OnDoubleTapListener mDoubleTapListener =
                new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (!mVideoAdStateWatcher.videoAdOn) {
                            showControlPart();
                            mHider.postDelayed(() -> hideControlPart(), 3000L);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (!mVideoAdStateWatcher.videoAdOn) {
                            mPlayer.toggle();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                };

        /**
         * Long press is turned off, so holding a finger still never interrupts a scroll gesture.
         */
        public GestureTouchListener(Context context) {
            this.mGestureDetector = new GestureDetector(context, mGestureListener);
            mGestureDetector.setOnDoubleTapListener(mDoubleTapListener);
            mGestureDetector.setIsLongpressEnabled(false);
        }

        /**
         * The view size is cached because the scroll thresholds and the brightness step need it.
         * ACTION_UP ends the gesture: the mode resets and every feedback panel hides.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getWidth() != mViewWidth || v.getHeight() != mViewHeight) {
                mViewWidth = v.getWidth();
                mViewHeight = v.getHeight();
                Timber.i("onTouch, touched view width: %s, height: %s", v.getWidth(), v.getHeight());
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGestureFlag = GESTURE_MODIFY_NONE;
                mVolumeContainer.setVisibility(View.GONE);
                mBrightnessContainer.setVisibility(View.GONE);
                mProgressContainer.setVisibility(View.GONE);
            }
            return mGestureDetector.onTouchEvent(event);
        }
    }

    /** Another library's player started: this screen's playing players pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPlayEvent event) {
        onPlayElsewhere();
    }

    /**
     * Takes the same pause path as ImoocPlayEvent, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomePauseEvent event) {
        onPlayElsewhere();
    }

    /**
     * Only players that are currently playing are paused; paused, idle or released players are
     * left untouched, and nothing resumes them here.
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
