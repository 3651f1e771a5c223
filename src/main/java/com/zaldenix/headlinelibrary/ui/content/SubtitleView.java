/*
 * Shows every subtitle of a lesson in a scrolling set of TextPage units built by buildUnitView,
 * with a switch for the Chinese line.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zaldenix.subtitle.SSGView;
import com.zaldenix.textpage.TextPage;

/**
 * 字幕显示VIEW: all subtitle lines of the audio, the playing one highlighted; a tapped word is
 * handed to the listener.
 */
public class SubtitleView extends SSGView<TextPage, ChForeignSubtitle> {

    public interface OnSelectListener {
        void onSelectText(String text);
    }

    private OnSelectListener mOnSelectListener;
    /**
     * Only reported by getShowCHN; the subtitles' own mode changes through setShowCHN.
     */
    private boolean mShowCHN = true;

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public boolean getShowCHN() {
        return mShowCHN;
    }

    public void setShowCHN(boolean showCHN) {
        mShowCHN = showCHN;
        // true maps to mode 2 (foreign and Chinese lines) and false to mode 0 (foreign line only).
        ChForeignSubtitle.setMode(getSubtitles(), showCHN ? 2 : 0);
        updateContentViews();
    }

    @Override
    protected TextPage buildUnitView(Context context) {
        TextPage unit = new TextPage(context);
        unit.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8 dp converted to pixels and truncated: a density of 2.0 gives 16, and 2.625 gives 21.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        unit.setPadding(padding, padding, padding, padding);
        unit.setOnSelectListener(text -> {
            // The listener is read at tap time, so one set after the units are built still
            // receives the text. With no listener set, a tap is ignored.
            if (mOnSelectListener != null) mOnSelectListener.onSelectText(text);
        });
        return unit;
    }
}
