/*
 * Callbacks the feed fragment implements for its presenter: toasts, the refresh spinner, endless
 * paging, and first-page or later-page results, with the page number for later pages.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;

public interface MyActionMvpView extends MvpView {

    Context getContext();

    void showToast(String msg);

    void setSwipe(boolean isSwiping);

    void setRecyclerEndless(boolean isEndless);

    void onInitDoingsLoaded(List<DoingDataBean> result);

    void onMoreDoingsLoaded(List<DoingDataBean> result, int page);
}
