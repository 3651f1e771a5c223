/*
 * Callback that reports a scroll view's new and previous scroll offsets.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.listvideo.ObservableScrollView;

public interface ScrollListener {
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
