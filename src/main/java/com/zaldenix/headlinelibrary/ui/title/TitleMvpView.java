/*
 * Callbacks the title presenter uses to drive its screen: the refresh spinner, the load-more flag,
 * short messages, headline or short-video pages with their page number, and loaded stream types.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * 模型视图
 */
interface TitleMvpView extends MvpView {

    Context getContext();

    void setSwipe(boolean refreshing);

    void setRecyclerEndless(boolean endless);

    void showToast(String message);

    void onLatestLoaded(List<Headline> headlines);

    void onMoreLoaded(List<Headline> headlines, int page);

    void onDataLoaded(List<VideoMiniData> data, int page);

    /**
     * 流类型加载完成回调
     *
     * @param types 流类型
     */
    void onStreamTypesLoaded(int[] types);

}
