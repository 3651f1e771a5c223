/*
 * Callbacks the downloads screen's presenter drives: the swipe-refresh spinner state and the list
 * of downloaded parts once loaded.
 */
package com.zaldenix.module.dl;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface DLMvpView extends MvpView {
    void setSwipeRefreshing(boolean refreshing);

    void onDataLoad(List<BasicDLPart> parts);
}
