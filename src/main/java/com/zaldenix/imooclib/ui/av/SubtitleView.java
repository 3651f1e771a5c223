/*
 * Subtitle display built on SSGView with TextView units and Subtitle items. Its only behavior of
 * its own is how each unit view is created.
 */
package com.zaldenix.imooclib.ui.av;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldenix.imooclib.R;
import com.zaldenix.subtitle.SSGView;

/**
 * 字幕显示VIEW
 */
public class SubtitleView extends SSGView<TextView, Subtitle> {

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected TextView buildUnitView(Context context) {
        // Each unit is inflated from imooc_item_subtitle with no parent, so that layout's root
        // must be a TextView or the cast fails.
        return (TextView) LayoutInflater.from(context).inflate(R.layout.imooc_item_subtitle, null);
    }
}
