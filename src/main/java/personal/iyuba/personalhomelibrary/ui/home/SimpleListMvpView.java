package personal.iyuba.personalhomelibrary.ui.home;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * Contract between SimpleListPresenter and a paged follower or following list; the page given to
 * onMoreLoaded becomes the list's current page.
 */
public interface SimpleListMvpView extends MvpView {

    /**
     * show toast
     *
     * @param message message content
     */
    void showToast(String message);

    /**
     * set swipe refreshing.
     *
     * @param state refreshing state.
     */
    void setSwipeRefreshing(boolean state);

    /**
     * set recyclerView endless.
     *
     * @param state endless state.
     */
    void setRecyclerEndless(boolean state);

    /**
     * show latest loaded data.
     *
     * @param list data.
     */
    void onLatestLoaded(List<FollowItem> list);

    /**
     * show more loaded data.
     *
     * @param list data.
     * @param page page of the loaded data.
     */
    void onMoreLoaded(List<FollowItem> list, int page);
}
