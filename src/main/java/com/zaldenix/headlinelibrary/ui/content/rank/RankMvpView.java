/*
 * The rank page view. It receives a loaded rank list with its start value, a separate RankUser
 * named my, and the rows.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface RankMvpView extends MvpView {
    Context getContext();

    void showToast(String msg);

    void setWaitDialog(boolean isShow);

    void onEvalRankListLoaded(int start, RankUser my, List<RankUser> data);
}
