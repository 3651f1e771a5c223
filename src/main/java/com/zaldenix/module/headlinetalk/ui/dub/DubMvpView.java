/*
 * View contract the dub presenter drives. One onDataLoaded receives feed info with the items, the
 * other receives items only, and messages go to showToast or showErrorDialog.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface DubMvpView extends MvpView {
    Context getContext();
    void showToast(String message);
    void showErrorDialog(String message);
    void onDataLoaded(FeedInfo feedInfo, List<ReadEvaluateItem> data);
    void onDataLoaded(List<ReadEvaluateItem> data);
}
