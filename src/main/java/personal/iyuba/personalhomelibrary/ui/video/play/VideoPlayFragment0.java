/*
 * Plays a video with the platform VideoView and a MediaController. If the path is empty and the
 * feed id is nonzero, the presenter fetches the feed and onFeedInfoLoaded supplies the path;
 * otherwise onViewCreated calls initPlay directly, which is always the case for newInstance
 * arguments since they store feed id 0. Playback starts once preparation has finished and
 * setPlaySwitch(true) has been called, whichever comes last, and only the first time.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 视频播放Fragment
 */
public class VideoPlayFragment0 extends Fragment implements VideoPlayMvpView {

    private static final String FEED = "feed_id";
    public static String PLAY_PATH = "play_path";
    VideoView mVideoView;
    /**
     * Cleared at the first start, so neither setPlaySwitch nor onPrepared starts playback again.
     */
    private boolean isFirst = true;
    /**
     * Set only in onPrepared; setPlaySwitch waits on it before calling start.
     */
    private boolean isPrepared;
    private boolean isPlay;
    private String mPlayPath;
    private int feedId;
    private VideoPlayPresenter mPresenter;

    public static VideoPlayFragment0 newInstance(String playPath) {
        VideoPlayFragment0 fragment = new VideoPlayFragment0();
        Bundle args = new Bundle();
        args.putString(PLAY_PATH, playPath);
        args.putInt(FEED, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPlayPath = args.getString(PLAY_PATH);
            feedId = args.getInt(FEED);
        }
        mPresenter = new VideoPlayPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play_personal, container, false);
        mVideoView = view.findViewById(R.id.videoView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        if (TextUtils.isEmpty(mPlayPath) && feedId != 0) {
            mPresenter.getFeedInfo(feedId);
        } else {
            initPlay();
        }
    }

    public void setPlaySwitch(boolean play) {
        isPlay = play;
        // Pausing returns early, so a false call never reaches the start logic below.
        if (!isPlay && mVideoView != null) {
            mVideoView.pause();
            Timber.e("视频播放停止！");
            return;
        }
        // Before preparation only isPlay is stored; onPrepared starts playback later if it is
        // still true.
        if (mVideoView != null && isPrepared) {
            if (!mVideoView.isPlaying() && isFirst) {
                mVideoView.start();
                isFirst = false;
                Timber.e("视频播放开始！");
            }
        }
    }

    /**
     * Needs mVideoView, so it runs from onViewCreated or after the feed fetch, never before the
     * view exists.
     */
    private void initPlay() {
        //设置视频控制器
        mVideoView.setVideoPath(mPlayPath);
        MediaController controller = new MediaController(getContext());
        mVideoView.setMediaController(controller);
        mVideoView.requestFocus();
        //播放前的准备工作
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Starts only when a play request is already recorded, covering
                // setPlaySwitch(true) before preparation.
                if (isPlay && isFirst) {
                    try {
                        // A failure here shows a toast and leaves isFirst set.
                        mVideoView.start();
                        isFirst = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast("播放失败！");
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onFeedInfoLoaded(FeedInfo info) {
        // Uses the feed's image field as the play path.
        mPlayPath = info.getImage();
        initPlay();
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }
}
