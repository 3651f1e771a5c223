/*
 * Lists subtitles in a ListView and colors the current one with the highlight color. After each
 * change of current subtitle, it smoothly scrolls so that subtitle sits near the middle. The
 * adapter is created in initWidget but attached only by refreshContentViews, so that call must
 * come after setSubtitles before any row appears. A playback time goes from syncProgress to
 * getParagraph to syncParagraph, which rebinds the rows and posts a scroll. Style setters only
 * store values that getView applies on each bind. Subclasses supply row views through
 * buildUnitView and may adjust them in settingUnitView.
 */
package com.zaldenix.subtitle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行了基本封装的带滚动的字幕同步的TextView. <br>
 * <br>
 * <b>一般情况下无需修改此文件</b>
 */

public abstract class SubtitleSyncGenericView<T extends TextView, S extends Subtitleable> extends ListView {
    /**
     * Kept for the adapter, which builds new row views with it in getView.
     */
    private Context mContext;

    protected List<S> mSubtitles = new ArrayList<>();
    /**
     * -1 means no row is highlighted, and it lets the first sync pass the change check.
     */
    private int mCurrParagraph = -1;

    private int mBackgroundColor;
    private int mHighlightColor;
    private int mNormalColor;
    private float mTextSize;
    private float mLineSpacingMulti;
    private Typeface mTypeface = Typeface.SERIF;

    private SubtitleAdapter mAdapter;
    private boolean mIsSyncScroll = true;

    public SubtitleSyncGenericView(Context context) {
        super(context);
        initTypedArray(context, null);
        initWidget(context);
    }

    public SubtitleSyncGenericView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initWidget(context);
    }

    public SubtitleSyncGenericView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypedArray(context, attrs);
        initWidget(context);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubtitleSyncGenericView);
        mBackgroundColor = a.getColor(R.styleable.SubtitleSyncGenericView_sub_background_color, 0);
        mHighlightColor = a.getColor(R.styleable.SubtitleSyncGenericView_sub_highlight_color, Color.BLACK);
        mNormalColor = a.getColor(R.styleable.SubtitleSyncGenericView_sub_normal_color, Color.DKGRAY);
        mTextSize = a.getFloat(R.styleable.SubtitleSyncGenericView_sub_text_size, 14);
        // The default spacing multiplier here is 1.2, unlike SSGView's 1. The Context-only
        // constructor calls this method with null attrs, so these defaults apply.
        mLineSpacingMulti = a.getFloat(R.styleable.SubtitleSyncGenericView_sub_line_spacing_multi, 1.2f);
        a.recycle();
    }

    private void initWidget(Context context) {
        this.mContext = context;
        this.mAdapter = new SubtitleAdapter();
        // Removes the lines the ListView would draw between subtitle rows.
        setDivider(null);
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only stores the color for the rows; getView applies it when it next binds them.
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
        // Clearing the index lets the next sync through even for the same position. Setting the
        // adapter again makes the list rebuild its rows from the current subtitles.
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
    public void syncParagraph(int targetPosition) {
        // Skipped for an unchanged index, so progress ticks within one subtitle cause no rebind or
        // scroll. Also skipped for an empty list.
        if (mCurrParagraph != targetPosition && mSubtitles.size() > 0) {
            mCurrParagraph = targetPosition;
            mAdapter.notifyDataSetChanged();
            if (mIsSyncScroll && getChildCount() > 0) {
                // 使得item滚动到屏幕中间
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Offset from the top that centers a row as tall as the middle child now
                        // on screen: a list 600 high with a 60-high row gives (600 - 60) / 2 =
                        // 270. It reads mCurrParagraph when it runs, so if another sync lands
                        // first, it scrolls to that newer index.
                        int padding = (getHeight() - getChildAt(getChildCount() / 2).getHeight()) / 2;
                        smoothScrollToPositionFromTop(mCurrParagraph, padding);
                    }
                });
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
        // Replaces the list rather than clearing it, so the list passed to setSubtitles keeps its
        // entries.
        mSubtitles = new ArrayList<>();
        mCurrParagraph = -1;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 自定义的unitView, 会在相关的Adapter中的getView()中调用. 一般需先setLayoutParams, 再返回View. <br>
     * 默认的高度使用WRAP_CONTENT. 可以在{@link #settingUnitView(T, int)}中再根据position继续修改.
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
        // Returns the last entry starting at or before time and stops at the first later start, so
        // start times must ascend; 0 for an earlier time or an empty list.
        int currParagraph = 0;
        if (mSubtitles.size() > 0) {
            int i = 0;
            while (i < mSubtitles.size() && time >= mSubtitles.get(i).getStartTime()) {
                currParagraph = i++;
            }
        }
        return currParagraph;
    }

    private class SubtitleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSubtitles.size();
        }

        @Override
        public Object getItem(int position) {
            return mSubtitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from the ListView is reused; only a new row is built and given
            // full-width, content-height layout params.
            T unitView = (T) convertView;
            if (unitView == null) {
                unitView = buildUnitView(mContext);
                unitView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Every style value is reapplied because rows are recycled, and the else branch clears
            // a highlight left from another position. settingUnitView runs last, so its changes
            // win.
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
            return unitView;
        }
    }

}
