/*
 * Binds one row per sentence of a dubbing list and coordinates three audio actions on it: playing
 * the source audio for the sentence, playing back the user's saved recording, and recording a new
 * attempt for scoring. Only one row is active at a time, and that row is tracked by the
 * adapter-wide mActivePosition. The container, play and record handlers first stop or cancel the
 * other activities, then make their row active and start their own action. A scored result flows
 * from the record manager's listener into the item, the database and the saved audio files, and
 * then the row is refreshed.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.manager.evaluate.ResultParser;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.widget.DubbingProgressBar;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;
import com.zaldenix.textpage.TextPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DubAdapter extends RecyclerView.Adapter<DubAdapter.Holder> {
    /**
     * The list is replaced by reference in setData, and getData returns that same list. Scores
     * written into items in place are therefore visible to whoever holds the list.
     */
    private List<ReadEvaluateItem> mData;
    private final IOriginalPlay mOriginalPlayManager;
    private final RecordManager mRecordManager;
    private final RecordPlayManager mRecordPlayManager;
    private final HLDBManager mDBManager;
    private final ActionDelegate mDelegate;
    /**
     * Adapter position of the row that currently owns playback or recording, or -1 before any row
     * has been tapped. All holders share it through isActive and setActive, so a second tap on the
     * same row continues its action instead of restarting it.
     */
    private int mActivePosition = -1;

    public DubAdapter(IOriginalPlay originalPlayManager, RecordPlayManager recordPlayManager, ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
        mDBManager = HLDBManager.getInstance();
        mOriginalPlayManager = originalPlayManager;
        mRecordPlayManager = recordPlayManager;
        // Unlike the two play managers, which are passed in, the recorder is created here. The
        // adapter alone owns the evaluation state.
        mRecordManager = new RecordManager();
    }

    public void setData(List<ReadEvaluateItem> data) {
        mData = data;
        // The whole list reference changes, so every row is rebound.
        notifyDataSetChanged();
    }

    public List<ReadEvaluateItem> getData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headlinetalk_item_record_talk, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Counts items whose isRead() is true, for example 3 when three of ten sentences hold a kept
     * result.
     */
    public int getReadCount() {
        int count = 0;
        for (ReadEvaluateItem item : mData) {
            if (item.isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each step checks its manager's state first, so calling this while idle does nothing.
     */
    public void stopAll() {
        cancelEvaluate();
        stopOriginalPlay();
        stopRecordPlay();
    }

    private void stopRecordPlay() {
        if (mRecordPlayManager.isPlaying()) {
            mRecordPlayManager.stop();
        }
    }

    private void stopOriginalPlay() {
        if (mOriginalPlayManager.isPlaying()) {
            mOriginalPlayManager.stop();
        }
    }

    private void cancelEvaluate() {
        if (mRecordManager.isEvaluating()) {
            mRecordManager.cancel();
        }
    }

    /**
     * The host handles the record-permission request for a row. onRecordPermissionGranted on the
     * passed holder then starts the recording.
     */
    public interface ActionDelegate {
        void requestRecordPermission(Holder holder);
    }

    class Holder extends RecyclerView.ViewHolder {
        private ReadEvaluateItem item;
        /**
         * Set when recording starts, so the result callback writes to the sentence that was
         * actually recorded, even if setItem has rebound this holder to another item since then.
         */
        private ReadEvaluateItem evaluatingItem;
        /**
         * Sentence length in milliseconds (endTime minus startTime). It is also the limit passed
         * to the recorder.
         */
        private long maxDuration;
        /**
         * Swaps the play and pause icons as the record-play manager reports start and stop.
         */
        private RecordPlayManager.OnPlayListener mOnPlayListener = new RecordPlayManager.OnPlayListener() {
            @Override
            public void onPlay() {
                mPlayIv.setVisibility(View.GONE);
                mPauseIv.setVisibility(View.VISIBLE);
            }


            @Override
            public void onStop() {
                mPauseIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.VISIBLE);
            }
        };
        private RecordManager.OnEvaluateListener mEvaluateListener = new RecordManager.OnEvaluateListener() {
            @Override
            public void onBeginOfSpeech() {
                // Resets the bar at the start of each attempt.
                mPB.setTimeProgress(0);
            }


            @Override
            public void onEvaluateProgress(long currentTime) {
                mPB.setTimeProgress(currentTime);
            }


            @Override
            public void onEndOfSpeech(double duration) {
                // The value is scaled by 1000 to match the millisecond progress used elsewhere, so
                // 2.5 becomes 2500.
                mPB.setTimeProgress((long) (duration * 1000));
            }


            @Override
            public void onError(IyuSpeechError error) {
                showToast("评测失败，请稍后再试!");
            }


            @Override
            public void onResultAccepted(SentenceResult result) {
                // Reads evaluatingItem rather than item, because the holder may be showing a
                // different sentence by now.
                ReadEvaluateItem item = evaluatingItem;
                showToast("评测成功");
                Pair<ColorInfo, String> pair = ResultParser.getSenResult(result, item.sentence, item.type);
                // totalScore is multiplied by 20 and truncated, so 4.1 gives 82, which
                // setScorePart shows on the blue circle.
                item.readScore = (int) (result.totalScore * 20);
                item.lowScoreWords = pair.second;
                item.readResult = ResultParser.makeSpannable(item.sentence, pair.first);
                // rvc is cleared before saveInfo, so the stored record also carries null for it.
                item.rvc = null;
                item.url = result.url;

                //1.保存到数据库
                //2.保存mp3文件
                //3.更新界面
                saveInfo(item, pair.first);
                // The database record is written before the temporary recordings are moved to
                // their saving paths. setProgressPart later reads the saved PCM path.
                saveFile(item);
                // indexOf returns -1 if the item is no longer in the current list, for example
                // after setData, and then no row is refreshed.
                int position = mData.indexOf(item);
                if (position >= 0) {
                    notifyItemChanged(position);
                }
                // Announces the studied lesson, with voaid sent as a string.
                EventBus.getDefault().post(new HeadlineStudiedEvent(String.valueOf(item.voaid)));
            }


            @Override
            public void onVolumeChanged(int value) {
            }


            // paraID and indexID are strings, and Integer.parseInt throws NumberFormatException
            // here if either is not numeric.
            private void saveInfo(ReadEvaluateItem item, ColorInfo colorInfo) {
                UserEvaluateResult result = new UserEvaluateResult();
                result.userId = IyuUserManager.getInstance().getUserId();
                result.topic = HeadlineType.getTopic(item.type);
                result.voaId = item.voaid;
                result.paraId = Integer.parseInt(item.paraID);
                result.indexId = Integer.parseInt(item.indexID);
                result.score = item.readScore;
                result.lowScoreWords = item.lowScoreWords;
                result.colorInfo = colorInfo;
                result.url = item.url;
                result.rvc = item.rvc;
                mDBManager.saveEvaluateResult(result, true);
            }


            private void saveFile(ReadEvaluateItem item) {
                File dir = new File(item.getSavingDirPath());
                if (!dir.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    dir.mkdirs();
                }
                // renameTo moves each file and reports success only through the log, so a failed
                // move goes on silently. In that case setProgressPart finds no file and shows 0.
                boolean result = new File(item.getRecordPCMPath()).renameTo(new File(item.getSavingPCMPath()));
                Timber.i("saving pcm file result: %s", result);
                result = new File(item.getRecordMp3Path()).renameTo(new File(item.getSavingMP3Path()));
                Timber.i("saving mp3 file result: %s", result);
            }
        };


        TextView mIndexTv, mCHTv, mTimeTv, mScoreTv;
        TextPage mEnTP;
        LinearLayout mContainer;
        ImageView mPlayIv, mPauseIv, mRecordIv;
        DubbingProgressBar mPB;


        public Holder(View itemView) {
            super(itemView);
            mIndexTv = itemView.findViewById(R.id.tV_index);
            mEnTP = itemView.findViewById(R.id.tv_content_en);
            mCHTv = itemView.findViewById(R.id.tv_content_ch);
            mPB = itemView.findViewById(R.id.progress);
            mTimeTv = itemView.findViewById(R.id.tv_time);
            mPlayIv = itemView.findViewById(R.id.iv_play);
            mPauseIv = itemView.findViewById(R.id.iv_pause);
            mRecordIv = itemView.findViewById(R.id.iv_record);
            mScoreTv = itemView.findViewById(R.id.voice_score);
            mContainer = itemView.findViewById(R.id.record_layout);


            mContainer.setOnClickListener(this::clickContainer);
            mPlayIv.setOnClickListener(this::clickPlay);
            mPauseIv.setOnClickListener(this::clickPause);
            mRecordIv.setOnClickListener(this::clickRecord);
        }


        /**
         * True when this row's current adapter position equals the shared active position.
         */
        private boolean isActive() {
            return getBindingAdapterPosition() == mActivePosition;
        }

        private void setActive() {
            mActivePosition = getBindingAdapterPosition();
        }

        public void setItem(ReadEvaluateItem item) {
            this.item = item;
            // Shows the 1-based order over the list size, for example "3/12".
            mIndexTv.setText(item.order + "/" + DubAdapter.this.getItemCount());
            mCHTv.setText(item.sentenceCN);
            maxDuration = item.endTime - item.startTime;
            // For a 3000 ms sentence the bar gets 2900 together with 100.
            long effectDuration = maxDuration - 100;
            // Milliseconds are shown as seconds, so 3000 becomes 3.0.
            mTimeTv.setText(itemView.getResources().getString(R.string.headlinetalk_time_info, maxDuration / 1000.0));
            mPB.setTime(effectDuration, 100L);
            // A read row restores the coloured sentence, the score, the bar and the play state. An
            // unread row hides both play and pause, so only recording is offered.
            if (item.isRead()) {
                mIndexTv.setSelected(true);
                mEnTP.setText(item.readResult);
                mScoreTv.setVisibility(View.VISIBLE);
                setScorePart();
                setProgressPart();
                setPlayPausePart();
            } else {
                mIndexTv.setSelected(false);
                mEnTP.setText(item.sentence);
                mScoreTv.setVisibility(View.GONE);
                mPB.setTimeProgress(0);
                mPauseIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
            }
        }

        private void setScorePart() {
            // 85 shows on blue, 65 shows on red, and 40 shows the low background with no number at
            // all.
            if (item.readScore >= 80) {
                mScoreTv.setText(String.valueOf(item.readScore));
                mScoreTv.setBackgroundResource(R.drawable.headlinetalk_blue_circle);
            } else if (item.readScore >= 50) {
                mScoreTv.setText(String.valueOf(item.readScore));
                mScoreTv.setBackgroundResource(R.drawable.headlinetalk_red_circle);
            } else {
                mScoreTv.setBackgroundResource(R.drawable.headlinetalk_scroe_low);
                mScoreTv.setText("");
            }
        }

        private void setPlayPausePart() {
            // Both the playing state and the item identity must match. Otherwise a recycled holder
            // could show pause for another row's playback.
            if (mRecordPlayManager.isPlaying() && mRecordPlayManager.currentItem() == item) {
                mPlayIv.setVisibility(View.GONE);
                mPauseIv.setVisibility(View.VISIBLE);
            } else {
                mPlayIv.setVisibility(View.VISIBLE);
                mPauseIv.setVisibility(View.GONE);
            }
        }

        /**
         * Bar progress comes from the saved PCM size. getPcmEncodingBit gives ENCODING_PCM_16BIT, 2,
         * the bytes a sample: with 1 channel, 16000 and 2, 64000 bytes give 2.0 and a bar of 2000.
         */
        private void setProgressPart() {
            File file = new File(item.getSavingPCMPath());
            if (file.exists()) {
                double duration = (double) file.length() / (IyuIseManager.getInstance().getChannelCount() * IyuIseManager.getInstance().getSampleRate() * IyuIseManager.getInstance().getPcmEncodingBit());
                mPB.setTimeProgress((long) (duration * 1000));
            } else {
                mPB.setTimeProgress(0);
            }
        }

        /**
         * A tap on the active row while source audio is playing is ignored, and otherwise the
         * audio plays again. A tap on another row stops the current source audio, takes over as
         * active and plays this sentence.
         */
        private void clickContainer(View v) {
            //1.更新界面状态
            //2.开始/停止所有的播放
            cancelEvaluate();
            stopRecordPlay();
            if (isActive()) {
                if (mOriginalPlayManager.isPlaying()) {
                    Timber.i("original is playing");
                } else {
                    //从位置0播放原音
                    mOriginalPlayManager.setEnable(true);
                    mOriginalPlayManager.play(item);
                }
            } else {
                //1.暂停所有的播放
                //2.从位置0播放原音
                stopOriginalPlay();
                setActive();
                // The original-play manager is enabled before source playback. clickPlay disables
                // it before record playback.
                mOriginalPlayManager.setEnable(true);
                mOriginalPlayManager.play(item);
            }
        }

        /**
         * On the active row, a paused recording resumes, a playing one is left alone, and
         * otherwise playback starts. On another row, any record playback is stopped first and this
         * row becomes active.
         */
        private void clickPlay(View v) {
            cancelEvaluate();
            stopOriginalPlay();
            if (isActive()) {
                if (mRecordPlayManager.isPlaying()) {
                    Timber.i("record is playing");
                } else if (mRecordPlayManager.isPausing()) {
                    mRecordPlayManager.restart();
                } else {
                    //从位置0播放
                    mOriginalPlayManager.setEnable(false);
                    mRecordPlayManager.play(item, mOnPlayListener);
                }
            } else {
                //1.暂停所有的播放
                //2.从位置0播放录音
                stopRecordPlay();
                setActive();
                mOriginalPlayManager.setEnable(false);
                mRecordPlayManager.play(item, mOnPlayListener);
            }
        }

        /**
         * Pauses only while playing, so a tap when idle does nothing.
         */
        private void clickPause(View v) {
            if (mRecordPlayManager.isPlaying()) {
                mRecordPlayManager.pause();
            }
        }

        private void clickRecord(View v) {
            // Recording never starts here. It waits for the delegate to call
            // onRecordPermissionGranted.
            mDelegate.requestRecordPermission(this);
        }

        /**
         * On the active row, a running evaluation is left alone. Otherwise any evaluation,
         * possibly from another row, is cancelled before this row becomes active and records
         * within maxDuration.
         */
        public void onRecordPermissionGranted() {
            //1.暂停所有的播放
            //2.触发录音评测事件
            stopOriginalPlay();
            stopRecordPlay();
            if (isActive()) {
                if (mRecordManager.isEvaluating()) {
                    Timber.i("evaluate is running.");
                } else {
                    evaluatingItem = item;
                    mRecordManager.evaluate(item, maxDuration, mEvaluateListener);
                }
            } else {
                cancelEvaluate();
                setActive();
                evaluatingItem = item;
                mRecordManager.evaluate(item, maxDuration, mEvaluateListener);
            }
        }

        private void showToast(String msg) {
            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
