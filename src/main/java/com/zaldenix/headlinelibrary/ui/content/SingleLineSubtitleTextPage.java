/*
 * Puts the subtitle playback interface on a text page by forwarding every call to one SLGSHelper.
 * It adds a display mode that is pushed into the subtitles themselves, so each line renders its
 * own text for that mode.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.subtitle.SLGSHelper;
import com.zaldenix.subtitle.SLGSViewable;
import com.zaldenix.textpage.TextPage;

import java.util.List;

/**
 * The current subtitle line under the video, whose words can be tapped for look-up.
 */
public class SingleLineSubtitleTextPage extends TextPage implements SLGSViewable<ChForeignSubtitle> {
    private final SLGSHelper<ChForeignSubtitle, SingleLineSubtitleTextPage> mHelper = new SLGSHelper<>(this);
    /**
     * Kept here because getShowCHN reads it; each subtitle holds its own copy.
     */
    private int mMode;

    public SingleLineSubtitleTextPage(Context context) {
        super(context);
    }

    public SingleLineSubtitleTextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineSubtitleTextPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getShowCHN() {
        return mMode == 2;
    }

    /**
     * Applies the mode to the subtitles held at the time of the call, then redraws. For example,
     * mode 2 turns each line into foreign text, a line break and the Chinese text.
     */
    public void setSubtitleMode(int mode) {
        mMode = mode;
        ChForeignSubtitle.setMode(getSubtitles(), mode);
        updateContentViews();
    }

    @Override
    public void setSubtitles(List<ChForeignSubtitle> subtitles) {
        mHelper.setSubtitles(subtitles);
    }

    @Override
    public List<ChForeignSubtitle> getSubtitles() {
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
        mHelper.reset();
    }
}
