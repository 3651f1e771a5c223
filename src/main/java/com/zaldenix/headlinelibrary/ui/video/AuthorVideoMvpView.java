/*
 * Callbacks the presenter uses to drive the author video screen: a wait dialog, toasts, one page
 * of videos with author info and statistics or a failure for that page, and follow or unfollow
 * results keyed by author id.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.AuthorStatistic;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;

import java.util.ArrayList;

public interface AuthorVideoMvpView extends MvpView {

    Context getContext();

    void showToast(String msg);

    void setWaitDialog(boolean isShow);

    void onDataLoaded(int page, ArrayList<VideoMiniData> data, TeacherInfo info, AuthorStatistic statistic);

    void onDataLoadFailed(int page);

    void onFollowSucceed(int authorId);

    void onUnfollowSucceed(int authorId);
}
