package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the view of one ad.
 */
public interface YouDaoAdRenderer<T> {
    View createAdView(Context context, ViewGroup parent);

    /**
     * Fills a view made by createAdView with the content of ad.
     */
    void renderAdView(View view, T ad);
}
