/*
 * Makes sure a headline's media files are on disk before it is shown, downloading any missing
 * parts one at a time through the shared DLManager. checkVideoAndMedia is the entry point: it asks
 * isDownloadDone which files the headline type needs, and if any are missing it shows the loading
 * view and download() starts only the first missing one. Each download's listener updates the
 * loading text with a percent, renames the temp file on finish and calls checkVideoAndMedia again.
 * The parts therefore chain in order until all exist and the delegate's finishDownload runs. The
 * three task fields keep the latest tasks so cancelAll can stop them.
 */
package com.zaldenix.module.headlinetalk.ui.common;

import android.view.View;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.util.StorageUtil;
import com.zaldenix.module.headlinetalk.util.TalkMediaUtil;

import java.io.File;

import timber.log.Timber;

public class MediaDownloadHelper {
    /**
     * Every headline detail (type, id, dir, urls, sound suffix) and every view comes from the
     * delegate, and each is read again on every call.
     */
    private final MediaDownloadDelegate mDelegate;

    private final DLManager mDLManager;

    /**
     * Holds the latest task started for each kind, null until that kind is first downloaded; only
     * cancelAll reads these.
     */
    private DLTaskInfo mNoVoiceBGMTask;
    private DLTaskInfo mSoundAudioTask;
    private DLTaskInfo mVideoTask;

    public MediaDownloadHelper(MediaDownloadDelegate delegate) {
        mDLManager = DLManager.getInstance();
        mDelegate = delegate;
    }

    /**
     * Cancels each task that has been started and whose state is not 5; kinds that were never
     * started are still null and are skipped.
     */
    public void cancelAll() {
        if (mNoVoiceBGMTask != null && mNoVoiceBGMTask.state != 5) {
            mDLManager.cancelTask(mNoVoiceBGMTask);
        }
        if (mVideoTask != null && mVideoTask.state != 5) {
            mDLManager.cancelTask(mVideoTask);
        }
        if (mSoundAudioTask != null && mSoundAudioTask.state != 5) {
            mDLManager.cancelTask(mSoundAudioTask);
        }
    }

    /**
     * Checks files on disk by headline type. smallvideo and smallvideojp need only the video; ted
     * needs BGM, sound and video; any other type, null included, needs BGM and video. Nothing is
     * downloaded here.
     */
    public boolean isDownloadDone() {
        String type = mDelegate.getMediaHeadlineType();
        boolean hasVideo;
        boolean hasBGM;
        boolean hasSound;
        boolean isDone;
        if ("smallvideo".equals(type) || "smallvideojp".equals(type)) {
            hasVideo = StorageUtil.isVideoExist(mDelegate.getDir(), mDelegate.getMediaId());
            isDone = hasVideo;
        } else if ("ted".equals(type)) {
            hasBGM = StorageUtil.isBGMExist(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix());
            hasSound = StorageUtil.isSoundExist(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix());
            hasVideo = StorageUtil.isVideoExist(mDelegate.getDir(), mDelegate.getMediaId());
            isDone = hasBGM && hasSound && hasVideo;
        } else {
            hasBGM = StorageUtil.isBGMExist(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix());
            hasVideo = StorageUtil.isVideoExist(mDelegate.getDir(), mDelegate.getMediaId());
            isDone = hasBGM && hasVideo;
        }
        return isDone;
    }

    /**
     * Either finishes or starts the next part. Each listener's onFinish calls this again, which
     * turns the downloads into a loop that ends once isDownloadDone is true; on error the loop
     * stops and the loading view is left showing.
     */
    public void checkVideoAndMedia() {
        boolean isMediaDownloadDone = isDownloadDone();
        if (isMediaDownloadDone) {
            // 下载已经完成
            Timber.i("download task accomplished");
            mDelegate.getLoadingView().setVisibility(View.GONE);
            mDelegate.finishDownload();
        } else {
            // 下载尚未完成
            Timber.i("download task not accomplished");
            if (mDelegate.getLoadingView().getVisibility() != View.VISIBLE) {
                mDelegate.getLoadingView().setVisibility(View.VISIBLE);
            }
            download();
        }
    }

