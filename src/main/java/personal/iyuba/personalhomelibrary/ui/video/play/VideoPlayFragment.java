/*
 * Plays one video in a fragment through an EXOPlayer that draws onto a TextureView, with a seek
 * bar, time labels, a play/pause toggle and a loading animation. onCreate reads the newInstance
 * arguments and builds the player with its state and buffer listeners, and onCreateView
 * initializes the player with the path. Playback starts once the view exists and
 * setPlaySwitch(true) has been called, whichever comes last, unless the resource flag is 1. Player
 * state callbacks drive the UI: playing starts a 500 ms progress loop and a 2 s control hider,
 * while paused, completed and error stop the loop. onDestroy detaches the presenter and releases
 * the player.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zaldenix.play.EXOPlayer;
import com.zaldenix.play.OnStateChangeListener;

import java.math.BigDecimal;

import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 视频播放Fragment
 */
public class VideoPlayFragment extends Fragment implements VideoPlayMvpView {

    /**
     * Bundle keys shared by newInstance and onCreate; PLAY_PATH is public and not final.
     */
    private static final String FEED = "feed_id";
    private static final String RESOURCE = "resourceFlag";
    public static String PLAY_PATH = "play_path";
    TextureView mTextureView;
    SeekBar mSeekBar;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    ImageView mToggleIv;
    LinearLayout mBottomContainer;
    RelativeLayout rlPlayControl;
    ImageView mLoadingImageView;
    /**
     * Makes starting a one-shot: whichever of onViewCreated or setPlaySwitch first calls
     * prepareAndPlay clears it, so clickDoing is posted only once per fragment instance.
     */
    private boolean isFirst = true;

    private VideoPlayPresenter mPresenter;
    private EXOPlayer mPlayer;

