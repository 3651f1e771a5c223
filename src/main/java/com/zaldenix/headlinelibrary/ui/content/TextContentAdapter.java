/*
 * Renders a headline article as a RecyclerView list. The list has an optional header with title,
 * source, date and picture, then one row per sentence pair, then a footer that reports completion,
 * then an optional audio bar last. Sentence data comes from setData. The header fields, player,
 * progress Handler and callbacks come from the ActionDelegate given at construction. getItemCount
 * and getItemViewType derive the same row layout from mShowHeader, mShowAudio and mData.size(),
 * and onBindViewHolder shifts positions by one when a header exists. All sentence rows share one
 * Chinese-visibility flag, which is saved through HeadlineInfoHelper whenever it is toggled.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;
import com.zaldenix.textpage.TextPage;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * 文章内容适配器
 */

public class TextContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * without its own case falls back to a DetailHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_AUDIO = 3;

    /**
     * 是否显示Header的标识
     */
    private final boolean mShowHeader;

    /**
     * 是否显示音频播放栏的标识
     */
    private final boolean mShowAudio;

    /**
     * Supplies everything outside the sentence list; holders call it on every bind and click, so
     * it must stay usable for as long as the adapter shows rows.
     */
    private final ActionDelegate mDelegate;

    /**
     * Sentence rows; setData replaces this reference with the caller's list rather than filling
     * the initial empty one.
     */
    private List<HeadlineDetail> mData;

    /**
     * 是否显示中文的标识
     */
    private boolean mShowZh;

    /**
     * 文章内的单词数量
     */
    private int mWordCount;

    public TextContentAdapter(ActionDelegate delegate) {
        this(true, delegate);
    }

    public TextContentAdapter(boolean showHeader, ActionDelegate delegate) {
        this(showHeader, false, delegate);
    }

    /**
     * Reads the saved Chinese-visibility preference once here; later changes go through
     * toggleMode.
     */
    public TextContentAdapter(boolean showHeader, boolean showAudio, ActionDelegate delegate) {
        mShowHeader = showHeader;
        mShowAudio = showAudio;
        mDelegate = delegate;
        mData = new ArrayList<>();
        mShowZh = HeadlineInfoHelper.getInstance().getShowCn();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(inflater.inflate(R.layout.headline_item_text_content_header,
                        parent, false));
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.headline_item_text_content_footer,
                        parent, false));
            case TYPE_AUDIO:
                return new AudioHolder(inflater.inflate(
                        R.layout.headline_item_text_content_audio, parent, false));
            default:
                return new DetailHolder(inflater.inflate(R.layout.headline_item_text_content,
                        parent, false));
        }
    }

    /**
     * Only header and sentence rows need binding, because footer and audio holders wire themselves
     * up in their constructors. With a header the first sentence sits at position 1, so the index
     * is shifted back by one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).setHeader();
        } else if (holder instanceof DetailHolder) {
            int index = mShowHeader ? position - 1 : position;
            ((DetailHolder) holder).setItem(mData.get(index));
        }
    }

    /**
     * Returns zero while there is no data, which hides the header, footer and audio bar as well.
     * Otherwise it adds one footer plus the optional header and audio rows; for example, 5
     * sentences with header and audio give 3 + 5 = 8 rows.
     */
    @Override
    public int getItemCount() {
        if (mData.size() > 0) {
            int num = mShowHeader ? 2 : 1;
            num = mShowAudio ? num + 1 : num;
            return num + mData.size();
        } else {
            return 0;
        }
    }

    /**
     * Row order is header (optional), sentences, footer, audio bar (optional), and it must match
     * getItemCount. With 5 sentences, header and audio, position 0 is the header, 1 to 5 are
     * sentences, 6 (size + 1) is the footer and 7 (size + 2) is the audio bar. Without a header
     * the footer moves to size and the audio bar to size + 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mShowHeader) {
            // 需要header与footer都展示
            if (mShowAudio) {
                if (position == 0) {
                    return TYPE_HEADER;
                } else if (position == mData.size() + 1) {
                    return TYPE_FOOTER;
                } else if (position == mData.size() + 2) {
                    return TYPE_AUDIO;
                } else {
                    return TYPE_DETAIL;
                }
            } else {
                if (position == 0) {
                    return TYPE_HEADER;
                } else if (position == mData.size() + 1) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_DETAIL;
                }
            }
        } else {
            if (mShowAudio) {
                if (position == mData.size()) {
                    return TYPE_FOOTER;
                } else if (position == mData.size() + 1) {
                    return TYPE_AUDIO;
                } else {
                    return TYPE_DETAIL;
                }
            } else {
                if (position == mData.size()) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_DETAIL;
                }
            }
        }
    }

    /**
     * Recomputes mWordCount so the footer reports the count for the current article, then redraws
     * every row.
     */
    public void setData(List<HeadlineDetail> data) {
        mData = data;
        mWordCount = calculateWordCount(mData);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * 更新显示/隐藏中文的状态
     */
    public void toggleMode() {
        // Flips and saves the preference before notifying, so every sentence row rebinds with the
        // new visibility.
        mShowZh = !mShowZh;
        HeadlineInfoHelper.getInstance().putShowCn(mShowZh);
        notifyDataSetChanged();
    }

    /**
     * 统计文章内单词数量
     *
     * @param list 文章详细数据
     * @return 单词数量
     */
    private int calculateWordCount(List<HeadlineDetail> list) {
        int total = 0;
        for (HeadlineDetail detail : list) {
            String sentence = detail.sentence;
            int count = sentence.split(" ").length;
            total += count;
        }
        return total;
    }

    /**
     * 描述：开发者接口
     */

    interface ActionDelegate {

        /**
         * Hands the audio bar's progress callback to the host, which owns the Handler returned by
         * getProgressMover.
         */
        void setupProgressCallback(Handler.Callback callback);

        Headline getHeadline();

        Player getPlayer();

        Handler getProgressMover();

        void onDetailTextSelect(String text);

        /**
         * Receives the article word count when the footer's complete button is clicked.
         */
        void onFinish(int wordCount);

        /**
         * Called after playback is stopped at the 30-second limit for a non-VIP user.
         */
        void showVIPHint();
    }

    /**
     * 描述：头部ViewHolder
     */

    class HeaderHolder extends RecyclerView.ViewHolder {

        ImageView mHeadlineIv;
        TextView mSourceTv;
        TextView mCreateTimeTv;
        TextView mTitleTv;

        public HeaderHolder(View itemView) {
            super(itemView);
            mHeadlineIv = itemView.findViewById(R.id.iv_headview_headlines);
            mSourceTv = itemView.findViewById(R.id.tv_headview_source);
            mCreateTimeTv = itemView.findViewById(R.id.tv_headview_createtime);
            mTitleTv = itemView.findViewById(R.id.tv_headview_title);
        }

        /**
         * Each field reads the headline from the delegate at bind time. Glide shows the loading
         * drawable until the picture arrives.
         */
        public void setHeader() {
            mTitleTv.setText(mDelegate.getHeadline().title);
            mSourceTv.setText(itemView.getContext()
                    .getString(R.string.headline_source_info, mDelegate.getHeadline().source));
            mCreateTimeTv.setText(getDisplayCreateTime(mDelegate.getHeadline().createTime));
            Glide.with(itemView.getContext())
                    .load(mDelegate.getHeadline().getPic())
                    .placeholder(R.drawable.headline_loading)
                    .crossFade()
                    .into(mHeadlineIv);
        }

        /**
         * Parses with Constant.SDF_DAY, then reorders the default Date.toString() tokens (weekday,
         * month, day, time, zone, year) into day, month and the four-digit year.
         */
        private String getUSDate(String date) {
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = Constant.SDF_DAY.parse(date, pos);
            String[] tokens = strtodate.toString().split(" ");
            return tokens[2] + " " + tokens[1] + " " + tokens[5].substring(0, 4);
        }

        /**
         * Empty input gives an empty string. Strings shorter than ten characters are shown
         * unchanged, and longer ones are cut to their first ten characters before reformatting.
         */
        private String getDisplayCreateTime(String date) {
            if (TextUtils.isEmpty(date)) {
                return "";
            } else {
                return date.length() >= 10 ? getUSDate(date.substring(0, 10)) : date;
            }
        }
    }

    /**
     * 描述：底部ViewHolder
     */

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
            // The complete button is bound once here but reads mWordCount at click time, so it
            // reports the count from the latest setData.
            itemView.findViewById(R.id.tv_complete_read).setOnClickListener(this::clickComplete);
        }

        protected void clickComplete(View v) {
            mDelegate.onFinish(mWordCount);
        }
    }

    class AudioHolder extends RecyclerView.ViewHolder {

        ImageView mToggleIv;
        SeekBar mSeekBar;
        TextView mCurrentTv;
        TextView mTotalTv;

        /**
         * Progress loop: each run reads the player position in milliseconds, updates the seek bar
         * and the current-time label, then posts another message 200 ms later. For a non-VIP user,
         * once the position reaches 30,000 ms the player is stopped and the VIP hint is shown
         * instead of rescheduling, which ends the loop.
         */
        private Handler.Callback mCallBack = msg -> {
            int progress = mDelegate.getPlayer().getCurrentPosition();
            mSeekBar.setProgress(progress);
            mCurrentTv.setText(Util.formatTime(progress / 1000));
            if (IyuUserManager.getInstance().isVip()) {
                mDelegate.getProgressMover().sendEmptyMessageDelayed(0, 200);
            } else {
                if (progress < 30 * 1000) {
                    mDelegate.getProgressMover().sendEmptyMessageDelayed(0, 200);
                } else {
                    mDelegate.getPlayer().stopPlay();
                    mDelegate.showVIPHint();
                }
            }
            return true;
        };

        /**
         * On creation the holder registers itself as the player's state listener and hands
         * mCallBack to the delegate, so later player states drive onStateChange.
         */
        public AudioHolder(View itemView) {
            super(itemView);
            mToggleIv = itemView.findViewById(R.id.image_toggle);
            mSeekBar = itemView.findViewById(R.id.seekbar);
            mCurrentTv = itemView.findViewById(R.id.text_current);
            mTotalTv = itemView.findViewById(R.id.text_total);

            mToggleIv.setOnClickListener(this::clickToggle);
            mDelegate.getPlayer().setOnStateChangeListener(this::onStateChange);
            mDelegate.setupProgressCallback(mCallBack);
        }

        /**
         * Maps player state codes to the UI. Codes -1, 5, 6 and 7 cancel pending progress messages
         * and show the play icon; 6 also resets the bar to zero and 7 fills it to the end. Code 3
         * sets the seek bar range from the duration, and 4 shows the pause icon and starts the
         * progress loop. Other codes are ignored.
         */
        private void onStateChange(int state) {
            switch (state) {
                case -1:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    break;
                case 3:
                    mSeekBar.setProgress(0);
                    // Duration uses the same millisecond scale as getCurrentPosition, so max and
                    // progress match; the label divides by 1000 to get seconds.
                    int total = mDelegate.getPlayer().getDuration();
                    mSeekBar.setMax(total);
                    mCurrentTv.setText(Util.formatTime(0));
                    mTotalTv.setText(Util.formatTime(total / 1000));
                    break;
                case 4:
                    mToggleIv.setImageResource(R.drawable.headline_audio_pause);
                    mDelegate.getProgressMover().sendEmptyMessageDelayed(0, 200);
                    break;
                case 5:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    break;
                case 6:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    mSeekBar.setProgress(0);
                    mCurrentTv.setText(Util.formatTime(0));
                    break;
                case 7:
                    mDelegate.getProgressMover().removeCallbacksAndMessages(null);
                    mToggleIv.setImageResource(R.drawable.headline_audio_play);
                    mSeekBar.setProgress(mSeekBar.getMax());
                    // Copies the total label so the finished state shows matching times without
                    // recomputing.
                    mCurrentTv.setText(mTotalTv.getText());
                    break;
                default:
                    break;
            }
        }

        /**
         * Resumes a paused, completed or interrupted player, pauses one that is playing, and
         * otherwise starts fresh playback from the built sound address.
         */
        private void clickToggle(View v) {
            if (mDelegate.getPlayer().isPausing() ||
                    mDelegate.getPlayer().isCompleted() ||
                    mDelegate.getPlayer().isInterrupted()) {
                mDelegate.getPlayer().restart();
            } else {
                if (mDelegate.getPlayer().isInPlayingBackState()) {
                    mDelegate.getPlayer().pause();
                } else {
                    String url = makeSoundUrl();
                    Timber.i("play url: %s", url);
                    mDelegate.getPlayer().startToPlay(url);
                }
            }
        }

        /**
         * VIP status selects the host prefix, which is joined with CommonVars.domain, the essay
         * path and the headline's sound name.
         */
        private String makeSoundUrl() {
            return (IyuUserManager.getInstance().isVip() ? "http://staticvip." : "http://static0.") +
                    CommonVars.domain +
                    "/news/essay/" + mDelegate.getHeadline().sound;
        }
    }

    /**
     * 描述：文章内容ViewHolder
     */

    class DetailHolder extends RecyclerView.ViewHolder {

        TextPage mSentenceTv;
        TextView mSentenceChTv;

        public DetailHolder(View itemView) {
            super(itemView);
            mSentenceTv = itemView.findViewById(R.id.textpage_sentence_en);
            mSentenceChTv = itemView.findViewById(R.id.text_sentence_zh);
            // Text selected in the English sentence is forwarded straight to the delegate.
            mSentenceTv.setOnSelectListener(mDelegate::onDetailTextSelect);
        }

        /**
         * Hides the Chinese line with GONE so rows collapse when translations are off; visibility
         * is set on every bind because holders are recycled.
         */
        public void setItem(HeadlineDetail detail) {
            mSentenceTv.setText(detail.sentence);

            if (mShowZh) {
                mSentenceChTv.setVisibility(View.VISIBLE);
                mSentenceChTv.setText(detail.sentenceCn);
            } else {
                mSentenceChTv.setVisibility(View.GONE);
            }
        }
    }
}
