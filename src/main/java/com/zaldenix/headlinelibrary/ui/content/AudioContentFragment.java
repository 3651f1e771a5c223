/*
 * Plays one audio headline from a list of headlines, with subtitles kept in step with playback,
 * word lookup, a more-functions dialog (like, collect, share, download, PDF and others) and study
 * records that are saved and uploaded. The arguments from buildArguments give the list and a start
 * index. onViewCreated resets the download manager for that headline and calls
 * checkThenStartHeadline, which picks a downloaded file or the online URL, asks the presenter for
 * like info and subtitles, and starts the player. Player state changes drive a 500 ms progress
 * loop and the toggle icon. They also open a study record when playback starts, save it on pause
 * or completion, and on completion let playNextAudio move headlinePosition according to the list
 * play mode. Presenter results arrive through the AVMvpView callbacks, and nearly every callback
 * reads the current headline through headlines and headlinePosition.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.AbstractPlayer;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import timber.log.Timber;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;

public class AudioContentFragment extends Fragment implements AVMvpView {
    TextView mTotalTimeTv;
    TextView mCurrentTimeTv;
    SeekBar mSeekBar;
    ImageView mToggleIv;
    SubtitleView mSubtitleView;
    WordCard mWordCard;
    LinearLayout mContainer;
    /**
     * The study record for the current play span. It is created when the player reports state 4
     * and handed on and cleared by checkAndSaveRecord; null means there is nothing to save.
     */
    StudyRecord record;

    /**
     * This initializer runs when the fragment is constructed, and onCreate then replaces it with
     * the value from Util.getDeviceId, which is what gets uploaded with study records.
     */
    private String mDeviceId = Build.SERIAL;

    private MoreFuncDialog mMoreFuncDialog;
    AVPresenter<AVMvpView> mPresenter;
    private Player mPlayer;
    /**
     * A second player handed to the word card, so pronouncing a word does not move the main
     * playback; onPause and onPlayElsewhere pause it along with the main player.
     */
    private Player mCardPlayer;
    private HLDBManager mDBManager;
    private WaitDialog mWaitDialog;
    private BannerAdManager mBannerAdManager;

    /**
     * Replaced on every headline start, seeded with the locally stored agree flag, then updated by
     * onLikeInfoUpdated; the like item and isLike both read it.
     */
    private LikeInfo likeInfo;
    private ArrayList<Headline> headlines;
    /**
     * Index into headlines of the headline now shown; playNextAudio advances it, and the download
     * delegate and the state listener read the current headline through it.
     */
    private int headlinePosition;
    HeadlineDownloadManager mHDM;
    /**
     * Set through the download delegate's setDownloadBtn; while it is false, clicks on the
     * download item are ignored.
     */
    boolean downloadBtnEnable;
    /**
     * Each message reads the player position in milliseconds, moves the seek bar, time label and
     * subtitles, and reposts itself after 500 ms. One message therefore keeps a loop running until
     * removeMessages(0) in the state listener or removeCallbacksAndMessages in onDestroy stops it.
     * Example: position 75300 ms becomes 75 s and shows as "01:15".
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int currPos = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(currPos);
            mCurrentTimeTv.setText(formatTime(currPos / 1000));
            mSubtitleView.syncProgress(currPos);
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });


    /**
     * Takes the bundle from buildArguments; onViewCreated throws if the fragment has no arguments.
     */
    public static AudioContentFragment newInstance(Bundle args) {
        AudioContentFragment fragment = new AudioContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps a single headline as a one-item list with start position 0.
     */
    public static Bundle buildArguments(Headline headline) {
        ArrayList<Headline> headlines = new ArrayList<>();
        headlines.add(headline);
        return buildArguments(headlines, 0);
    }

    /**
     * The keys "headline" and "position" are read back in onViewCreated, and position must be a
     * valid index into the list, or the later get call throws.
     */
    public static Bundle buildArguments(ArrayList<Headline> headlines, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("headline", headlines);
        bundle.putInt("position", position);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDBManager = HLDBManager.getInstance();
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        // Both players exist before the view does; the main player only gets its state listener in
        // onViewCreated, before anything is played.
        mPlayer = new Player();
        mCardPlayer = new Player();
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.headline_loading));
        // The action delegate reads headlines at click time, so it does not matter that the list
        // is still unset here.
        mMoreFuncDialog = new MoreFuncDialog(getContext(), buildActionDelegate());
        mPresenter = new AVPresenter<>();
        mPresenter.attachView(this);
        // The banner manager asks the presenter for ad info for the current user id; the answer
        // comes back through onBannerAdInfoLoaded or onLoadBannerFailed, which forward to it.
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return AudioContentFragment.this.getContext();
            }

            @Override
            public LinearLayout getContainer() {
                return mContainer;
            }

            @Override
            public void getBannerAdInfo() {
                mPresenter.getBannerAdInfo(IyuUserManager.getInstance().getUserId());
            }
        });
        downloadBtnEnable = true;
        // mHDDelegate is a field initializer, so it already exists by onCreate even though it is
        // declared further down.
        mHDM = new HeadlineDownloadManager(mHDDelegate);

        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.headline_fragment_audio_content, container, false);
        mSeekBar = root.findViewById(R.id.seekbar_headlines_player);
        mCurrentTimeTv = root.findViewById(R.id.tv_current_time);
        mTotalTimeTv = root.findViewById(R.id.tv_total_time);
        mToggleIv = root.findViewById(R.id.media_play);
        mSubtitleView = root.findViewById(R.id.subtitle);
        mWordCard = root.findViewById(R.id.word);
        mContainer = root.findViewById(R.id.linear_container);

        // Previous and next step through subtitle paragraphs of the current headline, not through
        // the headline list.
        root.findViewById(R.id.former_button).setOnClickListener(this::clickPrevious);
        root.findViewById(R.id.iv_more_function).setOnClickListener(this::clickMoreFunc);
        root.findViewById(R.id.next_button).setOnClickListener(this::clickNext);
        mToggleIv.setOnClickListener(this::clickToggle);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The word card plays through mCardPlayer. Collecting a word needs a signed-in user;
        // otherwise a toast is shown and a RequestLoginEvent is posted so a listener elsewhere can
        // start sign-in.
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
        mSubtitleView.setOnSelectListener(mSubtitleSelectListener);

        // The listener is attached before checkThenStartHeadline starts playback further down, so
        // the first state changes are seen as well.
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        // Only drags by the user seek. Progress set by the progress loop arrives with fromUser
        // false, so it never feeds back into seekTo.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        EventBus.getDefault().post(new HeadlinePlayEvent());

        Bundle arguments = getArguments();
        // Without arguments there is no headline list to play, so the fragment fails at once with
        // IllegalArgumentException.
        if (arguments == null) {
            throw new IllegalArgumentException();
        }

        headlines = arguments.getParcelableArrayList("headline");
        headlinePosition = arguments.getInt("position");

        // Built only after the list and position are read, because buildFuncItems looks at the
        // current headline's type; which items exist is decided once, from the starting headline.
        mMoreFuncDialog.setFuncItems(buildFuncItems());
        Headline headline = headlines.get(headlinePosition);
        // Songs start with the Chinese line hidden, and their item list has no switch item to turn
        // it on; other types start with it shown.
        mSubtitleView.setShowCHN(!"song".equals(headline.type));

        // The download manager is reset for this headline before checkThenStartHeadline reads its
        // task; the banner start is passed only for this first headline, and later starts pass
        // null.
        clearAndResetHDM(headline);
        checkThenStartHeadline(headline, mBannerAdManager::start);
    }

    /**
     * Drops listeners left from the previous headline and resets the task. If the task is still
     * initializing, preparing, downloading or waiting, a new DListener for this headline is
     * attached so its progress refreshes the download item. The delegate's getHeadline reads
     * headlinePosition, which playNextAudio sets before calling here.
     */
    private void clearAndResetHDM(Headline headline) {
        mHDM.clearListener();
        mHDM.resetTask();
        DLTaskInfo downloadTask = mHDM.getTask();
        if (downloadTask != null && (downloadTask.isInit()
                || downloadTask.isPreparing()
                || downloadTask.isDownloading()
                || downloadTask.isWaiting())) {
            mHDM.resetListener(new DListener(headline));
        }
    }

    /**
     * Chooses the audio source, then loads per-headline data and starts playback. An empty URL
     * only shows an error that closes the screen. Otherwise it resets likeInfo, asks the presenter
     * for like info and detail (the subtitles come back in onDetailsLoaded), refreshes three
     * dialog items, posts the sticky play event and starts the player, possibly through the
     * permission dispatcher. The runnable runs last, and only on this successful path.
     */
    private void checkThenStartHeadline(Headline headline, Runnable runnable) {
        String url;
        DLTaskInfo downloadTask = mHDM.getTask();

        // 判断是否有本地已下载音频（状态5为已完成），如果有则播放本地音频文件
        if (downloadTask != null && downloadTask.state == 5) {
            // A completed task whose file has since been deleted falls back to headline.sound, the
            // online address.
            File downloadFile = downloadTask.getDownloadFile();
            if (downloadFile.exists()) {
                url = downloadFile.getAbsolutePath();
            } else {
                // 本地文件不存在，播放在线音频
                url = headline.sound;
            }
        } else {
            // 播放在线音频
            url = headline.sound;
        }

        Timber.i("play url: %s", url);
        // An empty or null URL ends the start here; the error dialog finishes the activity when
        // dismissed, and nothing is loaded or played.
        if (TextUtils.isEmpty(url)) {
            showError("数据有误，请重新加载或者下载该音频。");
        } else {
            int userId = IyuUserManager.getInstance().getUserId();

            likeInfo = new LikeInfo();
            // Only the local agree flag is set at first; the server's values arrive later through
            // onLikeInfoUpdated.
            likeInfo.setMyAgree(mDBManager.isClickZAN(String.valueOf(userId), headline.id));

            mPresenter.getLikeInfo(headline, userId);
            mPresenter.getHeadlineDetail(headline.type, headline.id);
            // The collect, like and download items depend on which headline is current, so they
            // are redrawn for the new one.
            mMoreFuncDialog.changeItemById(
                    R.id.headline_func_collect,
                    R.id.headline_func_like,
                    R.id.headline_func_download);

            // 更新播放中音频
            ContentBus.BUS.postSticky(new PlayHeadlineEvent(headline));

            // 判断外部存储权限
            boolean playLocal = url.startsWith("http")
                    || url.contains(PathUtil.getFilesDir(getContext()));
            // No permission check is needed for an http(s) URL or a file inside the app's files
            // directory. Example: a path under shared external storage fails both tests and goes
            // through the dispatcher, which calls playLocal only once the write permission is
            // granted.
            if (playLocal) {
                mPlayer.startToPlay(url);
            } else {
                // 可能需要外部存储权限
                AudioContentFragmentPermissionsDispatcher.playLocalWithPermissionCheck(AudioContentFragment.this, url);
            }

            // Runs only after playback has been requested, so on an empty URL the banner is never
            // started.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Both players are paused only if they are actually playing. If the main player reports state
     * 5 for this pause, the state listener stops the progress loop and saves the record with
     * status "0".
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            Timber.i("onPause mPlayer is playing, pause it.");
            mPlayer.pause();
        }

        if (mCardPlayer != null && mCardPlayer.isInPlayingBackState()) {
            Timber.i("onPause mCardPlayer is playing, pause it.");
            mCardPlayer.pause();
        }
    }

    /**
     * Only the main player is restarted. isPausing does not tell a pause made in onPause from one
     * made by the user, so either kind is resumed; the card player stays paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mPlayer != null && mPlayer.isPausing()) {
            Timber.i("onResume mPlayer is pausing, restart it.");
            mPlayer.start();
        }
    }

    /**
     * The record is saved while the subtitle view is still there, because getWordCounts and the
     * paragraph values are read from it. The download listener is cleared so callbacks stop
     * reaching the fragment, and the progress loop is stopped before the players are released,
     * since each loop message calls mPlayer.getCurrentPosition.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        checkAndSaveRecord(headlines.get(headlinePosition), "0");
        mHDM.clearListener();
        mProgressMover.removeCallbacksAndMessages(null);
        mPlayer.stopAndRelease();
        mCardPlayer.stopAndRelease();
        mBannerAdManager.destroy();
        mPresenter.detachView();
    }

    /**
     * Home finishes the host activity, and the item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands permission results to the generated dispatcher, which then calls playLocal or
     * onExternalDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AudioContentFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only through the dispatcher once WRITE_EXTERNAL_STORAGE is held; it starts the path
     * that checkThenStartHeadline could not play directly.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void playLocal(String url) {
        mPlayer.startToPlay(url);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onExternalDenied() {
        showToast("请授予权限后进行播放!");
    }

    private void clickToggle(View v) {
        mPlayer.toggle();
    }

    /**
     * Seeks to the start time of the paragraph after the current one. Example: with 4 subtitles
     * and current paragraph 3, index 4 is out of range and nothing happens.
     */
    private void clickNext(View v) {
        int current = mSubtitleView.getCurrParagraph();
        current++;
        if (current >= 0 && current < mSubtitleView.getSubtitleCount()) {
            ChForeignSubtitle subtitle = mSubtitleView.getSubtitle(current);
            int time = (int) subtitle.getStartTime();
            mPlayer.seekTo(time);
        }
    }

    /**
     * The order of adding sets the order in the dialog. Items with their own class work out text
     * and icon each time they are drawn, from likeInfo, the subtitle view, the favorite table or
     * the download task, so changeItem and changeItemById only need to redraw them after a change.
     */
    private List<MoreFuncDialog.IFuncItem> buildFuncItems() {
        List<MoreFuncDialog.IFuncItem> items = new ArrayList<>();

        items.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_like;
            }

            @Override
            public String getText() {
                // Shows the raw agree count string from likeInfo, whatever the last server answer
                // set.
                return likeInfo.AgreeCount;
            }

            @Override
            public int getImageResId() {
                if (isLike()) {
                    return R.drawable.headline_ic_more_like;
                } else {
                    return R.drawable.headline_ic_more_unlike;
                }
            }
        });
        items.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_sync,
                getString(R.string.headline_menu_refresh),
                R.drawable.headline_ic_more_synchronize));
        items.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_comment,
                getString(R.string.headline_menu_comment),
                R.drawable.headline_ic_more_comment));
        // 如果设置允许分享
        if (IHeadlineManager.enableShare) {
            items.add(new MoreFuncDialog.SimpleFuncItem(
                    R.id.headline_func_share,
                    getString(R.string.headline_menu_share),
                    R.drawable.headline_ic_more_share));
        }

        Headline headline = headlines.get(headlinePosition);
        if (!"song".equals(headline.type)) {
            items.add(new MoreFuncDialog.IFuncItem() {
                @Override
                public int getId() {
                    return R.id.headline_func_switch;
                }

                @NonNull
                @Override
                public String getText() {
                    // Reads the type of the headline captured when the list was built, not of the
                    // headline playing later.
                    return "japanvideos".equals(headline.type) ?
                            getString(R.string.headline_menu_ch_jp) :
                            getString(R.string.headline_menu_ch_en);
                }

                @Override
                public int getImageResId() {
                    // The icon follows the subtitle view's current setting, so after the switch
                    // action flips it, changeItem shows the new state.
                    if (mSubtitleView.getShowCHN()) {
                        return R.drawable.headline_ic_more_showcn;
                    } else {
                        return R.drawable.headline_ic_more_nocn;
                    }
                }
            });
        }
        items.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_collect;
            }

            @NonNull
            @Override
            public String getText() {
                return getString(R.string.headline_menu_collect);
            }

            @Override
            public int getImageResId() {
                if (isCollect()) {
                    return R.drawable.headline_ic_more_collect;
                } else {
                    return R.drawable.headline_ic_more_uncollect;
                }
            }
        });
        if (!"song".equals(headline.type)) {
            items.add(new MoreFuncDialog.SimpleFuncItem(
                    R.id.headline_func_pdf,
                    getString(R.string.headline_menu_pdf),
                    R.drawable.headline_ic_more_pdf));
        }
        // 如果设置允许跳去应用市场
        if (IHeadlineManager.enableGoStore) {
            items.add(new MoreFuncDialog.SimpleFuncItem(
                    R.id.headline_func_store,
                    getString(R.string.headline_menu_app_download),
                    R.drawable.headline_ic_more_download_app));
        }
        items.add(new MoreFuncDialog.SimpleFuncItem(
                R.id.headline_func_iyucircle,
                getString(R.string.headline_menu_circle),
                R.drawable.headline_ic_more_send_zaldenix));
        items.add(new MoreFuncDialog.IFuncItem() {
            @Override
            public int getId() {
                return R.id.headline_func_download;
            }

            @NonNull
            @Override
            public String getText() {
                // Maps the task state to a label: no task or an unlisted state gives "download", 0
                // to 3 "downloading", 5 "downloaded", and -1 or 4 the paused label.
                DLTaskInfo downloadTask = mHDM.getTask();
                if (downloadTask == null) {
                    return getString(R.string.headline_download);
                }
                switch (downloadTask.state) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return getString(R.string.headline_downloading);
                    case 5:
                        return getString(R.string.headline_downloaded);
                    case -1:
                    case 4:
                        return getString(R.string.headline_download_pause);
                    default:
                        return getString(R.string.headline_download);
                }
            }

            @Override
            public int getImageResId() {
                DLTaskInfo downloadTask = mHDM.getTask();
                // Only a task in state 5 gets the downloaded icon; every other case, including no
                // task, gets the plain download icon.
                if (downloadTask != null && downloadTask.state == 5) {
                    return R.drawable.headline_ic_more_downloaded;
                } else {
                    return R.drawable.headline_ic_more_download;
                }
            }
        });
        return items;
    }

    /**
     * Dispatches clicks by item id and reads the current headline at click time. Actions that need
     * an account follow one pattern when nobody is signed in: the dialog is dismissed, a sign-in
     * toast is shown and a RequestLoginEvent is posted.
     */
    private MoreFuncDialog.ActionDelegate buildActionDelegate() {
        return new MoreFuncDialog.ActionDelegate() {
            @Override
            public void onItemClicked(MoreFuncDialog.IFuncItem item, int position) {
                Headline headline = headlines.get(headlinePosition);
                int id = item.getId();
                // Sends "unagree" when the local flag says the user already agrees and "agree"
                // otherwise; the dialog stays open, and the result comes back through
                // onLikeInfoUpdated, which redraws the item.
                if (id == R.id.headline_func_like) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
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
                } else if (id == R.id.headline_func_sync) {
                    mMoreFuncDialog.dismiss();
                    // Reloads the detail; the subtitles are replaced when onDetailsLoaded runs.
                    mPresenter.getHeadlineDetail(headline.type, headline.id);
                } else if (id == R.id.headline_func_comment) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(CommentActivity.buildIntent(getContext(), headline.type, headline.id));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (id == R.id.headline_func_share) {
                    mMoreFuncDialog.dismiss();
                    final String siteurl = "http://m." + CommonVars.domain + "/news.html?id="
                            + headline.id + "&type=" + headline.type;
                    ShareListener listener = new ShareListener() {
                        @Override
                        public void onCancel(String platform, HashMap<String, Object> data) {
                            Toast.makeText(getContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String platform, Throwable throwable, HashMap<String, Object> hashMap) {
                            Toast.makeText(getContext(), "分享出现错误，请稍后再试!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(String platform, HashMap<String, Object> hashMap) {
                            // 积分策略
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                // Credit is requested only for signed-in users; Integer.parseInt
                                // throws NumberFormatException if the headline id is not a decimal
                                // number.
                                int operation = Util.getPlatformSRId(platform);
                                mPresenter.addCredit(operation, IyuUserManager.getInstance().getUserId(),
                                        Integer.parseInt(headline.id));
                            }
                        }
                    };
                    // The share sheet opens only through PrivacyCheckUtil.checkThenDo, with the
                    // listener above receiving its result.
                    PrivacyCheckUtil.checkThenDo(getContext(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    Util.showShare(getContext(), headline.titleCn, headline.title,
                                            siteurl, headline.getPic(), listener);
                                }
                            });

                } else if (id == R.id.headline_func_switch) {
                    // Only flips the flag on the subtitle view and redraws this item; the dialog
                    // stays open.
                    boolean showCHN = mSubtitleView.getShowCHN();
                    mSubtitleView.setShowCHN(!showCHN);
                    mMoreFuncDialog.changeItem(position);
                } else if (id == R.id.headline_func_collect) {
                    // Toggles the favorite in the local table, then redraws the item, whose icon
                    // rereads the table through isCollect.
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        collect();
                        mMoreFuncDialog.changeItem(position);
                    } else {
                        mMoreFuncDialog.dismiss();
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (id == R.id.headline_func_pdf) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        PDFDialogs.showGetPDFDialog(getContext(), headline, mPresenter);
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (id == R.id.headline_func_store) {
                    mMoreFuncDialog.dismiss();
                    Util.goAppStore(headline.type, getContext());
                } else if (id == R.id.headline_func_iyucircle) {
                    mMoreFuncDialog.dismiss();
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        startActivity(ShareCircleActivity.buildIntent(getContext(), headline));
                    } else {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                } else if (id == R.id.headline_func_download) {
                    // Ignored while the delegate has turned the button off. With no task a new one
                    // starts. States 1 and 0 only show a toast, 2 and 3 stop the task, -1 and 4
                    // resume it with a fresh listener, 5 goes to handleTaskCompleted, and any
                    // other state does nothing.
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        if (!downloadBtnEnable) {
                            return;
                        }
                        DLTaskInfo downloadTask = mHDM.getTask();
                        if (downloadTask == null) {
                            mHDM.checkAndStartNewTask(new DListener(headline));
                        } else {
                            switch (downloadTask.state) {
                                case 1:
                                    showToast("下载任务正在等待");
                                    break;
                                case 0:
                                    showToast("正在初始化");
                                    break;
                                case 2:
                                case 3:
                                    mHDM.stopTask();
                                    break;
                                case -1:
                                case 4:
                                    mHDM.resumeTask(new DListener(headline));
                                    break;
                                case 5:
                                    mHDM.handleTaskCompleted();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        mMoreFuncDialog.dismiss();
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    }
                }
            }

            // Gives the dialog the main player, not the word card's player.
            @Override
            public AbstractPlayer getPlayer() {
                return mPlayer;
            }
        };
    }

    private void clickMoreFunc(View view) {
        mMoreFuncDialog.show();
    }

    /**
     * Reads the agree flag that checkThenStartHeadline seeds and onLikeInfoUpdated changes.
     */
    private boolean isLike() {
        return likeInfo.getMyAgree();
    }

    /**
     * True only when the local table has a row for this headline id, user id and type whose flag
     * is "1".
     */
    private boolean isCollect() {
        Headline headline = headlines.get(headlinePosition);
        int userId = IyuUserManager.getInstance().getUserId();
        BasicFavorPart favor = BasicFavorDBManager.getInstance()
                .queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
        return favor != null && favor.getFlag().equals("1");
    }

    private void clickPrevious(View v) {
        int current = mSubtitleView.getCurrParagraph();
        current--;
        if (current >= 0 && current < mSubtitleView.getSubtitleCount()) {
            ChForeignSubtitle subtitle = mSubtitleView.getSubtitle(current);
            int time = (int) subtitle.getStartTime();
            mPlayer.seekTo(time);
        }
    }

    /**
     * A row with flag "1" is changed in place to flag "0" and synflg "0". With no row, or a row
     * with any other flag, a new part is built from the headline, the user id and the current time
     * formatted by Constant.SDF, then saved.
     */
    private void collect() {
        int userId = IyuUserManager.getInstance().getUserId();
        Headline headline = headlines.get(headlinePosition);

        BasicFavorPart favor = BasicFavorDBManager.getInstance()
                .queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
        if (favor != null && favor.getFlag().equals("1")) {
            favor.setFlag("0");
            favor.setSynflg("0");
            BasicFavorDBManager.getInstance().updateBasicHDsFavorPart(favor);
            Toast.makeText(getContext(), R.string.headline_collect_cancelled, Toast.LENGTH_SHORT).show();
        } else {
            BasicFavorPart part = HeadlineTransformUtils.toFavorPart(
                    headline,
                    String.valueOf(userId),
                    "0",
                    "headline_library",
                    "1",
                    Constant.SDF.format(new Date())
            );
            BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(part);
            Toast.makeText(getContext(), R.string.headline_collect_finished, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Minutes are not wrapped into hours. Example: 125 gives "02:05", and 3725 gives "62:05".
     */
    private String formatTime(int seconds) {
        int second = seconds % 60;
        int minute = seconds / 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * However the dialog is dismissed, by its button or otherwise, the host activity is finished,
     * so this is only used for errors that end the screen.
     */
    private void showError(String msg) {
        new AlertDialog.Builder(getContext())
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
     * Adds up wordCount over the paragraphs before the current one, not counting the current one.
     * Example: current 2 with counts 10 and 15 before it gives 25; current 0 gives 0.
     */
    private int getWordCounts() {
        int current = mSubtitleView.getCurrParagraph();
        List<ChForeignSubtitle> subtitles = mSubtitleView.getSubtitles();
        int count = 0;
        for (int i = 0; i < current; i++) {
            ChForeignSubtitle subtitle = subtitles.get(i);
            count += subtitle.wordCount;
        }
        return count;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike showError, dismissing this dialog leaves the screen open.
     */
    public void showAlert(String title, String content) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, null)
                .create()
                .show();
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Does nothing unless credit or reward is positive and a user is signed in. With both
     * positive, both are added and an alert shows the money. With only a reward, money is added
     * and the same alert is shown. With only credit, it is added and a toast shows it. Each branch
     * then stores the user through updateUser.
     */
    @Override
    public void onStudyRecordUploaded(StudyGain studyGain) {
        if (studyGain.credit > 0 || studyGain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (studyGain.credit > 0 && studyGain.reward > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += studyGain.credit;
                    user.money += studyGain.reward;
                    showAlert(
                            getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint, studyGain.getMoney()));
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (studyGain.reward > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.money += studyGain.reward;
                    showAlert(
                            getString(R.string.headline_congratulate),
                            getString(R.string.headline_increase_money_hint, studyGain.getMoney()));
                    IyuUserManager.getInstance().updateUser(user, false);
                } else if (studyGain.credit > 0) {
                    User user = IyuUserManager.getInstance().getCurrentUser();
                    user.credit += studyGain.credit;
                    showToast(getString(R.string.headline_increase_credit_hint, studyGain.credit));
                    IyuUserManager.getInstance().updateUser(user, false);
                }
            }
        }
    }

    @Override
    public void onDetailsLoaded(List<HeadlineDetail> details) {
        boolean showCHN = mSubtitleView.getShowCHN();
        // The transform mode passed to Util.transform is 2 while the Chinese line is shown and 0
        // otherwise, read from the view at the moment the detail arrives.
        List<ChForeignSubtitle> subtitles = Util.transform(details, showCHN ? 2 : 0);
        mSubtitleView.setSubtitles(subtitles);
        mSubtitleView.refreshContentViews();
    }

    @Override
    public void onAddCreditFinish(int status, int credit) {
        // Status 0 with credit 0 shows a plain share-success toast; anything else shows the
        // formatted hint with both numbers, and the credit is passed to the user manager either
        // way.
        showToast(status == 0 && credit == 0 ? "分享成功" :
                getString(R.string.headline_add_credit_hint, status, credit));

        IyuUserManager.getInstance().updateUserCredit(credit);
    }

    @Override
    public void onLoadBannerFailed() {
        mBannerAdManager.onLoadBannerFailed();
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo info) {
        mBannerAdManager.onBannerAdInfoLoaded(info);
    }

    /**
     * Saves only when a play span opened a record and a user is signed in. The record is completed
     * with the type, status, word count up to the current paragraph and paragraph position, then
     * saved through the presenter and uploaded with the device id. record is cleared even when
     * nobody is signed in, so each span yields at most one record; status "0" comes from pause and
     * destroy, "1" from completion.
     */
    private void checkAndSaveRecord(Headline headline, String status) {
        if (record != null) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int wordCounts = getWordCounts();
                int currParagraph = mSubtitleView.getCurrParagraph();
                int subtitleCount = mSubtitleView.getSubtitleCount();
                Timber.i("when save record current: %s total: %s", currParagraph, subtitleCount);
                StudyRecord sr = Util.accomplish(record, headline.type,
                        status, 1, wordCounts, IyuUserManager.getInstance().getUserId(), currParagraph, subtitleCount);
                mPresenter.saveStudyRecord(sr);
                mPresenter.uploadStudyRecord(sr, mDeviceId, headline.type);
            } else {
                Timber.i("when try to save record but no user sign in.");
            }
            record = null;
        } else {
            Timber.i("when try to save but no record exists.");
        }
    }

    /**
     * Answers for any other headline, such as a late reply after playNextAudio has moved on, are
     * ignored. The like item is redrawn only when the flag or the count actually changed.
     */
    @Override
    public void onLikeInfoUpdated(Headline headline, String myagree, String agreeCount) {
        Headline currHeadline = headlines.get(headlinePosition);
        Timber.i("current headline: %s, like info update headline: %s myagree: %s, total: %s",
                currHeadline.id, headline.id, myagree, agreeCount);
        if (headline.id.equals(currHeadline.id)) {
            boolean dirty = false;
            if (!likeInfo.myagree.equals(myagree)) {
                likeInfo.myagree = myagree;
                dirty = true;
            }
            if (!likeInfo.AgreeCount.equals(agreeCount)) {
                likeInfo.AgreeCount = agreeCount;
                dirty = true;
            }

            if (dirty) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_like);
            }
        }
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String path) {
        PDFDialogs.showDownloadPDFDialog(getContext(), headline, path);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int remainingCount, Headline headline, int id) {
        // Shows the credit deduction dialog for the same headline and id, passing the presenter so
        // the dialog can start the deduction.
        PDFDialogs.showDeductCreditDialog(getContext(), headline, id, mPresenter);
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int id, int result, int credit) {
        // Stores the returned credit, then asks for the PDF info of the same headline and id.
        IyuUserManager.getInstance().updateUserCredit(credit);
        mPresenter.getPDFInfo(headline, id);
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
     * Hides the card, then accepts text made of letters, apostrophes and hyphens followed by
     * exactly one more character of any kind, because matches must cover the whole string.
     * Example: "hello." matches and is queried as "hello"; "word," matches and is queried with the
     * comma; "two words" is rejected with a hint.
     */
    private SubtitleView.OnSelectListener mSubtitleSelectListener = new SubtitleView.OnSelectListener() {
        @Override
        public void onSelectText(String text) {
            Timber.d("Selected text: %s", text);
            mWordCard.setVisibility(View.GONE);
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
     * Reacts to main player states as the existing comments name them. The headline is read at
     * each change, so on completion the record is saved for the finished headline before
     * playNextAudio moves the position. State 4 starts a new record and the progress loop. States
     * -1, 5 and 7 stop the loop; 5 and 7 also save the record.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            Headline headline = headlines.get(headlinePosition);
            switch (state) {
                case -1:
                    // 播放出错
                    mProgressMover.removeMessages(0);
                    showError("播放时出现错误!");
                    break;
                case 0:
                    // 重置进度显示
                    mSeekBar.setMax(0);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mTotalTimeTv.setText("00:00");
                    mCurrentTimeTv.setText("00:00");
                    break;
                case 3:
                    // 准备完成，显示总时长
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mTotalTimeTv.setText(formatTime(duration / 1000));
                    break;
                case 4:
                    // 开始播放
                    mProgressMover.sendEmptyMessage(0);
                    mToggleIv.setImageResource(R.drawable.headline_audio_pause);
                    record = Util.initialize(headline.id);
                    break;
                case 5:
                    // 暂停
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    checkAndSaveRecord(headline, "0");
                    break;
                case 7:
                    // 播放完成
                    mProgressMover.removeMessages(0);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    checkAndSaveRecord(headline, "1");
                    playNextAudio();
                    break;
            }
        }
    };

    /**
     * Picks the next headline by IHeadlineManager.listPlayMode; an unlisted value does nothing.
     * Modes 1, 2 and 3 set headlinePosition before clearAndResetHDM and checkThenStartHeadline,
     * because both read the current headline, and pass null so the banner is not restarted.
     */
    private void playNextAudio() {
        switch (IHeadlineManager.listPlayMode) {
            case 0:
                // 单曲循环
                Timber.i("single loop play, just toggle the player");
                mPlayer.toggle();
                break;
            case 1:
                // 顺序播放
                int nextPosition = headlinePosition + 1;
                // Sequence mode stops after the last item. Example: size 3 at position 2 gives 3,
                // which is out of range, so nothing plays.
                if (nextPosition >= 0 && nextPosition < headlines.size()) {
                    Timber.i("sequence play go next: %s, total size: %s", nextPosition, headlines.size());
                    headlinePosition = nextPosition;
                    Headline headline = headlines.get(nextPosition);
                    clearAndResetHDM(headline);
                    checkThenStartHeadline(headline, null);
                } else {
                    Timber.i("sequence play position reach end: %s", headlinePosition);
                }
                break;
            case 2:
                // 随机播放
                int m = headlinePosition;
                // Draws until the index differs from the current one. Example: size 3 at position
                // 1 ends on 0 or 2. With one item the loop is skipped and that item starts again.
                Random random = new Random(System.currentTimeMillis());
                // 只有一条时无法换到其他条目，重新播放当前条目
                while (headlines.size() > 1 && m == headlinePosition) {
                    m = random.nextInt(headlines.size());
                }
                Timber.i("random play go next: %s, total size: %s", m, headlines.size());
                // 播放m
                headlinePosition = m;
                Headline headline = headlines.get(m);
                clearAndResetHDM(headline);
                checkThenStartHeadline(headline, null);
                break;
            case 3:
                // 列表循环
                int j = headlinePosition + 1;
                // List loop wraps to the start. Example: size 3 at position 2 gives 3, which is
                // reset to 0.
                if (j < 0 || j >= headlines.size()) {
                    j = 0;
                }
                Timber.i("sequence loop play go next: %s, total size: %s", j, headlines.size());
                // 播放j
                headlinePosition = j;
                Headline headline2 = headlines.get(j);
                clearAndResetHDM(headline2);
                checkThenStartHeadline(headline2, null);
                break;
            case 4:
                // 单曲播放
                Timber.i("single play position %s over, do nothing", headlinePosition);
                break;
        }
    }

    /**
     * Download callbacks tied to one headline. Status changes redraw the download item only while
     * that headline is still current, compared with equals. onFinish always inserts the download
     * record, even after playback has moved to another headline.
     */
    private class DListener extends SimpleDListener {

        private final Headline headline;

        public DListener(Headline headline) {
            this.headline = headline;
        }

        @Override
        public void onStart(String url, String path, int size) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onStop(int currentSize) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
        }

        @Override
        public void onFinish(File file) {
            if (headline.equals(headlines.get(headlinePosition))) {
                mMoreFuncDialog.changeItemById(R.id.headline_func_download);
            }
            BasicDLPart part = HeadlineTransformUtils
                    .toDLPart(headline, "headline_library", Constant.SDF.format(new Date()));
            BasicDLDBManager.getInstance().insertBasicHDsDLPart(part);
        }
    }

    /**
     * Lets the download manager reach the context, the current headline and the download button
     * flag; when a completed task's file is missing, the download item is redrawn so its label and
     * icon can reflect the task again.
     */
    private HeadlineDownloadDelegate mHDDelegate = new HeadlineDownloadDelegate() {
        @Override
        public Context getContext() {
            return AudioContentFragment.this.getContext();
        }

        @Override
        public void onCompletedTaskFileMissed() {
            mMoreFuncDialog.changeItemById(R.id.headline_func_download);
        }

        @Override
        public void setDownloadBtn(boolean enable) {
            downloadBtnEnable = enable;
        }

        @Override
        public Headline getHeadline() {
            return headlines.get(headlinePosition);
        }
    };

    /** Another library's player started: this screen's playing players pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPlayEvent event) {
        onPlayElsewhere();
    }

    /**
     * A pause event from the personal home screen is handled the same way as another player
     * starting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomePauseEvent event) {
        onPlayElsewhere();
    }

    /**
     * Only players that are playing are paused; players already paused or stopped are left as they
     * are.
     */
    private void onPlayElsewhere() {
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
        if (mCardPlayer != null && mCardPlayer.isInPlayingBackState()) {
            mCardPlayer.pause();
        }
    }
}
