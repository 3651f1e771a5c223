package com.zaldenix.headlinelibrary.ui.common.ss;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A strategy that shows ads between the titles.
 */
public abstract class StreamNonVipStrategy extends StreamStrategy {
    /**
     * Ads are loaded into the given adapter; refreshAd also takes the list that adapter sits in.
     */
    public abstract void loadAd(RecyclerView.Adapter adapter);

    public abstract void refreshAd(RecyclerView recyclerView, RecyclerView.Adapter adapter);
}
