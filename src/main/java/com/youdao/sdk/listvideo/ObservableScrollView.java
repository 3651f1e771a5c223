/*
 * Passes every scroll change on to one optional ScrollListener, which gets the view itself
 * together with the new and old offsets, so it can check its rows against the current position.
 */
package com.youdao.sdk.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.youdao.sdk.other.ScrollListener;

/**
 * A ScrollView that tells its ScrollListener each time it scrolls.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The ScrollView does its own scroll handling first, so the listener sees the view already
        // at the new offset.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
