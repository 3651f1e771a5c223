/*
 * Lists subtitles in a RecyclerView and colors the current one with the highlight color. It
 * scrolls that subtitle into view, centered by SSLLayoutManager when the scroll is smooth.
 * Subtitles come in through setSubtitles and appear after refreshContentViews or
 * updateContentViews. A playback time then goes from syncProgress to getParagraph to
 * syncParagraph, which rebinds all rows and posts a scroll. Style setters only store values that
 * SubtitleHolder.setItem applies on each bind, so they show after the next rebind. Subclasses
 * supply each row view through buildUnitView and may adjust it per position in settingUnitView.
 */
package com.zaldenix.subtitle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RecyclerView的字幕同步View, 当前字幕会滚动到中间.
 *
 */
public abstract class SSGView<T extends TextView, S extends Subtitleable> extends RecyclerView {

    protected List<S> mSubtitles = new ArrayList<>();
    /**
     * -1 means no row is highlighted, and it lets the first syncParagraph call pass the change
     * check whatever the target.
     */
    private int mCurrParagraph = -1;

    private int mBackgroundColor;
    private int mHighlightColor;
    private int mNormalColor;
    private float mTextSize;
    private float mLineSpacingMulti;
    private Typeface mTypeface = Typeface.SERIF;

    private SubtitleAdapter mAdapter;
    /**
     * When false, syncParagraph still moves the highlight but posts no scroll.
     */
    private boolean mIsSyncScroll = true;

    public SSGView(Context context) {
        super(context);
        initTypedArray(context, null);
        initWidget(context);
    }

