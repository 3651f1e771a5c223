/*
 * View contract for the course screen: results of type loading, control of the wait dialog and
 * refresh footer, and course data that either replaces the list or adds a page to it.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;

import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface MobClassMvpView extends MvpView {

    void onLoadTypeFail();

    void onTypeLoaded(List<CourseTypeDataBean> beanList);

    Context getContext();

    void showToast(String message);

    void setWaitDialog(boolean show);

    void finishRefreshLayout(boolean isRefresh);

    void onLatestDataLoaded(List<SlideShowDataBean> slideLatest, List<CoursePackDataBean> dataListLatest, boolean local);

    /**
     * currentPage is the page just loaded; the view stores it for the next load-more request.
     */
    void onMoreDataLoaded(List<CoursePackDataBean> dataListMore, int currentPage);
}