    /**
     * Starts at most one download: the first missing file in the order BGM, sound, video, with
     * sound only for ted. This mirrors isDownloadDone. Later parts are started from the previous
     * part's onFinish, and if everything exists nothing happens.
     */
    private void download() {
        String type = mDelegate.getMediaHeadlineType();
        if ("smallvideo".equals(type) ||
                "smallvideojp".equals(type)) {
            if (!StorageUtil.isVideoExist(mDelegate.getDir(), mDelegate.getMediaId())) {
                downloadVideo();
            }
        } else if ("ted".equals(type)) {
            if (!StorageUtil.isBGMExist(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix())) {
                downloadNoVoiceBGM();
            } else if (!StorageUtil.isSoundExist(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix())) {
                downloadSound();
            } else if (!StorageUtil.isVideoExist(mDelegate.getDir(), mDelegate.getMediaId())) {
                downloadVideo();
            }
        } else {
            if (!StorageUtil.isBGMExist(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix())) {
                downloadNoVoiceBGM();
            } else if (!StorageUtil.isVideoExist(mDelegate.getDir(), mDelegate.getMediaId())) {
                downloadVideo();
            }
        }
    }

    /**
     * Reuses a task the manager already holds under this headline's video tag, pointing it at this
     * helper's listener and running it again. Otherwise it builds a new task that writes to the
     * temp video filename in the delegate's dir. Either way the task is kept for cancelAll.
     */
    private void downloadVideo() {
        String videoUrl = mDelegate.getMediaVideo();
        String filename = StorageUtil.getVideoTmpFilename(mDelegate.getMediaId());
        String dir = mDelegate.getDir();
        String tag = TalkMediaUtil.getVideoDownloadTag(mDelegate.getMediaHeadlineType(), mDelegate.getMediaId());
        DLTaskInfo newTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (newTaskInfo != null) {
            newTaskInfo.setDListener(mVideoListener);
            mDLManager.reExecuteTask(newTaskInfo);
        } else {
            newTaskInfo = new DLTaskInfo();
            newTaskInfo.initalizeUrl(videoUrl);
            newTaskInfo.tag = tag;
            newTaskInfo.filePath = dir;
            newTaskInfo.fileName = filename;
            newTaskInfo.setDListener(mVideoListener);
            mDLManager.addDownloadTask(newTaskInfo);
        }
        Timber.i("download video url: %s", newTaskInfo.originalUrl);
        mVideoTask = newTaskInfo;
    }

    /**
     * Same pattern as downloadVideo, using the BGM url, tag and listener; the temp name includes
     * the sound suffix, as the BGM checks do.
     */
    private void downloadNoVoiceBGM() {
        String url = mDelegate.getBGMUrl();
        String filename = StorageUtil.getBGMTmpFilename(mDelegate.getMediaId(), mDelegate.getSoundSuffix());
        String dir = mDelegate.getDir();
        String tag = TalkMediaUtil.getNoVoiceBGMDownloadTag(mDelegate.getMediaHeadlineType(), mDelegate.getMediaId());
        DLTaskInfo newTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (newTaskInfo != null) {
            newTaskInfo.setDListener(mNoVoiceBGMListener);
            mDLManager.reExecuteTask(newTaskInfo);
        } else {
            newTaskInfo = new DLTaskInfo();
            newTaskInfo.initalizeUrl(url);
            newTaskInfo.tag = tag;
            newTaskInfo.filePath = dir;
            newTaskInfo.fileName = filename;
            newTaskInfo.setDListener(mNoVoiceBGMListener);
            mDLManager.addDownloadTask(newTaskInfo);
        }

        Timber.i("download no voice bgm url: %s", newTaskInfo.originalUrl);
        mNoVoiceBGMTask = newTaskInfo;
    }

    /**
     * Same pattern again for the sound file, which only ted headlines reach.
     */
    private void downloadSound() {
        String url = mDelegate.getMediaSound();
        String filename = StorageUtil.getSoundTmpFilename(mDelegate.getMediaId(), mDelegate.getSoundSuffix());
        String dir = mDelegate.getDir();
        String tag = TalkMediaUtil.getSoundDownloadTag(mDelegate.getMediaHeadlineType(), mDelegate.getMediaId());
        DLTaskInfo newTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (newTaskInfo != null) {
            newTaskInfo.setDListener(mSoundListener);
            mDLManager.reExecuteTask(newTaskInfo);
        } else {
            newTaskInfo = new DLTaskInfo();
            newTaskInfo.initalizeUrl(url);
            newTaskInfo.tag = tag;
            newTaskInfo.filePath = dir;
            newTaskInfo.fileName = filename;
            newTaskInfo.setDListener(mSoundListener);
            mDLManager.addDownloadTask(newTaskInfo);
        }
        Timber.i("download sound url: %s", newTaskInfo.originalUrl);
        mSoundAudioTask = newTaskInfo;
    }

