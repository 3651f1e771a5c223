/*
 * Binds one sentence of a read-aloud evaluation list to a RecyclerView row and drives its buttons:
 * original-audio playback, speech evaluation, playback of the user's recording, send and share.
 * Only the row whose item is the ActiveDelegate's active item shows its bottom controls, and
 * tapping the text makes a row active and collapses the previously active holder. The original
 * player, the record player and IyuIseManager are shared by all rows, so each playback or
 * evaluation click stops the other jobs and re-attaches this holder's listener first. Callbacks
 * then touch views only while this holder's item is still the active one. An evaluation must pass
 * network, login and free-count checks, then a permission request, before
 * onEvaluatePermissionGranted starts it; an accepted result is written to the item, the database
 * and the saving directory.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.manager.evaluate.ResultParser;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;
import com.zaldenix.widget.rpb.RoundProgressBar;
import com.lid.lib.LabelTextView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 所有holder应复用此ViewHolder
 */
public class EvaluateHolder extends RecyclerView.ViewHolder implements EvaluateHolderMvpView {

    /**
     * Its label shows the item's order number; its text is either the plain sentence or the
     * colored evaluation result.
     */
    LabelTextView mEnTv;
    TextView mChTv;

    View mLine;
    LinearLayout mButtonsContainer;

    ImageView mSentencePlayIv;
    RoundProgressBar playProgressBar;
    ImageView mReadIv;
    RoundProgressBar readProgressBar;
    FrameLayout mReadPlayContainer;
    ImageView mReadPlayIv;
    ConstraintLayout mRecordPlayContainer;
    RoundProgressBar recordPlayProgressBar;
    ImageView mSendIv;
    ImageView mShareIv;
    TextView mReadResultTv;

    //活动实体
    protected ReadEvaluateItem item;
    /**
     * Database, record and evaluation managers come from singletons, so every holder shares them;
     * the players and callbacks below are injected by the adapter side.
     */
    protected final HLDBManager mDBManager;
    protected final ReadEvaluateRecordManager mReadRecordManager;
    protected final IyuIseManager mIyuIseManager;
    protected final IPlayManager mPlayManager;
    protected final RecordPlayer mRecordPlayer;
    protected final OutsidePlayStopper mOutsidePlayStopper;

    protected final PermissionRequester mPermissionRequester;
    protected final ShareReporter mReporter;
    protected final OnEvaluatedListener mEvaluatedListener;
    protected final EvaluateCountChecker mCountChecker;
    protected final ActiveDelegate mActiveDelegate;

    /**
     * Read once from IHeadlineManager.freeEvaluateCount when the holder is built; compared against
     * the per-voaid count in clickEvaluate.
     */
    int freeEvaluateLimit;
    private EvaluateHolderPresenter mPresenter;

    /**
     * When false, the record manager is initialized with order 0 instead of the item's order.
     */
    private boolean isOrderUseful = true;

    /**
     * One listener per holder, reused for every share; its shareItem is overwritten each time
     * onSharePermissionGranted runs.
     */
    private EvaluateShareListener mShareListener;

