/*
 * Plays a course lesson's audio while showing the slide that matches the playback position, using
 * timed texts and images that PPTPresenter supplies. onCreate reads the course from the intent,
 * unzips a downloaded courseware package if there is one, and asks the presenter for the slide
 * list. onPPTImagesLoaded then shows the first slide and starts the Player. The player's state
 * callbacks drive a self-repeating handler that moves the seek bar and switches slides. They also
 * open and close a StudyRecord, uploaded with a progress percentage when playback pauses or ends
 * or the screen closes.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.imooclib.util.PathUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;

/**
 * Plays a lesson's audio with its slides. A finished courseware download is unzipped and its
 * slides and audio are used instead of the server's.
 */
public class PPTActivity extends AppCompatActivity implements PPTMvpView {

    ImageView mSlideIv;
    TextView mSlideTv;
    TextView mTitleTv;
    TextView mCurrentTimeTv;
    TextView mTotalTimeTv;
    SeekBar mSeekBar;
    ImageView mPlayOrPauseIv;
    ImageButton mRefreshBtn;

    PPTPresenter mPresenter;
    private Player mPlayer;
    private Course mCourse;
    private int mOwnerId;
    private int mPackId;
    private List<MbText> mTexts = new ArrayList<>();
    /**
     * -1 matches no index, so the next showSlide call always draws.
     */
    private int mCurrentSlide = -1;
    /**
     * Folder of the unzipped courseware, null when it is not downloaded.
     */
    private String mLocalDir;
    /**
     * Open only from the player's state 4 until the next 5 or 7, or until the screen closes; null
     * otherwise.
     */
    private StudyRecord record;
    private String mDeviceId = "";

    /**
     * Each run schedules the next one after 400 ms, so it keeps going until removeMessages or
     * removeCallbacksAndMessages stops it.
     */
    private Handler mProgressMover = new Handler(Looper.getMainLooper(), message -> {
        int progress = mPlayer.getCurrentPosition();
        mSeekBar.setProgress(progress);
        mCurrentTimeTv.setText(Util.formatTime(progress));
        // showSlide returns early when the slide has not changed, so a tick reloads the image only
        // on a slide change.
        showSlide(slideAt(progress));
        PPTActivity.this.mProgressMover.sendEmptyMessageDelayed(0, 400);
        return true;
    });

