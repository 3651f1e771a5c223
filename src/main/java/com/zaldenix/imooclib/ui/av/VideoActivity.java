/*
 * Plays one course lesson in a VideoView and keeps study records of the time spent watching. It
 * plays the downloaded file when its download task is finished and on disk, and otherwise the
 * course URL. A record opens when playback starts, through the prepared callback or the
 * controller's play button, and closes on pause, completion, destroy or a pause caused by another
 * player. Each close uploads the record and saves a progress percentage, then clears it so the
 * same span is not reported twice. The screen registers on EventBus to hear other players start,
 * and it posts ImoocPlayEvent when it starts playing.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.module.user.IyuUserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import personal.iyuba.personalhomelibrary.event.HomePauseEvent;

import java.lang.reflect.Proxy;

/**
 * Plays a lesson's video, the downloaded file when there is one.
 */
public class VideoActivity extends AppCompatActivity implements BaseAVMvpView {

    VideoView mVideoView;

    private BaseAVPresenter<BaseAVMvpView> mPresenter;
    private Course mCourse;
    /**
     * The open play span; null means none is open. finishRecord sets it back to null.
     */
    private StudyRecord record;
    private String mDeviceId = "";

    /**
     * The extras are read back in onCreate under the same keys, with 0 as the default for both
     * ids.
     */
    public static Intent buildIntent(Context context, Course course, int ownerId, int packId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("pack_id", packId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_activity_video);
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        mVideoView = findViewById(R.id.video_view);
        findViewById(R.id.image_button_back).setOnClickListener(v -> finish());

        mCourse = getIntent().getParcelableExtra("course");
        int ownerId = getIntent().getIntExtra("owner_id", 0);
        int packId = getIntent().getIntExtra("pack_id", 0);
        ((TextView) findViewById(R.id.text_title)).setText(mCourse.name);
        mDeviceId = Util.getDeviceId(this);
        mPresenter = new BaseAVPresenter<>();
        mPresenter.attachView(this);

        String path = mCourse.getVideoUrl(ownerId, packId);
        DLTaskInfo task = DLManager.getInstance().getDLTaskInfo(mCourse.getVideoDownloadTag(packId));
        // Only a task whose state is 5 and whose file exists replaces the URL; any other task, or
        // none, leaves playback streaming.
        if (task != null && task.state == 5 && task.isFileExist()) {
            path = task.getDownloadFile().getAbsolutePath();
        }
        mVideoView.setMediaController(new MediaController(this) {
            @Override
            public void setMediaPlayer(MediaPlayerControl player) {
                // Pause on the controls closes the play span and play opens a new one, so a pause
                // is not counted as study and a replay after the end is recorded too.
                ClassLoader loader = MediaPlayerControl.class.getClassLoader();
                // The controller is given a proxy instead of the player it is handed. Every
                // MediaPlayerControl call goes through the handler, which forwards it to the real
                // player with method.invoke and returns its result. The record opens before a
                // start is forwarded, and pauseRecord runs only after a pause, so it reads the
                // position where playback stopped.
                super.setMediaPlayer((MediaPlayerControl) Proxy.newProxyInstance(loader,
                        new Class<?>[]{MediaPlayerControl.class}, (proxy, method, args) -> {
                            // The null check stops a start pressed during an open span from
                            // replacing it, so the span's beginning is kept.
                            if ("start".equals(method.getName()) && record == null) {
                                record = Util.initialize(mCourse.id, mCourse.lesson,
                                        IyuUserManager.getInstance().getUserId());
                            }
                            Object result = method.invoke(player, args);
                            if ("pause".equals(method.getName())) {
                                pauseRecord();
                            }
                            return result;
                        }));
            }
        });
        mVideoView.setOnPreparedListener(mp -> {
            // The first span opens unconditionally here; this start call goes to the VideoView
            // directly, not through the controller's proxy.
            record = Util.initialize(mCourse.id, mCourse.lesson, IyuUserManager.getInstance().getUserId());
            mVideoView.start();
        });
        // Completion closes the span with flag "1" and a full 100; pause and destroy use "0" and
        // the percentage reached.
        mVideoView.setOnCompletionListener(mp -> finishRecord("1", 100));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and only this finishing dialog appears.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            Util.showFinishDialog(this, "播放错误", "播放时出现错误，请稍后再试!");
            return true;
        });
        EventBus.getDefault().post(new ImoocPlayEvent());
        mVideoView.setVideoPath(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // While unprepared the duration is not positive, so no percentage is computed (no division
        // by zero) and any open span is left unsaved.
        int duration = mVideoView.getDuration();
        if (duration > 0) {
            finishRecord("0", mVideoView.getCurrentPosition() * 100 / duration);
        }
        mPresenter.detachView();
        mVideoView.stopPlayback();
    }

    /**
     * Uploads and saves the open play span, if any, as stopped at the position reached.
     */
    private void pauseRecord() {
        int duration = mVideoView.getDuration();
        // Integer percentage of the position, e.g. 30000 ms into a 120000 ms video gives 30000 *
        // 100 / 120000 = 25.
        if (duration > 0) {
            finishRecord("0", mVideoView.getCurrentPosition() * 100 / duration);
        }
    }

    /**
     * Uploads and saves the open play span, if any.
     */
    private void finishRecord(String endFlag, int percentage) {
        // Repeated closes are harmless: a pause followed by destroy uploads only once, because the
        // first close cleared record.
        if (record == null) {
            return;
        }
        // The upload and the saved progress both get the same finished record.
        StudyRecord finish = Util.accomplish(record, endFlag);
        mPresenter.uploadStudyRecord(finish, mDeviceId);
        mPresenter.saveProgress(finish, percentage);
        record = null;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStudyRecordUploaded(int addCredit) {
        // Credit is shown and added only when the server granted some; zero or less is ignored.
        if (addCredit > 0) {
            showToast(getString(R.string.imooc_upload_add_score, addCredit));
            IyuUserManager.getInstance().addUserCredit(addCredit);
        }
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
        // Only a playing video is paused, so a video already paused does not close its span a
        // second time.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            pauseRecord();
        }
    }
}