    /**
     * The out-of-view stopper, reporter and evaluated listener are null-checked before use, so
     * they may be passed as null; the other collaborators are used without checks.
     */
    public EvaluateHolder(View itemView,
                          boolean isOrderUseful,
                          RecordPlayer player,
                          IPlayManager originalPlayer,
                          OutsidePlayStopper outsidePlayStopper,
                          PermissionRequester requester,
                          ShareReporter reporter,
                          OnEvaluatedListener evaluatedListener,
                          EvaluateCountChecker countChecker,
                          ActiveDelegate delegate) {
        super(itemView);

        mEnTv = itemView.findViewById(R.id.sen_en);
        mChTv = itemView.findViewById(R.id.sen_zh);

        mLine = itemView.findViewById(R.id.sep_line);
        mButtonsContainer = itemView.findViewById(R.id.bottom_view);

        mSentencePlayIv = itemView.findViewById(R.id.image_sen_play);
        playProgressBar = itemView.findViewById(R.id.sen_play);
        mReadIv = itemView.findViewById(R.id.image_sen_i_read);
        readProgressBar = itemView.findViewById(R.id.sen_i_read);
        mReadPlayContainer = itemView.findViewById(R.id.sen_read_button);
        mReadPlayIv = itemView.findViewById(R.id.sen_read_play);
        mRecordPlayContainer = itemView.findViewById(R.id.sen_read_playing_container);
        recordPlayProgressBar = itemView.findViewById(R.id.sen_read_playing);
        mSendIv = itemView.findViewById(R.id.sen_read_send);
        mShareIv = itemView.findViewById(R.id.sen_read_share);
        mReadResultTv = itemView.findViewById(R.id.sen_read_result);

        itemView.findViewById(R.id.linear_text_container).setOnClickListener(this::clickTextPart);
        playProgressBar.setOnClickListener(this::clickPlayOriginal);
        readProgressBar.setOnClickListener(this::clickEvaluate);
        mReadPlayContainer.setOnClickListener(this::clickPlayRecorded);
        mSendIv.setOnClickListener(this::clickSend);
        mShareIv.setOnClickListener(this::clickShare);

        freeEvaluateLimit = IHeadlineManager.freeEvaluateCount;
        // The presenter gets this holder as its view, so it can report back through
        // checkAndSetSendImageClickable and onSendComplete.
        mPresenter = new EvaluateHolderPresenter();
        mPresenter.attachView(this);

        this.isOrderUseful = isOrderUseful;
        mDBManager = HLDBManager.getInstance();
        mReadRecordManager = ReadEvaluateRecordManager.getInstance();
        mIyuIseManager = IyuIseManager.getInstance();
        mPlayManager = originalPlayer;
        mRecordPlayer = player;
        mOutsidePlayStopper = outsidePlayStopper;
        mPermissionRequester = requester;
        mReporter = reporter;
        mEvaluatedListener = evaluatedListener;
        mCountChecker = countChecker;
        mActiveDelegate = delegate;

        this.mShareListener = new EvaluateShareListener();
    }

