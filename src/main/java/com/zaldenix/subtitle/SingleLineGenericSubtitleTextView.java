/*
 * Single-line subtitle TextView that hands every SLGSViewable call to an SLGSHelper wrapping the
 * view itself. The helper's list and index are therefore the only state, and its setText calls
 * land on this view.
 */
package com.zaldenix.subtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * 一条字幕只显示在一行的自定义TextView. <br>
 * 一般只适合UI类型比较简单的使用, 比如逐句拖动ViewPager的场景中. <br>
 * 如需更多的UI效果, 则建议使用{@link SubtitleSyncGenericView}.
 *
 */
public abstract class SingleLineGenericSubtitleTextView<S extends Subtitleable> extends AppCompatTextView implements SLGSViewable<S> {

    /**
     * Set by init, which each of the three constructors calls.
     */
    private SLGSHelper<S, SingleLineGenericSubtitleTextView<S>> mHelper;

    public SingleLineGenericSubtitleTextView(Context context) {
        super(context);
        init();
    }

    public SingleLineGenericSubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleLineGenericSubtitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing this makes the helper write subtitle text straight into this view through
        // setText.
        this.mHelper = new SLGSHelper<>(this);
    }

    @Override
    public void setSubtitles(List<S> subtitles) {
        mHelper.setSubtitles(subtitles);
    }

    @Override
    public List<S> getSubtitles() {
        return mHelper.getSubtitles();
    }

    @Override
    public int getCurrentParagraph() {
        return mHelper.getCurrentParagraph();
    }

    @Override
    public void updateContentViews() {
        mHelper.updateContentViews();
    }

    @Override
    public void syncParagraph(int targetPosition) {
        mHelper.syncParagraph(targetPosition);
    }

    @Override
    public void syncProgress(long currentProgress) {
        mHelper.syncProgress(currentProgress);
    }

    @Override
    public void reset() {
        // Clears the shown text, drops the current index and starts a new empty list, as the
        // helper's reset does.
        mHelper.reset();
    }
}