    /**
     * Reports video progress; mFileLength keeps the size from onStart so onProgress can turn a
     * byte count into a percent.
     */
    private IDListener mVideoListener = new IDListener() {
        private int mFileLength = 0;

        @Override
        public void onStart(String s, String s1, int i) {
            Timber.i("download video on start, fileLength: %s", i);
            mFileLength = i;
            mDelegate.getLoadingTv().setText(mDelegate.getContext().getString(R.string.headlinetalk_video_loading_tip, 0));
        }

        @Override
        public void onProgress(int i) {
            Timber.i("download video on progress: %s/%s", i, mFileLength);
            // Multiplying in long keeps i * 100 from overflowing int for files past about 21 MB;
            // for example, 5,000,000 of 20,000,000 bytes gives 25.
            long percent = (i * 100L) / mFileLength;
            mDelegate.getLoadingTv().setText(mDelegate.getContext().getString(R.string.headlinetalk_video_loading_tip, percent));
        }

        @Override
        public void onStop(int i) {
            Timber.i("download video on stop, progress: %s/%s", i, mFileLength);
        }

        @Override
        public void onFinish(File file) {
            // The file was written under a temp name, so it is renamed before the recheck; the
            // next pass then starts the following part or finishes.
            StorageUtil.renameVideoFile(mDelegate.getDir(), mDelegate.getMediaId());
            checkVideoAndMedia();
        }

        @Override
        public void onError(int i, String s) {
            // Only reports the error; no recheck follows, so the chain stops until
            // checkVideoAndMedia is called again.
            mDelegate.showDownloadError("下载视频时出现错误，请稍后再试!");
        }

        @Override
        public void onPrepare() {

        }
    };

    /**
     * Reports BGM progress using the audio loading tip.
     */
    private IDListener mNoVoiceBGMListener = new IDListener() {

        private int mFileLength = 0;

        @Override
        public void onStart(String s, String s1, int i) {
            Timber.i("download audio start, fileLength: %s", i);
            mFileLength = i;
            mDelegate.getLoadingTv().setText(mDelegate.getContext().getString(R.string.headlinetalk_audio_loading_tip, 0));
        }

        @Override
        public void onProgress(int i) {
            Timber.i("download audio on progress: %s/%s", i, mFileLength);
            // Integer percent; for example, 300 of 1200 bytes gives 30000 / 1200 = 25.
            int percent = (i * 100) / mFileLength;
            mDelegate.getLoadingTv().setText(mDelegate.getContext().getString(R.string.headlinetalk_audio_loading_tip, percent));
        }

        @Override
        public void onStop(int i) {
            Timber.i("download audio stop at progress: %s/%s", i, mFileLength);
        }

        @Override
        public void onFinish(File file) {
            // After the rename, the recheck starts the sound next for ted headlines and the video
            // for the other types.
            StorageUtil.renameBGMFile(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix());
            checkVideoAndMedia();
        }

        @Override
        public void onError(int i, String s) {
            Timber.i(s);
            mDelegate.showDownloadError("下载音频时出现错误，请稍后再试!");
        }

        @Override
        public void onPrepare() {

        }
    };

    /**
     * Reports sound progress using the sound loading tip.
     */
    private IDListener mSoundListener = new IDListener() {
        private int mFileLength = 0;

        @Override
        public void onStart(String s, String s1, int i) {
            Timber.i("download audio start, fileLength: %s", i);
            mFileLength = i;
            mDelegate.getLoadingTv().setText(mDelegate.getContext().getString(R.string.headlinetalk_sound_loading_tip, 0));
        }

        @Override
        public void onProgress(int i) {
            Timber.i("download audio on progress: %s/%s", i, mFileLength);
            int percent = (i * 100) / mFileLength;
            mDelegate.getLoadingTv().setText(mDelegate.getContext().getString(R.string.headlinetalk_sound_loading_tip, percent));
        }

        @Override
        public void onStop(int i) {
            Timber.i("download audio stop at progress: %s/%s", i, mFileLength);
        }

        @Override
        public void onFinish(File file) {
            StorageUtil.renameSoundFile(mDelegate.getDir(), mDelegate.getMediaId(), mDelegate.getSoundSuffix());
            // After the rename, the recheck moves on to the video if it is still missing.
            checkVideoAndMedia();
        }

        @Override
        public void onError(int i, String s) {
            Timber.i(s);
            mDelegate.showDownloadError("下载原音时出现错误，请稍后再试!");
        }

        @Override
        public void onPrepare() {

        }
    };
}
