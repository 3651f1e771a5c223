/*
 * What the headline search presenter drives on its screen: the waiting dialog, messages, refresh
 * layout state, the first results for a word, further pages by number, and a Context.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface SearchTypeMvpView extends MvpView {
    void setWaitingDialog(boolean enabled);

    void showMessage(String message);

    void setRefreshLayoutEnable(boolean refresh, boolean enabled);

    void setRefreshLayoutFinish(boolean refresh);

    void setSearchResult(boolean hasResult, String word);

    void onSearchResultLoaded(String searchContent, List<Headline> result);

    void onMoreDataLoaded(int pageNumber, List<Headline> result);

    Context getContext();
}
