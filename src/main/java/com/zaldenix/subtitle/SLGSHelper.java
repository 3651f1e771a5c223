/*
 * Shows one subtitle at a time in a given TextView: syncProgress maps a playback time to an index
 * through getParagraph, and syncParagraph writes that entry's content only when the index changes.
 */
package com.zaldenix.subtitle;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行字幕显示的辅助类, 将一条字幕显示在给定的TextView上. <br>
 * 一般只适合UI类型比较简单的使用. <br>
 * 如需更多的UI效果, 则建议使用{@link SubtitleSyncGenericView}.
 *
 */
public  class SLGSHelper<S extends Subtitleable, T extends TextView> implements SLGSViewable<S> {

    private final T mTextView;
    protected List<S> mSubtitles = new ArrayList<>();
    /**
     * -1 means nothing is shown yet, so the first sync to any index, 0 included, gets through the
     * change check.
     */
    private int mCurrParagraph = -1;

    public SLGSHelper(T textView) {
        mTextView = textView;
    }

    @Override
    public void setSubtitles(List<S> subtitles) {
        mSubtitles = subtitles;
    }

    @Override
    public List<S> getSubtitles() {
        return mSubtitles;
    }

    @Override
    public int getCurrentParagraph() {
        return mCurrParagraph;
    }

    @Override
    public void updateContentViews() {
        if (mCurrParagraph >= 0 && mCurrParagraph < mSubtitles.size()) {
            mTextView.setText(mSubtitles.get(mCurrParagraph).getContent());
        }
    }

    @Override
    public void syncParagraph(int targetPosition) {
        if (mCurrParagraph != targetPosition && mSubtitles.size() > 0) {
            mCurrParagraph = targetPosition;
            mTextView.setText(mSubtitles.get(mCurrParagraph).getContent());
        }
    }

    @Override
    public void syncProgress(long currentProgress) {
        syncParagraph(getParagraph(currentProgress));
    }

    @Override
    public void reset() {
        mSubtitles = new ArrayList<>();
        mCurrParagraph = -1;
        mTextView.setText("");
    }

    /**
     * Returns the last entry starting at or before time and stops at the first later start, so
     * start times must ascend. With starts 0, 1000 and 2500, time 1800 gives 1; an earlier time or
     * an empty list gives 0.
     */
    private int getParagraph(long time) {
        int currParagraph = 0;
        if (mSubtitles.size() > 0) {
            int i = 0;
            while (i < mSubtitles.size() && time >= mSubtitles.get(i).getStartTime()) {
                currParagraph = i++;
            }
        }
        return currParagraph;
    }
}