    private Surface mSurface;
    private String mPlayPath;
    /**
     * Last value given to setPlaySwitch; onViewCreated reads it to catch a play request that
     * arrived before the view existed.
     */
    private boolean isPlay;
    private boolean isPause;
    private int feedId;
    private int mResourceFlag;
    /**
     * Keeps mSurface in step with the TextureView, so the player can get its surface whichever
     * comes first: texture availability or the prepared state.
     */
    private TextureView.SurfaceTextureListener mSTListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurface = new Surface(surface);
            // If the player is not prepared yet, the prepared state hands over mSurface instead.
            if (mPlayer.isAlreadyGetPrepared()) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surface.release();
            // Cleared so the prepared state does not pass a released surface to the player.
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    /**
     * EXOPlayer reports states as ints; only the values commented below change the UI, and others
     * are ignored.
     */
    private OnStateChangeListener mStateChangeListener = state -> {
        switch (state) {
            case -1: // error
                // Removing message 0 ends the self-rescheduling progress loop.
                this.mProgressMover.removeMessages(0);
                showError("播放时出现错误!");
                break;
            case 0: // idle
                mSeekBar.setMax(0);
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
                mTotalTimeTv.setText("00:00");
                mCurrentTimeTv.setText("00:00");
                break;
            case 3: // prepared
                // Duration is in milliseconds, the same unit as getCurrentPosition and seekTo, so
                // seek bar progress maps straight to positions; formatTime takes seconds, e.g.
                // 125000 ms becomes 125, giving "02:05".
                int duration = mPlayer.getDuration();
                videototaltime = duration;
                mSeekBar.setMax(duration);
                mTotalTimeTv.setText(formatTime(duration / 1000));
                // Null while the texture is not available yet; onSurfaceTextureAvailable then sets
                // the surface because the player already reports prepared.
                if (mSurface != null) {
                    mPlayer.setSurface(mSurface);
                }
                setTextureView();
                break;
            case 4: // playing
                stopLoadingAnimation();
                // Starts the progress loop; each tick schedules the next.
                this.mProgressMover.sendEmptyMessage(0);
                // Controls hide 2 s after playback starts unless a tap re-arms the timer.
                this.mHider.sendEmptyMessageDelayed(0, 2000);
                mToggleIv.setImageResource(R.drawable.video_pause_personal);
                break;
            case 5: // paused
            case 7: // completed
                // Paused and completed both stop progress updates and show the play icon.
                this.mProgressMover.removeMessages(0);
                mToggleIv.setImageResource(R.drawable.video_play_personal);
                break;
            default:
                break;
        }
    };
    /**
     * Every message hides the controls; only what=0 is sent, so removeMessages(0) cancels a
     * pending hide.
     */
    private Handler mHider = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideControl();
            return true;
        }
    });
    /**
     * Loop that reads the position every 500 ms and keeps running until an error, paused or
     * completed state removes message 0.
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int current = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(current);
            mCurrentTimeTv.setText(formatTime(current / 1000));
            mProgressMover.sendEmptyMessageDelayed(0, 500);
            return true;
        }
    });
    /**
     * Duration in milliseconds, recorded at the prepared state.
     */
    int videototaltime;

    /**
     * A resourceFlag of 1 makes the fragment show a failure dialog instead of playing.
     */
    public static VideoPlayFragment newInstance(String playPath, int headlinesId, int resourceFlag) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(PLAY_PATH, playPath);
        args.putInt(FEED, headlinesId);
        args.putInt(RESOURCE, resourceFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the path stays null and both ids stay 0.
        if (args != null) {
            mPlayPath = args.getString(PLAY_PATH);
            feedId = args.getInt(FEED);
            mResourceFlag = args.getInt(RESOURCE);
        }
        mPresenter = new VideoPlayPresenter();
        mPlayer = new EXOPlayer(getContext());
        mPlayer.setInstantPlay(true);
        // onBufferingUpdate treats the reported value as a percentage of the seek bar maximum.
        mPlayer.setBufferListener(this::onBufferingUpdate);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play_personal, container, false);
        mTextureView = view.findViewById(R.id.video_view);
        mSeekBar = view.findViewById(R.id.seekbar_headlines_player);
        mCurrentTimeTv = view.findViewById(R.id.tv_current_time);
        mTotalTimeTv = view.findViewById(R.id.tv_total_time);
        mToggleIv = view.findViewById(R.id.iv_video_play);
        mBottomContainer = view.findViewById(R.id.ll_play_state_info);
        rlPlayControl = view.findViewById(R.id.rr_video_play_control);
        mLoadingImageView = view.findViewById(R.id.loadingImageView);

        // Initializing here only sets the path; playback waits for prepareAndPlay from
        // onViewCreated or setPlaySwitch.
        mPlayer.initialize(mPlayPath);

        Timber.d("播放地址：%s", mPlayPath);
        // Runs until the playing state stops it, or until showError does.
        startLoadingAnimation();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        mTextureView.setSurfaceTextureListener(mSTListener);
        initListener();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; otherwise each setProgress from the progress loop would
                // seek back into the player.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // Flag 1 shows the dialog and never plays; setPlaySwitch checks the same flag.
        if (mResourceFlag == 1) {
            showErrorPlay();
        } else if (isPlay && isFirst && !mPlayer.isPlaying()) {
            mPlayer.prepareAndPlay();
            isFirst = false;
            mPresenter.clickDoing(feedId);
        }
    }

    private void initListener() {
        mToggleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer.toggle();
            }
        });
        rlPlayControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当前状态是显示，需要隐藏
                if (mBottomContainer.getVisibility() == View.VISIBLE) {
                    hideControl();
                }
                // 当前状态是隐藏，需要显示
                else if (mBottomContainer.getVisibility() == View.GONE) {
                    mHider.removeMessages(0);
                    showControl();
                    mHider.sendEmptyMessageDelayed(0, 2 * 1000);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }


    @Override
    public void onPause() {
        super.onPause();
        Timber.d("%sonPause()", getClass().getSimpleName());
        // Pauses only when the player reports a playback state; onResume does not restart
        // playback.
        if (mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
        isPause = true;
    }

    /**
     * Records whether playback is wanted. Until the view exists only the flag is kept and
     * onViewCreated acts on it.
     */
    public void setPlaySwitch(boolean play) {
        isPlay = play;
        // Pausing applies even before any start, as long as the player exists.
        if (!isPlay && mPlayer != null) {
            mPlayer.pause();
            isPause = true;
            Timber.e("视频播放停止！");
        }

        // Because isFirst is cleared on the first start, a later setPlaySwitch(true) after a false
        // does not resume playback here; the toggle button does.
        if (isPlay && isFirst && mResourceFlag != 1) {
            if (mPlayer != null && getView() != null) {
                mPlayer.prepareAndPlay();
                isFirst = false;
                isPause = false;
                mPresenter.clickDoing(feedId);
                Timber.e("视频播放开始！");
            }

        }
    }

    private void onBufferingUpdate(int secondProgress) {
        // Scales a percentage to seek bar units, e.g. 50 with a max of 200000 ms gives 100000.
        mSeekBar.setSecondaryProgress(secondProgress
                * mSeekBar.getMax() / 100);
    }

    /**
     * Sets the control area height to screen width × height/width when that ratio is below 1.5,
     * e.g. 1920×1080 gives 0.563, so a 1080-wide screen gets 608; taller videos keep the layout
     * height.
     */
    private void setTextureView() {
        int videoWidth = mPlayer.getMediaPlayer().getVideoFormat().width;
        int videoHeight = mPlayer.getMediaPlayer().getVideoFormat().height;

        Timber.d("video size width: %s height: %s", videoWidth, videoHeight);

        // A reported width of 0 makes the BigDecimal division throw ArithmeticException.
        double ratio = div(videoHeight, videoWidth, 3);
        if (ratio < 1.5) {
            Display display = ((WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int disHeight = display.getHeight();
            Timber.d("尺寸 屏幕" + width + "高" + disHeight);
            int height = (int) (width * ratio);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rlPlayControl.getLayoutParams();
            relativeParams.height = height;
            rlPlayControl.setLayoutParams(relativeParams);

            Timber.d("尺寸 横屏" + width + "高" + height + "ratio" + ratio);

        }
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     */
    public double div(int v1, int v2, int scale) {
        // Example: div(1080, 1920, 3) gives 0.5625 rounded half up to 0.563.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString turns the ints into exact decimal strings such as "1080.0", so no binary
        // rounding enters the division.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private String formatTime(int time) {
        // Minutes are not capped at 59, e.g. 3725 s becomes "62:05".
        int minute = time / 60;
        int second = time % 60;
        return String.format("%02d:%02d", minute, second);
    }

    private void showControl() {
        mBottomContainer.setVisibility(View.VISIBLE);
        mToggleIv.setVisibility(View.VISIBLE);
    }

    private void hideControl() {
        mBottomContainer.setVisibility(View.GONE);
        mToggleIv.setVisibility(View.GONE);
    }

    private void startLoadingAnimation() {
        if (mLoadingImageView != null) {
            // The toggle is hidden while loading so the two images do not overlap; the cast
            // requires the image's drawable to be an AnimationDrawable.
            mToggleIv.setVisibility(View.GONE);
            mLoadingImageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingImageView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingImageView != null) {
            mToggleIv.setVisibility(View.VISIBLE);
            mLoadingImageView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingImageView.getDrawable()).stop();
        }
    }

    private void showError(String msg) {
        // Stops the spinner so it does not keep running behind the error dialog.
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

    private void showErrorPlay() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hint_personal)
                .setMessage("播放失败")
                .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast appears only when the confirm button is pressed.
                        showToast("该资源已被删除！");
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching first keeps presenter results from reaching this fragment while the player is
        // being released.
        mPresenter.detachView();

        mPlayer.stopAndRelease();
    }

    @Override
    public void onFeedInfoLoaded(FeedInfo info) {
        // Stores the feed's image field as the play path; no playback call follows here.
        mPlayPath = info.getImage();
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }
}
