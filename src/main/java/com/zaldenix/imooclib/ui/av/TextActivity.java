/*
 * Full-screen player for a course's text lesson: it plays the lesson's audio while a SubtitleView
 * follows the playback position. onCreate reads the course, owner id and pack id from the Intent
 * and builds the player and presenter. onPostCreate then attaches the presenter, chooses between a
 * finished local download and the remote audio URL, and requests subtitles. Playback starts only
 * when onSubtitleLoaded fires, and local files outside the micro-class folder go through the
 * storage permission dispatcher first. Player state changes drive the play icon, a 400 ms progress
 * loop, and a StudyRecord that is opened on play and uploaded and saved on pause, on end or on
 * destroy.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.imooclib.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareExecutor;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;

public class TextActivity extends AppCompatActivity implements TextMvpView {

    SubtitleView mSubtitleView;

    TextView mTitleTv;

    ImageButton mShareBtn;

    ImageButton mChangeVideoBtn;

    ImageButton mChangeAudioBtn;

    TextView mCurrentTimeTv;

    TextView mTotalTimeTv;

    SeekBar mSeekBar;

    ImageView mPlayOrPauseIv;

    ImageButton mRefreshBtn;
    /**
     * Chosen in onPostCreate and read by onSubtitleLoaded and play; it stays empty until then.
     */
    private String playurl = "";
    private DLManager mDLManager;

    private Player mPlayer;
    TextPresenter mPresenter;
    private Course mCourse;
    private int mOwnerId;
    /**
     * -233 marks the pack id as unset; onCreate throws if the Intent did not supply pack_id.
     */
    private int mPackId = -233;
    /**
     * The open study record for the current play session. It is non-null only between a playing
     * state and the next pause or end, which is what onDestroy checks.
     */
    private StudyRecord record;
    private String mDeviceId = "";

    private MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Maps the buffer percentage onto the seek bar's scale, e.g. 50 percent of a 200000
            // max gives a secondary progress of 100000.
            mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
        }
    };

    /**
     * Each message updates the seek bar, the time label and the subtitle highlight, then reposts
     * itself 400 ms later. The loop runs until message 0 is removed on pause, end or destroy.
     */
    private Handler mProgressMover = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int progress = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(progress);
            mCurrentTimeTv.setText(Util.formatTime(progress));
            mSubtitleView.syncProgress(progress);
            mProgressMover.sendEmptyMessageDelayed(0, 400);
            return true;
        }
    });

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case -1:// 播放错误
                    Util.showFinishDialog(TextActivity.this, "播放错误", "播放时出现错误，请稍后再试!");
                    break;

                case 7:// 播放结束
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                    mProgressMover.removeMessages(0);
                    // At the end of playback the record is closed with "1" and full progress is
                    // saved.
                    record = Util.accomplish(record, "1");
                    mPresenter.uploadStudyRecord(record, mDeviceId);
                    mPresenter.saveProgress(record, 100);
                    // Clearing the record keeps onDestroy from uploading the same session again.
                    record = null;

                    break;

                case 3:// 播放开始
                    // The seek bar max is set to the duration, so seek bar progress uses the same
                    // units as the player's position.
                    int max = mPlayer.getDuration();
                    mSeekBar.setMax(max);
                    mTotalTimeTv.setText("/" + Util.formatTime(max));
                    break;

                case 4:// 播放中
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_pause);
                    mProgressMover.sendEmptyMessage(0);
                    // A new record is opened every time the player enters the playing state,
                    // including a resume after a pause.
                    record = Util.initialize(mCourse.id, mCourse.lesson, IyuUserManager.getInstance().getUserId());
                    break;

                case 5:// 播放暂停
                    mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                    mProgressMover.removeMessages(0);
                    record = Util.accomplish(record, "0");
                    mPresenter.uploadStudyRecord(record, mDeviceId);
                    // The max stays 0 until playback starts, so this guard avoids a division by
                    // zero. Otherwise the percentage is progress times 100 over max, e.g. 30000 of
                    // 120000 gives 25.
                    if (mSeekBar.getMax() > 0) {
                        mPresenter.saveProgress(record, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
                    }
                    record = null;
                    break;

                default:
                    break;

            }

        }
    };

    /**
     * The playurl argument is not used; onPostCreate derives the URL itself.
     */
    @Deprecated
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId, String playurl) {
        return buildIntent(context, course, ownerId, packId);
    }

    /**
     * The extra keys must match the ones read in onCreate; the course travels as a Parcelable.
     */
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("pack_id", packId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.imooc_activity_text);

        mSubtitleView = findViewById(R.id.subtitle);
        mTitleTv = findViewById(R.id.text_title);
        mShareBtn = findViewById(R.id.image_button_share);
        mChangeVideoBtn = findViewById(R.id.image_button_change_video);
        mChangeAudioBtn = findViewById(R.id.image_button_change_audio);
        mCurrentTimeTv = findViewById(R.id.text_current_time);
        mTotalTimeTv = findViewById(R.id.text_total_time);
        mSeekBar = findViewById(R.id.seek_bar);
        mPlayOrPauseIv = findViewById(R.id.image_play_or_pause);
        mRefreshBtn = findViewById(R.id.image_button_refresh);

        findViewById(R.id.image_button_back).setOnClickListener(v -> back(v));
        mChangeVideoBtn.setOnClickListener(v -> changeVideo(v));
        mChangeAudioBtn.setOnClickListener(v -> changeAudio(v));
        mShareBtn.setOnClickListener(v -> share(v));
        findViewById(R.id.image_next).setOnClickListener(v -> toNext(v));
        findViewById(R.id.image_previous).setOnClickListener(v -> toPrevious(v));
        mPlayOrPauseIv.setOnClickListener(v -> toggle(v));

        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshSubtitle(mPackId, mCourse.id);
            }
        });

        mDLManager = DLManager.getInstance();
        mPresenter = new TextPresenter();
        mPlayer = new Player();
        mPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
        mCourse = getIntent().getParcelableExtra("course");

        mOwnerId = getIntent().getIntExtra("owner_id", 0);
        mPackId = getIntent().getIntExtra("pack_id", -233);
        mDeviceId = Util.getDeviceId(this);

        Timber.i("load device id: %s", mDeviceId);

        // These checks run after the player and presenter are built; a missing course or pack id
        // aborts the launch with an exception.
        if (mCourse == null) {
            throw new NullPointerException("course can not be null!");
        }

        if (mPackId == -233) {
            throw new RuntimeException("packId must be set!");
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The presenter is attached here, after onCreate has validated the extras, and is detached
        // in onDestroy.
        mPresenter.attachView(this);
        mTitleTv.setText(mCourse.name);
        mShareBtn.setVisibility(ImoocManager.enableShare ? View.VISIBLE : View.GONE);
        mChangeAudioBtn.setVisibility(mCourse.hasPPT() ? View.VISIBLE : View.GONE);
        mChangeVideoBtn.setVisibility(mCourse.hasVideo() ? View.VISIBLE : View.GONE);

        // 设置此控件可以左右拖动
        mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);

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

        EventBus.getDefault().post(new ImoocPlayEvent());


        // This streaming URL is used unless a finished download is found under the course's text
        // download tag.
        String courseUrl = mCourse.getAudioUrl(mOwnerId, mPackId);
        DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(mCourse.getTextDownloadTag(mPackId));
        // state 5: download finished
        boolean downloaded = taskInfo != null && taskInfo.state == 5;
        if (downloaded) {
            File downloadingFile = taskInfo.getDownloadFile();
            // A finished task is used only if its file still exists and its name contains .mp3.
            // Otherwise the stale task is cancelled and the stream URL is used.
            if (downloadingFile.exists() && downloadingFile.getName().contains(".mp3")) {//下载文件存在
                playurl = downloadingFile.getAbsolutePath();
            } else {//下载文件不存在
                mDLManager.cancelTask(taskInfo);
                playurl = courseUrl;
            }
        } else {
            playurl = courseUrl;
        }

        // Loading the subtitles is what eventually starts playback, through onSubtitleLoaded.
        mPresenter.getSubtitle(mPackId, mCourse.id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // If the screen closes mid-session, the open record is closed with "0" and uploaded with
        // its percentage, as on a pause; the max check guards the division.
        if (record != null && mSeekBar.getMax() > 0) {
            StudyRecord finish = Util.accomplish(record, "0");
            mPresenter.uploadStudyRecord(finish, mDeviceId);
            mPresenter.saveProgress(finish, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
        }

        // Clearing the handler's messages stops the progress loop, so it no longer polls the
        // player once it has been stopped and released.
        mPresenter.detachView();
        mPlayer.stopAndRelease();
        mProgressMover.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher calls play or denied, but only for its own request code.
        TextActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share executor that share uses.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Called by the permission dispatcher once storage access is already held or has just been
     * granted.
     */
    void play() {
        mPlayer.startToPlay(playurl);
    }

    void denied() {
        Util.showFinishDialog(this, "无权限", "无权限无法进行播放!");
    }


    void back(View view) {
        finish();
    }

    void changeVideo(View view) {
        startActivity(VideoActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    void changeAudio(View view) {
        startActivity(PPTActivity.buildIntent(this, mCourse, mOwnerId, mPackId));
        finish();
    }

    void share(View view) {
        // The share dialog opens only through PrivacyCheckUtil.checkThenDo, which receives this
        // runnable. Its links are built from CommonVars.domain, the course id and the pack id.
        class share implements Runnable {
            @Override
            public void run() {
                String shareUrl = "http://class." + CommonVars.domain + "/m.jsp?id=" + mCourse.id;
                String image = "http://static3." + CommonVars.domain + "/resource/categoryIcon/" + mPackId + ".png";
                String desc = "小伙伴们来听一下我们的示例课堂吧～";
                Util.showShare(TextActivity.this, mCourse.name, shareUrl, image, desc, shareUrl, shareUrl);
            }
        }

        PrivacyCheckUtil.checkThenDo(this, new share());
    }

    void toggle(View view) {
        mPlayer.toggle();
    }

    void toNext(View view) {
        int index = mSubtitleView.getCurrParagraph();

        // Seeks to the next paragraph's start time. With paragraph 2 of 5 current it seeks to
        // paragraph 3; at paragraph 4 the index 5 is out of range and nothing happens.
        if (++index >= 0 && index < mSubtitleView.getSubtitleCount()) {
            int seekTo = (int) mSubtitleView.getSubtitle(index).getStartTime();
            mPlayer.seekTo(seekTo);
        }
    }

    void toPrevious(View view) {
        int index = mSubtitleView.getCurrParagraph();

        // Same for the previous paragraph; at paragraph 0 the index becomes -1 and nothing
        // happens.
        if (--index >= 0 && index < mSubtitleView.getSubtitleCount()) {
            int seekTo = (int) mSubtitleView.getSubtitle(index).getStartTime();
            mPlayer.seekTo(seekTo);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStudyRecordUploaded(int addCredit) {
        // Only a positive credit gain is shown and added to the locally held user credit.
        if (addCredit > 0) {
            showToast(getString(R.string.imooc_upload_add_score, addCredit));
            IyuUserManager.getInstance().addUserCredit(addCredit);// 更新本地用户积分
        }
    }

    @Override
    public void onSubtitleLoadFail() {
        Util.showFinishDialog(this, getString(R.string.imooc_course_file_error),
                getString(R.string.imooc_load_courseware_fail));
    }

    @Override
    public void onSubtitleLoaded(List<Subtitle> subtitles) {
        mSubtitleView.setSubtitles(subtitles);
        mSubtitleView.refreshContentViews();
        // Remote URLs and files inside the micro-class folder play at once. Any other local path
        // goes through the storage permission check first.
        if (playurl.startsWith("http") || playurl.contains(PathUtil.getMicroClassPath(this))) {
            mPlayer.startToPlay(playurl);
        } else {
            TextActivityPermissionsDispatcher.playWithPermissionCheck(this);
        }
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mRefreshBtn.setEnabled(enable);
    }

    @Override
    public void onSubtitleRefreshFail() {
        Toast.makeText(this, R.string.imooc_refresh_courseware_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubtitleRefreshSucceed(List<Subtitle> subtitles) {
        mSubtitleView.setSubtitles(subtitles);
        // Unlike onSubtitleLoaded, this uses updateContentViews and does not start playback again.
        mSubtitleView.updateContentViews();// 更新下显示的内容
        Toast.makeText(this, R.string.imooc_refresh_courseware_succeed, Toast.LENGTH_SHORT).show();
    }

    /** Another library's player started: this screen's playing players pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlinePlayEvent event) {
        onPlayElsewhere();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomePauseEvent event) {
        onPlayElsewhere();
    }

    /**
     * Pauses only when the player is in its playing state, so an idle or already paused player is
     * left alone.
     */
    private void onPlayElsewhere() {
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
    }
}
