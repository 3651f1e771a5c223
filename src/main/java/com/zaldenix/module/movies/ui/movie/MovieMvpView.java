/*
 * View contract for the drama list: a toast message, a loaded list and the end of a refresh.
 */
package com.zaldenix.module.movies.ui.movie;

import com.zaldenix.module.movies.data.model.DramaInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface MovieMvpView extends MvpView {

    void showMessage(String message);

    void onDataLoaded(List<DramaInfo> data);

    void onRefreshComplete();
}
