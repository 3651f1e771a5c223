package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.subtitle.Subtitleable;

/**
 * One subtitle line with its foreign sentence and Chinese translation. Mode 2 shows both lines,
 * any other mode the foreign sentence only.
 */
public class ChForeignSubtitle implements Subtitleable {
    public long mStartTime;
    public String mForeignContent;
    public String mChContent;
    public int wordCount;
    /**
     * Starts at 0, so a new subtitle shows only the foreign sentence until a mode is set.
     */
    private int mMode;

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public String getContent() {
        if (mMode == 2) {
            return mForeignContent + "\n" + mChContent;
        }
        return mForeignContent;
    }

    /**
     * Applies one mode to every subtitle in the list. Callers redraw afterwards, since getContent
     * reads the mode on each call.
     */
    static <S extends ChForeignSubtitle> void setMode(Iterable<S> subtitles, int mode) {
        for (S subtitle : subtitles) {
            subtitle.setMode(mode);
        }
    }
}