    public SSGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initWidget(context);
    }

    public SSGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypedArray(context, attrs);
        initWidget(context);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubtitleSyncGenericView);
        // Defaults are a background of 0, black highlight, dark gray normal text, size 14 and
        // spacing multiplier 1. The Context-only constructor passes no attributes, so it gets
        // these defaults.
        mBackgroundColor = a.getColor(R.styleable.SubtitleSyncGenericView_sub_background_color, 0);
        mHighlightColor = a.getColor(R.styleable.SubtitleSyncGenericView_sub_highlight_color, Color.BLACK);
        mNormalColor = a.getColor(R.styleable.SubtitleSyncGenericView_sub_normal_color, Color.DKGRAY);
        mTextSize = a.getFloat(R.styleable.SubtitleSyncGenericView_sub_text_size, 14);
        mLineSpacingMulti = a.getFloat(R.styleable.SubtitleSyncGenericView_sub_line_spacing_multi, 1);
        a.recycle();
    }

    private void initWidget(Context context) {
        // SSLLayoutManager overrides smooth scrolling so the target row ends centered;
        // syncParagraph relies on it.
        setLayoutManager(new SSLLayoutManager(context));
        mAdapter = new SubtitleAdapter();
        setAdapter(mAdapter);
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    /**
     * Only stores the color for the rows. Like the other style setters, it shows once the rows are
     * rebound, for example by updateContentViews.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setHighlightColor(int color) {
        mHighlightColor = color;
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public void setIsSyncScroll(boolean isSyncScroll) {
        mIsSyncScroll = isSyncScroll;
    }

    public boolean getIsSyncScroll() {
        return mIsSyncScroll;
    }

    public void setSubtitles(List<S> subtitles) {
        mSubtitles = subtitles;
    }

    public List<S> getSubtitles() {
        return mSubtitles;
    }

    /**
     * Reset and Refresh Subtitles content views.
     */
    public void refreshContentViews() {
        // Clearing the index lets the next sync pass the change check even for the same position.
        // Setting the same adapter again makes the list drop its rows and bind them anew.
        mCurrParagraph = -1;
        setAdapter(mAdapter);
    }

    /**
     * Update Subtitles content views.
     */
    public void updateContentViews() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sync paragraph and scroll to position.
     */
    public void syncParagraph(int position) {
        if (mCurrParagraph != position && mSubtitles.size() > 0) {
            final int prevParagraph = mCurrParagraph;
            mCurrParagraph = position;
            mAdapter.notifyDataSetChanged();
            // No scroll is posted while the list has no child views.
            if (mIsSyncScroll && getChildCount() > 0) {
                final int targetPosition = position;
                // Moves of at least half the list scroll at once and shorter ones scroll smoothly.
                // With 10 subtitles the threshold is 5, so moving from 1 to 7 (distance 6) jumps
                // and moving from 1 to 3 scrolls smoothly. The first sync counts from -1, so a
                // target of 3 gives a distance of 4 and scrolls smoothly. With 1 subtitle the
                // threshold is 0, so every change jumps.
                if (Math.abs(targetPosition-prevParagraph) >= mSubtitles.size()/2) {
                    // Posted so the scroll runs later on the UI thread, after notifyDataSetChanged
                    // above has been issued.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPosition(targetPosition);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollToPosition(targetPosition);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sync Position by progress and scroll to position.
     */
    public void syncProgress(long currentProgress) {
        syncParagraph(getParagraph(currentProgress));
    }

    public int getCurrParagraph() {
        return mCurrParagraph;
    }

    public int getSubtitleCount() {
        return mSubtitles.size();
    }

    public S getSubtitle(int position) {
        return (position >= 0 && position < mSubtitles.size()) ? mSubtitles.get(position) : null;
    }

    /**
     * Reset SubtitleSynchronizationView.
     */
    public void reset() {
        mSubtitles = new ArrayList<>();
        mCurrParagraph = -1;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 自定义的unitView, 会在相关的Adapter中的onCreateViewHolder()中调用. <br>
     * 可以在{@link #settingUnitView(T, int)}中再根据position继续修改.
     *
     * @param context
     */
    protected abstract T buildUnitView(Context context);

    /**
     * 用户自定义的unitView的设置, 比如裁剪或者加ImageView.
     *
     *  @param unitView
     */
    protected void settingUnitView(T unitView, int position) {

    }

    /**
     * Get paragraph by time.
     *
     * @param time
     * @return paragraph.
     */
    private int getParagraph(long time) {
        // Same lookup as in the other views: the last entry starting at or before time, with start
        // times ascending; 0 for an earlier time or an empty list.
        int currParagraph = 0;
        if (mSubtitles.size() > 0) {
            int i = 0;
            while (i < mSubtitles.size() && time >= mSubtitles.get(i).getStartTime()) {
                currParagraph = i++;
            }
        }
        return currParagraph;
    }

    private class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleHolder> {

        @Override
        public SubtitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row view comes from the subclass, and the holder casts it back to T.
            return new SubtitleHolder(buildUnitView(parent.getContext()));
        }

        @Override public void onBindViewHolder(SubtitleHolder holder, int position) {
            holder.setItem(position);
        }

        @Override
        public int getItemCount() {
            return mSubtitles.size();
        }

        class SubtitleHolder extends RecyclerView.ViewHolder {
            T unitView;

            SubtitleHolder(View itemView) {
                super(itemView);
                unitView = (T) itemView;
            }

            /**
             * Every style value is set on every bind because holders are recycled. The else branch
             * resets a row that was highlighted when bound to another position. settingUnitView
             * runs last, so its changes win over these values.
             */
            void setItem(int position) {
                unitView.setBackgroundColor(mBackgroundColor);
                unitView.setTextSize(mTextSize);
                unitView.setTypeface(mTypeface);
                unitView.setLineSpacing(0, mLineSpacingMulti);
                if (mCurrParagraph == position) {
                    unitView.setTextColor(mHighlightColor);
                } else {
                    unitView.setTextColor(mNormalColor);
                }
                unitView.setText(mSubtitles.get(position).getContent());
                settingUnitView(unitView, position);
            }
        }
    }
}