    /**
     * Runs on every bind of a recycled holder, so every view state is rewritten here; otherwise a
     * row could keep the buttons, icons or progress left over from the item it showed before.
     */
    public void setItem(ReadEvaluateItem item) {
        this.item = item;

        this.mEnTv.setLabelText(String.valueOf(item.order));
        this.mChTv.setText(item.sentenceCN);

        //评测朗读返回值，改变英文section和朗读结果
        setEnTextPart();
        setReadResultPart();

        // The replay, send and share buttons depend only on the item's own state; share also needs
        // the global enableShare switch.
        setViewVisibilityAndClickable(mReadPlayContainer, item.isRead());
        setViewVisibilityAndClickable(mSendIv, item.isSendable());
        setViewVisibilityAndClickable(mShareIv, item.isShareable() && IHeadlineManager.enableShare);

        // The comparison is by identity, so only the exact active item instance counts as
        // expanded.
        if (mActiveDelegate.getActiveItem() == this.item) {
            //处于展开状态的Holder

            //各部分按钮复原
            setBottomPartVisible(true);
            // The shared player may already be playing this item from before the row was recycled;
            // the listener is attached again so progress keeps flowing to this row. When paused,
            // only the static progress is restored, and the next tap attaches the listener again.
            if (mPlayManager.isPlaying()) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_stop);
                playProgressBar.setMax((int) mPlayManager.getDuration());
                playProgressBar.setProgress((int) mPlayManager.getCurrent());
                mPlayManager.setOriginalPlaybackListener(mOriginalListener);
            } else if (mPlayManager.isPausing()) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
                playProgressBar.setMax((int) mPlayManager.getDuration());
                playProgressBar.setProgress((int) mPlayManager.getCurrent());
            } else {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
                playProgressBar.setProgress(0);
            }

            // During an evaluation the bar is reset to zero because onVolumeChanged fills it with
            // live volume values.
            if (mIyuIseManager.isEvaluating()) {
                mReadIv.setSelected(true);
                readProgressBar.setProgress(0);
                mIyuIseManager.setEvaluateListener(mEvaluateListener);
            } else {
                mReadIv.setSelected(false);
                readProgressBar.setProgress(0);
            }

            // The recording is playing: the replay icon is swapped for the progress container,
            // whose bar then follows the record player through the re-attached listener.
            if (mRecordPlayer.isPlaying()) {
                mReadPlayIv.setVisibility(View.GONE);
                mRecordPlayContainer.setVisibility(View.VISIBLE);
                recordPlayProgressBar.setMax(mRecordPlayer.getDuration());
                recordPlayProgressBar.setProgress(mRecordPlayer.getCurrent());
                mRecordPlayer.setRecordPlaybackListener(mRecordPlayListener);
            } else if (mRecordPlayer.isPausing()) {
                mReadPlayIv.setVisibility(View.VISIBLE);
                mRecordPlayContainer.setVisibility(View.GONE);
                recordPlayProgressBar.setMax(mRecordPlayer.getDuration());
                recordPlayProgressBar.setProgress(mRecordPlayer.getCurrent());
            } else {
                mReadPlayIv.setVisibility(View.VISIBLE);
                mRecordPlayContainer.setVisibility(View.GONE);
                recordPlayProgressBar.setProgress(0);
            }

        } else {
            //处于合并状态的Holder
            setBottomPartVisible(false);

            mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
            playProgressBar.setProgress(0);
            mReadIv.setSelected(false);
            readProgressBar.setProgress(0);
            mReadPlayIv.setVisibility(View.VISIBLE);
            mRecordPlayContainer.setVisibility(View.GONE);
            recordPlayProgressBar.setProgress(0);
        }
    }

    //朗读联动部分的变化 English
    private void setEnTextPart() {
        // readResult is the spannable built from the last accepted evaluation and is null until
        // one exists.
        if (item.readResult != null) {
            mEnTv.setText(item.readResult);
        } else {
            mEnTv.setText(item.sentence);
        }
    }

    //朗读联动部分的变化 Result
    private void setReadResultPart() {
        // A negative readScore marks an item that has not been evaluated; INVISIBLE keeps the
        // badge's space so the layout does not shift.
        if (item.readScore >= 0) {
            mReadResultTv.setVisibility(View.VISIBLE);
            setReadScoreViewContent(mReadResultTv, item.readScore);
        } else {
            mReadResultTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three bands: for example 45 shows no number on the low background, 70 and 80 show their
     * number on the middle background, and 81 shows its number on the high background.
     */
    private void setReadScoreViewContent(TextView tv, int score) {
        if (score < 50) {
            tv.setText("");
            tv.setBackgroundResource(R.drawable.headline_sen_score_lower60);
        } else if (score > 80) {
            tv.setText(String.valueOf(score));
            tv.setBackgroundResource(R.drawable.headline_sen_score_higher_80);
        } else {
            tv.setText(String.valueOf(score));
            tv.setBackgroundResource(R.drawable.headline_sen_score_60_80);
        }
    }

    /**
     * Hiding and disabling clicks always go together, and INVISIBLE rather than GONE keeps the
     * button row aligned.
     */
    private void setViewVisibilityAndClickable(View view, boolean visibility) {
        if (visibility) {
            view.setVisibility(View.VISIBLE);
            view.setClickable(true);
        } else {
            view.setVisibility(View.INVISIBLE);
            view.setClickable(false);
        }
    }

    //底部控制区域的整体显隐
    private void setBottomPartVisible(boolean visible) {
        // GONE removes the separator and the button bar from the layout, which is what collapses
        // the row to its text.
        if (visible) {
            mLine.setVisibility(View.VISIBLE);
            mButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
            mButtonsContainer.setVisibility(View.GONE);
        }
    }

    //点击切换活动holder
    protected void clickTextPart(View view) {
        // Tapping the already active row does nothing beyond logging.
        if (mActiveDelegate.getActiveItem() == this.item) {
            Timber.i("ReadEvaluateItem at order %s is already active", item.order);
        } else {
            Timber.i("click new ReadEvaluateItem at order %s", item.order);
            if (mOutsidePlayStopper != null) {
                mOutsidePlayStopper.stopOutsidePlay();
            }
            // Every shared job is stopped before the switch, so no playback or evaluation started
            // on the old row keeps running under the new one.
            EvaluateUtil.stopAllRunningJob(mPlayManager, mRecordPlayer, mIyuIseManager);
            // The active item is set before the holders are swapped; callbacks compare items, not
            // holders, so they go quiet for the old row at once.
            mActiveDelegate.setActiveItem(this.item);
            //合并老holder，展开自己
            if (mActiveDelegate.getActiveHolder() != null && mActiveDelegate.getActiveHolder() != this) {
                mActiveDelegate.getActiveHolder().setBottomPartVisible(false);
            }
            mActiveDelegate.setActiveHolder(this);
            if (mActiveDelegate.getActiveHolder() != null && mActiveDelegate.getActiveHolder() == this) {
                setBottomPartVisible(true);
            }
        }
    }

    //点击播放原文
    void clickPlayOriginal(View view) {
        //停止评测和录制音播放
        if (mIyuIseManager.isEvaluating()) {
            mIyuIseManager.cancelEvaluate();
        }
        if (mOutsidePlayStopper != null) {
            mOutsidePlayStopper.stopOutsidePlay();
        }
        if (mRecordPlayer.isPlaying()) {
            mRecordPlayer.stop();
        }
        //原文播放点
        mPlayManager.setOriginalPlaybackListener(mOriginalListener);
        if (mPlayManager.isPlaying()) {
            mPlayManager.pause();
        } else if (mPlayManager.isPausing()) {
            mPlayManager.resume();
        } else if (mPlayManager.isIdle() || mPlayManager.isStopped() || mPlayManager.isError()) {
            // Idle, stopped and error states all start a fresh play of this item; a tap while
            // preparing is dropped.
            mPlayManager.play(item);
        } else if (mPlayManager.isPreparing()) {
            Timber.i("mPlayManager is preparing, ignore this click event.");
        } else {
            Timber.i("wrong place");
        }
    }


    /**
     * Private alias, so the anonymous evaluation listener below can be declared with a short type.
     */
    private interface OnEvaluateListener extends IyuIseManager.OnEvaluateListener {}

    //原文播放点
    private OriginalPlaybackListener mOriginalListener = new OriginalPlaybackListener() {
        @Override
        public void onStart(int duration) {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_stop);
                playProgressBar.setMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                playProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onPause() {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
            }
        }

        @Override
        public void onResume() {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_stop);
            }
        }

        @Override
        public void onStop() {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                playProgressBar.setProgress(0);
                mSentencePlayIv.setImageResource(R.drawable.headline_sen_play);
            }
        }

        @Override
        public void onError() {
            // Errors are shown whatever row is active.
            showToast("播放错误，请稍后再试!");
        }
    };

    //朗读评测点
    void clickEvaluate(View view) {
        //检查网络
        if (!HeadlineNetWorkState.isConnectingToInternet(itemView.getContext())) {
            showToast(R.string.headline_no_internet);
        } else {
            //检查登陆
            if (!IyuUserManager.getInstance().checkUserLogin()) {
                showToast(R.string.headline_please_sign_in);
                EventBus.getDefault().post(new RequestLoginEvent());
            } else {
                //检查非VIP权限
                if (IyuUserManager.getInstance().isVip() || item.isRead() ||
                        !mCountChecker.isEnable() ||
                        mCountChecker.getEvaluateCount(item.voaid) < freeEvaluateLimit) {
                    //停止外部播放、原文播放和录音播放
                    if (mOutsidePlayStopper != null) {
                        mOutsidePlayStopper.stopOutsidePlay();
                    }
                    if (mPlayManager.isPlaying()) {
                        mPlayManager.stop();
                    }
                    if (mRecordPlayer.isPlaying()) {
                        mRecordPlayer.stop();
                    }
                    //检查录音权限
                    mPermissionRequester.requestEvaluate(this);
                } else {
                    // The positive button posts HeadlineGoVIPEvent; the negative button only
                    // closes the dialog.
                    new AlertDialog.Builder(itemView.getContext())
                            .setTitle(R.string.hint)
                            .setMessage(itemView
                                    .getResources()
                                    .getString(R.string.headline_evaluate_limit_hint, freeEvaluateLimit))
                            .setPositiveButton(R.string.headline_upgrade_now, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new HeadlineGoVIPEvent());
                                }
                            })
                            .setNegativeButton(R.string.headline_next_time, null)
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * Works as a toggle: a second grant while evaluating calls stopEvaluating rather than
     * cancelEvaluate, so the speech given so far is still scored. The listener is set in both
     * branches so the result reaches this holder.
     */
    public void onEvaluatePermissionGranted() {
        if (mIyuIseManager.isEvaluating()) {
            mIyuIseManager.setEvaluateListener(mEvaluateListener);
            mIyuIseManager.stopEvaluating();
        } else {
            mIyuIseManager.setEvaluateListener(mEvaluateListener);
            mIyuIseManager.startEvaluate(item, IyuUserManager.getInstance().getUserId());
            int order = isOrderUseful ? item.order : 0;
            // The word count comes from splitting on single spaces, so "how are you" counts 3,
            // while a double space would add an empty token.
            mReadRecordManager.initialize(IyuUserManager.getInstance().getUserId(),
                    item.voaid, item.sentence.split(" ").length,
                    order, HeadlineType.getTopic(item.type));
        }
    }

    //朗读评测回调点
    private OnEvaluateListener mEvaluateListener = new OnEvaluateListener() {
        // The result is applied to whatever item is active at callback time, which need not be
        // this holder's bound item.
        @Override
        public void onResultAccepted(SentenceResult result) {
            //评测结果成功的回调
            ReadEvaluateItem changedItem = mActiveDelegate.getActiveItem();
            // TODO: 重复评测，如何获取activeItem与item间的结果信息？
            final Pair<ColorInfo, String> senResult = ResultParser.getSenResult(result, changedItem.sentence, changedItem.type);
            // The free-use count grows only on an item's first accepted evaluation, since isRead
            // is checked before the new score is stored.
            if (!changedItem.isRead()) {
                mCountChecker.increaseEvaluateCount(changedItem.voaid);
            }
            // totalScore is scaled by 20 and truncated, e.g. 4.37 gives 87.4 and a stored 87.
            changedItem.readScore = (int) (result.totalScore * 20);
            changedItem.lowScoreWords = senResult.second;
            changedItem.readResult = ResultParser.makeSpannable(changedItem.sentence, senResult.first);
            // The fields are filled before saveInfo, which reads them back; rvc is cleared and the
            // new recording url stored.
            changedItem.rvc = null;
            changedItem.url = result.url;
            //三处存储：内存stored+db+file
            saveInfo(changedItem, senResult.first);
            saveFile(changedItem);

            //回调处理
            showToast("评测成功");
            // The record manager started in onEvaluatePermissionGranted is finished with the final
            // score and low-score words.
            mReadRecordManager.accomplish(changedItem.readScore, changedItem.lowScoreWords);
            //必要情况及时刷新页面
            if (changedItem == item) {
                setEnTextPart();
                setReadResultPart();
                setViewVisibilityAndClickable(mReadPlayContainer, item.isRead());
                setViewVisibilityAndClickable(mSendIv, item.isSendable());
            }
            if (mEvaluatedListener != null) {
                mEvaluatedListener.onChanged();
            }
            // The voaid is sent as a string in the studied event.
            EventBus.getDefault().post(new HeadlineStudiedEvent(String.valueOf(changedItem.voaid)));
        }

        @Override
        public void onBeginOfSpeech() {
            // A selected read icon marks recording in progress and is cleared again in
            // onEndOfSpeech.
            final ReadEvaluateItem changedItem = mActiveDelegate.getActiveItem();
            if (changedItem == EvaluateHolder.this.item) {
                readProgressBar.setProgress(0);
                mReadIv.setSelected(true);
            }
        }

        @Override
        public void onEndOfSpeech(double soundLength) {
            final ReadEvaluateItem changedItem = mActiveDelegate.getActiveItem();
            if (changedItem == EvaluateHolder.this.item) {
                readProgressBar.setProgress(0);
                mReadIv.setSelected(false);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            final ReadEvaluateItem changedItem = mActiveDelegate.getActiveItem();
            if (changedItem == EvaluateHolder.this.item) {
                // The read bar doubles as a volume meter while speaking.
                readProgressBar.setProgress(volume);
            }
        }

        @Override
        public void onError(IyuSpeechError error) {
            Timber.e(error);
            showToast("评测出现错误!");
        }

        //存储评测信息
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

        // Moves the PCM and MP3 recordings from their recording paths to the saving paths with
        // renameTo; a failed move, for example with a missing source, is only logged.
        private void saveFile(ReadEvaluateItem item) {
            File dir = new File(item.getSavingDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            boolean saveResult = new File(item.getRecordPCMPath()).renameTo(new File(item.getSavingPCMPath()));
            Timber.i("saving pcm file result: %s", saveResult);
            saveResult = new File(item.getRecordMp3Path()).renameTo(new File(item.getSavingMP3Path()));
            Timber.i("saving mp3 file result: %s", saveResult);
        }
    };

    //录音播放点
    private RecordPlayer.RecordPlaybackListener mRecordPlayListener = new RecordPlayer.RecordPlaybackListener() {
        @Override
        public void onStart(int duration) {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                // While the recording plays, the replay icon is hidden and the progress container
                // takes its place; pause and stop swap them back.
                mReadPlayIv.setVisibility(View.GONE);
                mRecordPlayContainer.setVisibility(View.VISIBLE);
                recordPlayProgressBar.setMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                recordPlayProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onPause() {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                mRecordPlayContainer.setVisibility(View.GONE);
                mReadPlayIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResume() {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                mReadPlayIv.setVisibility(View.GONE);
                mRecordPlayContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStop() {
            if (mActiveDelegate.getActiveItem() == EvaluateHolder.this.item) {
                recordPlayProgressBar.setProgress(0);
                mRecordPlayContainer.setVisibility(View.GONE);
                mReadPlayIv.setVisibility(View.VISIBLE);
            }
        }
    };

    //点击播放自己的录音
    void clickPlayRecorded(View view) {
        //停止评测和原文播放
        if (mPlayManager.isPlaying()) {
            mPlayManager.stop();
        }
        if (mOutsidePlayStopper != null) {
            mOutsidePlayStopper.stopOutsidePlay();
        }
        if (mIyuIseManager.isEvaluating()) {
            mIyuIseManager.cancelEvaluate();
        }
        //录音播放点
        mRecordPlayer.setRecordPlaybackListener(mRecordPlayListener);
        if (mRecordPlayer.isPlaying()) {
            mRecordPlayer.pause();
        } else if (mRecordPlayer.isPausing()) {
            mRecordPlayer.resume();
        } else if (mRecordPlayer.isStoppedAndCouldPlay()) {
            mRecordPlayer.play(item);
        }
    }

    //点击配音
    void clickSend(View view) {
        // The presenter does the sending and reports back through checkAndSetSendImageClickable
        // and onSendComplete.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mPresenter.send(IyuUserManager.getInstance().getUserId(), IyuUserManager.getInstance().getUsername(), item);
        } else {
            showToast(R.string.headline_please_sign_in);
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    //点击分享
    void clickShare(View view) {
        // The privacy check runs first; the share permission request happens only inside its
        // callback, and sharing itself starts in onSharePermissionGranted.
        PrivacyCheckUtil.checkThenDo(view.getContext(), new Runnable() {
            @Override
            public void run() {
                mPermissionRequester.requestShare(EvaluateHolder.this);
            }
        });
    }

    public void onSharePermissionGranted() {
        ShareObject obj = new ShareObject()
                .setTitle(item.getShareTitle(itemView.getContext()))
                .setText(item.getShareShortText(itemView.getContext()))
                .setShareUrl(item.getShareUrl())
                .setImageUrl(item.getShareImageUrl());
        // The item is pinned on the listener so the report uses the shared item even if this
        // holder is rebound before sharing completes.
        mShareListener.shareItem = item;
        ShareExecutor.getInstance().oneKeyShare(itemView.getContext(), obj, "webpage", mShareListener);
    }

    /**
     * Reports a completed share only for a logged-in user and only when a reporter was supplied;
     * otherwise it shows a hint toast.
     */
    private class EvaluateShareListener implements ShareListener {
        public ReadEvaluateItem shareItem;

        @Override
        public void onComplete(String name, HashMap<String, Object> map) {
            int shareType;
            //QQ和微信好友、收藏为一类，其余平台为另一类
            if ("QQ".equals(name) || "Wechat".equals(name) || "WechatFavorite".equals(name)) {
                shareType = 45;
            } else {
                shareType = 46;
            }
            if (IyuUserManager.getInstance().checkUserLogin()) {
                if (mReporter != null && shareItem != null) {
                    mReporter.report(IyuUserManager.getInstance().getUserId(), shareItem.voaid, shareType);
                }
            } else {
                showToast("登陆后分享可获取积分!");
            }
        }

        @Override
        public void onError(String s, Throwable throwable, HashMap<String, Object> map) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(String name, HashMap<String, Object> map) {
            showToast("分享已取消");
        }
    }

    //------------------------UI反馈------------------------
    @Override
    public void showToast(String message) {
        Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(itemView.getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkAndSetSendImageClickable(ReadEvaluateItem targetItem, boolean clickable) {
        if (targetItem == this.item) {
            mSendIv.setClickable(clickable);
        }
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onSendComplete(ReadEvaluateItem item, int userId, ReadVoiceComment rvc) {
        // The passed item and its database row are updated even if this holder now shows another
        // item; the buttons are refreshed only when it still shows this one.
        item.rvc = rvc;
        mDBManager.updateEvaluateRVC(userId, item.type, item.voaid, Integer.parseInt(item.paraID), Integer.parseInt(item.indexID), item.rvc);
        if (item == this.item) {
            setViewVisibilityAndClickable(mSendIv, this.item.isSendable());
            setViewVisibilityAndClickable(mShareIv, this.item.isShareable() && IHeadlineManager.enableShare);
        }
    }

    //------------------------收发信息------------------------
    public interface PermissionRequester {
        void requestEvaluate(EvaluateHolder holder);

        void requestShare(EvaluateHolder holder);
    }

    public interface ShareReporter {
        void report(int uid, int voaId, int type);
    }

    /**
     * Notified after every accepted evaluation result.
     */
    public interface OnEvaluatedListener {
        void onChanged();
    }

    /**
     * Counts evaluations per voaId; isEnable returning false lifts the free limit entirely.
     */
    public interface EvaluateCountChecker {
        boolean isEnable();

        int getEvaluateCount(int voaId);

        void increaseEvaluateCount(int voaId);
    }

    /**
     * Shared by all holders; the active item decides which row's callbacks update views, and the
     * active holder is the one collapsed when another row is tapped.
     */
    public interface ActiveDelegate {
        ReadEvaluateItem getActiveItem();

        void setActiveItem(ReadEvaluateItem item);

        EvaluateHolder getActiveHolder();

        void setActiveHolder(EvaluateHolder holder);
    }
}
