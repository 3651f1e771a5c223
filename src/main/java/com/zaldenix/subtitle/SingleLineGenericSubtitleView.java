package com.zaldenix.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single line view implementation of subtitle synchronization view.
 * 
 */
@Deprecated
public abstract class SingleLineGenericSubtitleView<S extends Subtitleable> extends TextView {

    protected List<S> mSubtitles = new ArrayList<>();
    private int mCurrParagraph = -1;

    public SingleLineGenericSubtitleView(Context context) {
        super(context);
    }

    public SingleLineGenericSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineGenericSubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSubtitles(List<S> subtitles) {
        mSubtitles = subtitles;
    }

    public List<S> getSubtitles() {
        return mSubtitles;
    }

    public int getCurrentParagraph() {
        return mCurrParagraph;
    }

    /**
     * Update SubtitleSynchronizationView content views.
     */
    public void updateContentViews() {
        // Draws only when a paragraph has been synced and the index is in range.
        if (mCurrParagraph >= 0 && mCurrParagraph < mSubtitles.size()) {
            setText(mSubtitles.get(mCurrParagraph).getContent());
        }
    }

    /**
     * Sync position by line and show that line.
     * 
     * @param targetPosition
     */
    public void syncParagraph(int targetPosition) {
        // Skips setText when the paragraph is unchanged; the index stays -1 until the first sync
        // with a non-empty list.
        if (mCurrParagraph != targetPosition && mSubtitles.size() > 0) {
            mCurrParagraph = targetPosition;
            setText(mSubtitles.get(mCurrParagraph).getContent());
        }
    }

    /**
     * Sync Position by progress and show that line.
     * 
     * @param currentProgress
     */
    public void syncProgress(long currentProgress) {
        syncParagraph(getParagraph(currentProgress));
    }

    /**
     * Get paragraph by time.
     * 
     * @param time
     * @return paragraph.
     */
    private int getParagraph(long time) {
        // Last subtitle whose start time is not after time, 0 when the list is empty or time is
        // before the first start. Assumes ascending start times.
        int currParagraph = 0;
        if (mSubtitles.size() > 0) {
            int i = 0;
            while (i < mSubtitles.size() && time >= mSubtitles.get(i).getStartTime()) {
                currParagraph = i++;
            }
        }
        return currParagraph;
    }

    /** Reset SubtitleSynchronizationView. */
    public void reset() {
        setText("");
        // Replaces the list so the one handed to setSubtitles is left untouched, as the other
        // views do.
        mSubtitles = new ArrayList<>();
        mCurrParagraph = -1;
    }
}
