/*
 * Callbacks the favourites presenter drives: refresh spinner, local rows loaded, init failure, and
 * sync success or failure.
 */
package com.zaldenix.module.favor.ui;

import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface FavorMvpView extends MvpView {
    void setSwipeRefreshing(boolean refreshing);

    void onDbDataLoaded(List<BasicFavorPart> data);

    void onInitFailed();

    void onSyncFinished(List<BasicFavorPart> data);

    void onSyncFailed();
}
