/*
 * The callbacks the presenter uses to drive the list screen, including a Context it uses to
 * resolve string resources.
 */
package com.zaldenix.module.headlinetalk.ui.mytalk;

import android.content.Context;

import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface PublishMvpView extends MvpView {
    void setLoadingView(boolean active);

    void onDataLoaded(List<DubWork> data);

    void showToast(String text);

    void onDeleteSucceed(List<DubWork> works);

    Context getContext();
}