    public static Intent buildIntent(Context context, Course course, int ownerId, int packId) {
        Intent intent = new Intent(context, PPTActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("pack_id", packId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_activity_ppt);
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        mSlideIv = findViewById(R.id.image_slide);
        mSlideTv = findViewById(R.id.text_slide);
        mTitleTv = findViewById(R.id.text_title);
        mCurrentTimeTv = findViewById(R.id.text_current_time);
        mTotalTimeTv = findViewById(R.id.text_total_time);
        mSeekBar = findViewById(R.id.seek_bar);
        mPlayOrPauseIv = findViewById(R.id.image_play_or_pause);
        mRefreshBtn = findViewById(R.id.image_button_refresh);
        findViewById(R.id.image_button_back).setOnClickListener(v -> finish());
        mPlayOrPauseIv.setOnClickListener(v -> mPlayer.toggle());
        // Reloads the slide list with the same pack and course ids; the result arrives in
        // onPPTRefreshedSucceed or onPPTRefreshFailed.
        mRefreshBtn.setOnClickListener(v -> mPresenter.refreshPPTImages(mPackId, mCourse.id));

        mCourse = getIntent().getParcelableExtra("course");
        mOwnerId = getIntent().getIntExtra("owner_id", 0);
        mPackId = getIntent().getIntExtra("pack_id", 0);
        mDeviceId = Util.getDeviceId(this);
        mTitleTv.setText(mCourse.name);

        mPlayer = new Player();
        mPlayer.setOnStateChangeListener(this::onStateChange);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The handler's own setProgress calls report fromUser false
                // and are ignored.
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

        // mLocalDir must be set before the presenter is asked, because showSlide and audioPath
        // read it once the slides arrive.
        mLocalDir = unzipDownloaded();
        mPresenter = new PPTPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().post(new ImoocPlayEvent());
        mPresenter.getPPTImages(mPackId, mCourse.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A record still open means the screen closed mid-play, so it is closed as not finished.
        // For example, progress 30000 of max 120000 saves 25.
        if (record != null && mSeekBar.getMax() > 0) {
            StudyRecord finish = Util.accomplish(record, "0");
            mPresenter.uploadStudyRecord(finish, mDeviceId);
            mPresenter.saveProgress(finish, mSeekBar.getProgress() * 100 / mSeekBar.getMax());
        }
        mPresenter.detachView();
        // Pending ticks are removed, so none runs against the released player after the screen is
        // gone.
        mPlayer.stopAndRelease();
        mProgressMover.removeCallbacksAndMessages(null);
    }

    private String unzipDownloaded() {
        DLTaskInfo task = DLManager.getInstance().getDLTaskInfo(mCourse.getPPTDownloadTag(mPackId));
        // Only a task in state 5 whose file is present counts; otherwise the server's slides and
        // audio are used.
        if (task == null || task.state != 5 || !task.isFileExist()) {
            return null;
        }
        String dir = PathUtil.getMicroClassPath(this) + mCourse.id + File.separator;
        // An existing folder is taken as already unzipped and reused without checking its
        // contents.
        if (!new File(dir).exists()) {
            try {
                new File(dir).mkdirs();
                Util.unzip(task.getDownloadFile(), dir);
            } catch (IOException e) {
                Timber.e(e);
                // A failed unzip leaves no half-filled folder behind, so the next open tries again
                // instead of reusing it.
                deleteRecursively(new File(dir));
                return null;
            }
        }
        return dir;
    }

    private static void deleteRecursively(File file) {
        // listFiles gives null for a plain file, so the recursion stops there and the file itself
        // is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void onStateChange(int state) {
        switch (state) {
            case -1:
                Util.showFinishDialog(this, "播放错误", "播放时出现错误，请稍后再试!");
                break;
            case 3:
                // The duration becomes the seek bar's max, which the progress percentage divides
                // by.
                int max = mPlayer.getDuration();
                mSeekBar.setMax(max);
                mTotalTimeTv.setText("/" + Util.formatTime(max));
                break;
            case 4:
                mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_pause);
                mProgressMover.sendEmptyMessage(0);
                // A new record starts each time the player reports state 4, such as after every
                // resume from pause.
                record = Util.initialize(mCourse.id, mCourse.lesson, IyuUserManager.getInstance().getUserId());
                break;
            case 5:
            case 7:
                mPlayOrPauseIv.setImageResource(R.drawable.imooc_ic_play);
                mProgressMover.removeMessages(0);
                if (record != null) {
                    // Only state 7 counts as the end: the record is closed with "1" and progress
                    // saved as 100. State 5 closes it with "0" and the seek-bar percentage.
                    boolean end = state == 7;
                    record = Util.accomplish(record, end ? "1" : "0");
                    mPresenter.uploadStudyRecord(record, mDeviceId);
                    // Skipped while the max is still 0, which would divide by zero.
                    if (mSeekBar.getMax() > 0) {
                        mPresenter.saveProgress(record, end ? 100 : mSeekBar.getProgress() * 100 / mSeekBar.getMax());
                    }
                    // Cleared so onDestroy and the next pause do not report the same span again.
                    record = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The last slide starting at or before the position, 0 before the first.
     */
    private int slideAt(int positionMs) {
        int index = 0;
        for (int i = 0; i < mTexts.size(); i++) {
            // For example, texts starting at 0, 12 and 30 seconds and a position of 15000 ms give
            // 1. The whole list is scanned and the last match kept, so the result depends on the
            // list's order.
            if (mTexts.get(i).seconds * 1000 <= positionMs) {
                index = i;
            }
        }
        return index;
    }

    private void showSlide(int index) {
        // Also guards an empty list, where slideAt returns 0.
        if (index == mCurrentSlide || index >= mTexts.size()) {
            return;
        }
        mCurrentSlide = index;
        MbText text = mTexts.get(index);
        mSlideTv.setText(text.text);
        File local = mLocalDir == null ? null : new File(mLocalDir, text.imageName + ".jpg");
        if (local != null && local.exists()) {
            Glide.with(this).load(local).into(mSlideIv);
        } else {
            Glide.with(this).load(mCourse.getPPTImageUrl(mOwnerId, mPackId, text.imageName)).into(mSlideIv);
        }
    }

    private String audioPath() {
        File local = mLocalDir == null ? null : new File(mLocalDir, mCourse.getAudioFilename());
        return local != null && local.exists() ? local.getAbsolutePath() : mCourse.getAudioUrl(mOwnerId, mPackId);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStudyRecordUploaded(int addCredit) {
        // No toast and no credit change when nothing was earned.
        if (addCredit > 0) {
            showToast(getString(R.string.imooc_upload_add_score, addCredit));
            IyuUserManager.getInstance().addUserCredit(addCredit);
        }
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mRefreshBtn.setEnabled(enable);
    }

    @Override
    public void onPPTImagesLoaded(List<MbText> texts) {
        mTexts = texts;
        // Reset so showSlide(0) draws even if slide 0 was showing before.
        mCurrentSlide = -1;
        showSlide(0);
        // Playback starts only here, once slides exist; onPPTLoadFail never starts the player.
        mPlayer.startToPlay(audioPath());
    }

    @Override
    public void onPPTLoadFail() {
        Util.showFinishDialog(this, getString(R.string.imooc_course_file_error),
                getString(R.string.imooc_load_courseware_fail));
    }

    @Override
    public void onPPTRefreshedSucceed(List<MbText> texts) {
        mTexts = texts;
        mCurrentSlide = -1;
        // A refresh keeps the playback position and shows the slide for it rather than the first
        // one.
        showSlide(slideAt(mPlayer.getCurrentPosition()));
        Toast.makeText(this, R.string.imooc_refresh_courseware_succeed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPPTRefreshFailed() {
        Toast.makeText(this, R.string.imooc_refresh_courseware_fail, Toast.LENGTH_SHORT).show();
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

    private void onPlayElsewhere() {
        // Paused only when playing, so a stopped or idle player is left as it is.
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
    }
}
