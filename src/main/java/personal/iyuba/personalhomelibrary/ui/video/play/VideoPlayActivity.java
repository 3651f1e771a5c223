/*
 * Plays a video in a VideoView. The source is either a path passed in the intent or a feed id; for
 * an id, the presenter loads the feed info and its image field is then used as the playback URL.
 * One builder variant also shows a top bar with a delete button, which closes the screen with
 * RESULT_OK so the caller can act on it. The presenter is created in onCreate and attached in
 * onPostCreate, and only then are the intent extras read. It is detached in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class VideoPlayActivity extends BasicActivity implements VideoPlayMvpView {

    private VideoPlayPresenter mPresenter;

    FrameLayout mFlTop;
    ImageView mIvBack;
    TextView mTvDelete;
    VideoView mVideoView;

    /**
     * Builds an intent for the id source; onPostCreate treats an id of 0 as absent.
     */
    public static Intent buildIntent(Context context, int feedId) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("id", feedId);
        return intent;
    }

    public static Intent buildIntent(Context context, String filePath) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("path", filePath);
        return intent;
    }

    /**
     * isDelete: shows the top bar with the delete action
     */
    public static Intent buildIntent(Context context, String filePath, boolean isDelete) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("path", filePath);
        // Stored under "type", which onPostCreate reads to show the top bar; the other builders
        // leave it unset, so it defaults to false and the bar stays hidden.
        intent.putExtra("type", isDelete);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_video_play);

        mVideoView = findViewById(R.id.videoView);

        mFlTop = findViewById(R.id.fl_layout);
        mIvBack = findViewById(R.id.iv_back);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(this::clickDelete);
        mIvBack.setOnClickListener(this::clickBack);

        mPresenter = new VideoPlayPresenter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching before reading the extras ensures the view is present when getFeedInfo reports
        // back.
        mPresenter.attachView(this);

        String filePath = getIntent().getStringExtra("path");
        boolean type = getIntent().getBooleanExtra("type", false);
        int feedId = getIntent().getIntExtra("id", 0);

        mFlTop.setVisibility(type ? View.VISIBLE : View.GONE);

        // A path wins over an id: the feed is fetched only when the path is empty and the id is
        // nonzero, and every other case hands the path to initPlay as it is.
        if (TextUtils.isEmpty(filePath) && feedId != 0) {
            mPresenter.getFeedInfo(feedId);
        } else {
            initPlay(filePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter stop delivering feed results to an activity that is being
        // destroyed.
        mPresenter.detachView();
    }

    private void initPlay(String filePath) {
        mVideoView.setVideoPath(filePath);

        // The MediaController gives the user play, pause and seek controls for the VideoView.
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();
        // Playback starts only once the media is prepared, so a remote URL has finished loading
        // before start is called.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    mVideoView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clickBack(View view) {
        finish();
    }

    private void clickDelete(View view) {

        // An empty intent with RESULT_OK is the only signal sent back; the caller decides what to
        // delete.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFeedInfoLoaded(FeedInfo feedInfo) {
        // The feed's image field is treated as the video address and played through the same path
        // as a direct file.
        String url = feedInfo.getImage();

        initPlay(url);
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(this, msg);
    }
}
