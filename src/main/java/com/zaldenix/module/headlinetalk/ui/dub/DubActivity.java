/*
 * Runs the dubbing screen for either a Headline or a VideoMiniData with a language, whichever the
 * intent carries; every method checks mHeadline first, so a headline wins when both are set.
 * onCreate builds the players and the sentence adapter, then gives itself to MediaDownloadHelper
 * as the delegate whose getters supply the media id, type, urls and folder and whose
 * finishDownload and showDownloadError end the download step. finishDownload points the video at
 * the local file and asks DubPresenter to load the sentences, which come back through onDataLoaded
 * into the adapter. The adapter plays originals, records, and requests the microphone through
 * requestRecordPermission; clickPreview gathers the recorded sentences and opens PreviewActivity.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.common.MediaDownloadDelegate;
import com.zaldenix.module.headlinetalk.ui.common.MediaDownloadHelper;
import com.zaldenix.module.headlinetalk.util.StorageUtil;
import com.zaldenix.module.headlinetalk.util.TalkMediaUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The dubbing screen, opened for a headline or for video-mini data in a language ("en"/"jp").
 * It fetches the lesson's video (and its background music), loads the sentences, plays each
 * sentence's original, records and scores each one, and goes on to the preview.
 */
public class DubActivity extends AppCompatActivity implements DubMvpView, MediaDownloadDelegate {
    /**
     * Read in onCreate; the intent must carry this or KEY_VIDEO_MINI.
     */
    public static final String KEY_HEADLINE = "headline";
    // VideoMiniMenuDialog.clickTalk writes the video-mini data under this name.
    public static final String KEY_VIDEO_MINI = "video_mini_data";
    /**
     * Only the video-mini builder sets it, so mLang stays null for headlines.
     */
    public static final String KEY_LANG = "lang";
    /**
     * Lets onRequestPermissionsResult recognise the microphone request.
     */
    private static final int REQUEST_RECORD = 1;

    private Headline mHeadline;
    private VideoMiniData mVMD;
    private String mLang;
    /**
     * Set only by the two-argument onDataLoaded and read only by the video-mini branch of
     * clickPreview; null until that load arrives.
     */
    private FeedInfo mFeedInfo;

    private VideoView mVideoView;
    private View mLoadingView;
    private TextView mLoadingTv;
    private DubAdapter mAdapter;
    private DubPresenter mPresenter;
    private MediaDownloadHelper mDownloadHelper;
    /**
     * mBGMPlayer exists only for headlines and mSoundPlayer only for "ted" headlines;
     * mRecordPlayer always exists.
     */
    private Player mBGMPlayer;
    private Player mSoundPlayer;
    private Player mRecordPlayer;
    /**
     * The one sentence row waiting for the permission answer; a newer request replaces it.
     */
    private DubAdapter.Holder mPendingHolder;

    public static Intent buildIntent(Context context, Headline headline) {
        return new Intent(context, DubActivity.class).putExtra(KEY_HEADLINE, headline);
    }

    public static Intent buildIntent(Context context, VideoMiniData videoMini, String lang) {
        return new Intent(context, DubActivity.class)
                .putExtra(KEY_VIDEO_MINI, videoMini)
                .putExtra(KEY_LANG, lang);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_dub);
        mHeadline = getIntent().getParcelableExtra(KEY_HEADLINE);
        mVMD = getIntent().getParcelableExtra(KEY_VIDEO_MINI);
        mLang = getIntent().getStringExtra(KEY_LANG);
        // Without either extra there is no media id to download, so the screen refuses to start.
        if (mHeadline == null && mVMD == null) {
            throw new IllegalArgumentException("Headline OR VideoMiniData must be set!");
        }
        mVideoView = findViewById(R.id.video_view);
        mLoadingView = findViewById(R.id.loading_layout);
        mLoadingTv = findViewById(R.id.loading_tv);
        findViewById(R.id.tv_preview).setOnClickListener(this::clickPreview);

        DubbingVideoControl control = new DubbingVideoControl(this);
        control.setBackCallback(this::finish);
        // The overlay's back button closes the screen.
        mVideoView.setControls(control);

