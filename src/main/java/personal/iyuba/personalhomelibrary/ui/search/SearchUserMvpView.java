/*
 * Declares the view's side of a user search: messages, a wait dialog, a hint, the list's
 * visibility and endless loading, then a first page of results or a further page with its number.
 */
package personal.iyuba.personalhomelibrary.ui.search;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.SearchUserItem;

/**
 * The user search screen, as SearchUserPresenter drives it.
 */
public interface SearchUserMvpView extends MvpView {

    void showMessage(String msg);

    void setWaitDialog(boolean isShow);

    void setHint(boolean isShow);

    void setRecyclerVisible(boolean isVisible);

    void setRecyclerEndless(boolean isEndless);

    void onSearchDataLoaded(List<SearchUserItem> list);

    void onMoreDataLoaded(List<SearchUserItem> list, int page);
}
