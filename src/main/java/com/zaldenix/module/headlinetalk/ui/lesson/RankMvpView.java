/*
 * View contract driven by RankPresenter: the two progress indicators, ranking pages with their
 * page number, toasts, and a Context for string lookups.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Context;

import com.zaldenix.module.headlinetalk.data.model.Rank;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface RankMvpView extends MvpView {

    void setSwipeRefresh(boolean isRefresh);

    void setLoadingView(boolean isLoading);

    void onRankDataLoaded(List<Rank> rankings, int currentPage);

    void showToast(String s);

    Context getContext();
}