        mRecordPlayer = new Player();
        IOriginalPlay originalPlay;
        if (mHeadline != null) {
            // The background music goes under the recordings; "ted" keeps the original voice in
            // a sound file of its own.
            mBGMPlayer = new Player();
            mBGMPlayer.setInstantPlay(false);
            if ("ted".equals(mHeadline.type)) {
                mSoundPlayer = new Player();
                mSoundPlayer.setInstantPlay(false);
            }
        }
        // A "ted" headline plays the original through the separate sound player; other headlines
        // and all video-mini data play it from the video alone.
        originalPlay = mSoundPlayer != null ? new OriginalPlayWithAudioManager(mVideoView, mSoundPlayer)
                : new OriginalPlayManager(mVideoView);
        // For video-mini data mBGMPlayer is null here.
        RecordPlayManager recordPlayManager = new RecordPlayManager(mVideoView, mBGMPlayer, mRecordPlayer);
        // The third argument is the hook a row calls before recording, which leads to
        // requestRecordPermission.
        mAdapter = new DubAdapter(originalPlay, recordPlayManager, this::requestRecordPermission);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mPresenter = new DubPresenter();
        // Attached before any download starts, so finishDownload can already call the presenter.
        mPresenter.attachView(this);
        mDownloadHelper = new MediaDownloadHelper(this);
        // A headline with no sound url skips downloading and shows a dialog whose OK closes the
        // screen; video-mini data skips this check.
        if (mHeadline != null && TextUtils.isEmpty(mHeadline.sound)) {
            showErrorDialog(getString(R.string.headlinetalk_request_fail));
        } else {
            mDownloadHelper.checkVideoAndMedia();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the adapter's playback so nothing goes on playing while the screen is hidden.
        mAdapter.stopAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and downloads cancelled before the video and players are
        // released.
        mPresenter.detachView();
        mDownloadHelper.cancelAll();
        mVideoView.release();
        // mRecordPlayer is created for every case; the other two are null-checked because only
        // headlines have them.
        mRecordPlayer.stopAndRelease();
        if (mBGMPlayer != null) {
            mBGMPlayer.stopAndRelease();
        }
        if (mSoundPlayer != null) {
            mSoundPlayer.stopAndRelease();
        }
    }

    private void requestRecordPermission(DubAdapter.Holder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Already granted: the row goes on at once with no dialog.
            holder.onRecordPermissionGranted();
        } else {
            mPendingHolder = holder;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD && mPendingHolder != null) {
            // An empty result array, which the platform gives when the request is interrupted,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPendingHolder.onRecordPermissionGranted();
            } else {
                showToast("Record Permission Denied!");
            }
            // Cleared either way, so a later answer cannot reach an old row.
            mPendingHolder = null;
        }
    }

    /**
     * Hands the recorded sentences to the preview: the average score stands for accuracy and
     * fluency (one score is kept a sentence), the share of sentences recorded for completeness.
     */
    private void clickPreview(View view) {
        List<ReadEvaluateItem> data = mAdapter.getData();
        ArrayList<ReadStuffInfo> stuffs = new ArrayList<>();
        int words = 0;
        int scores = 0;
        long time = 0;
        for (ReadEvaluateItem item : data) {
            // Only recorded sentences count; unrecorded ones lower completeness.
            if (item.isRead()) {
                // Times are in milliseconds: 1200 to 3700 gives 2500, passed on as 2.5 seconds.
                long duration = item.endTime - item.startTime;
                stuffs.add(new ReadStuffInfo(item.order, item.startTime, item.endTime, item.url,
                        item.getSavingMP3Path(), duration / 1000.0));
                words += item.sentence.trim().split("\\s+").length;
                scores += item.readScore;
                time += duration;
            }
        }
        // Returning here also keeps both divisions below off zero, since data then holds at least
        // one read item.
        if (stuffs.isEmpty()) {
            showToast(getString(R.string.headlinetalk_dub_nothing_read));
            return;
        }
        mAdapter.stopAll();
        // Integer division: scores 80, 70 and 90 give 240 / 3 = 80.
        int average = scores / stuffs.size();
        // Read share in whole percent, truncated: 3 of 4 sentences give 300 / 4 = 75.
        int complete = stuffs.size() * 100 / data.size();
        // Locale.US keeps a dot as the decimal mark: 6000 ms becomes "6.0".
        String seconds = String.format(Locale.US, "%.1f", time / 1000.0);
        // The same local file finishDownload gives the video view.
        String videoPath = StorageUtil.getVideoFile(this, getMediaId(), getMediaId()).getAbsolutePath();
        if (mHeadline != null) {
            String bgmPath = StorageUtil.getBGMFile(this, getMediaId(), getMediaId(), getSoundSuffix()).getAbsolutePath();
            startActivity(PreviewActivity.buildIntent(this, words, seconds, average, complete, average,
                    mHeadline, bgmPath, videoPath, stuffs));
        } else {
            startActivity(PreviewActivity.buildIntent(this, words, seconds, average, complete, average,
                    mVMD, mFeedInfo, mLang, videoPath, stuffs));
        }
    }

    private String recordDir() {
        // Ends with a separator so file names can be appended directly.
        return getDir() + File.separator;
    }

    // DubMvpView

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    public void onDataLoaded(FeedInfo feedInfo, List<ReadEvaluateItem> data) {
        mFeedInfo = feedInfo;
        mAdapter.setData(data);
    }

    @Override
    public void onDataLoaded(List<ReadEvaluateItem> data) {
        mAdapter.setData(data);
    }

    // MediaDownloadDelegate

    @Override
    public String getDir() {
        return StorageUtil.getMediaDir(this, getMediaId()).getAbsolutePath();
    }

    @Override
    public String getMediaId() {
        return mHeadline != null ? mHeadline.id : mVMD.id;
    }

    @Override
    public String getMediaHeadlineType() {
        if (mHeadline != null) {
            return mHeadline.type;
        }
        // Video-mini data maps "jp" to "smallvideojp" and any other language, null included, to
        // "smallvideo".
        return "jp".equals(mLang) ? "smallvideojp" : "smallvideo";
    }

    @Override
    public String getSoundSuffix() {
        // Video-mini data has no separate sound, so its suffix is empty.
        return mHeadline != null ? TalkMediaUtil.parseSoundUrl(mHeadline.sound).second : "";
    }

    @Override
    public String getMediaVideo() {
        return mHeadline != null ? TalkMediaUtil.getVideoUrl(mHeadline.type, mHeadline.id) : mVMD.getVideo();
    }

    /**
     * The sound without voice: the headline's sound url with "_s" before its extension.
     */
    @Override
    public String getBGMUrl() {
        // Needs a headline: it reads mHeadline.sound with no video-mini branch, as getMediaSound
        // does.
        return TalkMediaUtil.parseSoundUrl(mHeadline.sound).first;
    }

    @Override
    public String getMediaSound() {
        return mHeadline.sound;
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    public TextView getLoadingTv() {
        return mLoadingTv;
    }

    @Override
    public void showDownloadError(String message) {
        // The loading layer is hidden first so the dialog is not shown over it; the dialog's OK
        // closes the screen.
        mLoadingView.setVisibility(View.GONE);
        showErrorDialog(message);
    }

    /**
     * Every file is here: the video (and the music) are set up, then the sentences are loaded.
     */
    @Override
    public void finishDownload() {
        // Plays from the downloaded file, the same path clickPreview hands on.
        mVideoView.setVideoURI(Uri.fromFile(StorageUtil.getVideoFile(this, getMediaId(), getMediaId())));
        int userId = IyuUserManager.getInstance().getUserId();
        if (mHeadline != null) {
            // The players built with instant play off in onCreate get their local files here.
            mBGMPlayer.startToPlay(StorageUtil.getBGMFile(this, getMediaId(), getMediaId(), getSoundSuffix()).getAbsolutePath());
            if (mSoundPlayer != null) {
                mSoundPlayer.startToPlay(StorageUtil.getSoundFile(this, getMediaId(), getMediaId(), getSoundSuffix()).getAbsolutePath());
            }
            // Recordings of the loaded sentences go under recordDir, inside this media's folder.
            mPresenter.syncVoaTexts(mHeadline, userId, recordDir());
        } else {
            // The language goes along so the presenter loads the video-mini sentences in it.
            mPresenter.syncVMDTexts(mVMD, userId, recordDir(), mLang);
        }
    }
}
