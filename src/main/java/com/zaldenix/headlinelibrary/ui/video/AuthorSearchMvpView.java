/*
 * The author search view. Teacher info arrives as maps from an integer key to lists of
 * TeacherInfo, both for the initial load and for a query. Follow results carry the author id and
 * the row position.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

interface AuthorSearchMvpView extends MvpView {
    Context getContext();

    void showToast(String message);

    void setWaitDialog(boolean show);

    void onTeacherInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> map);

    void onTeacherInfoLoadFailed();

    void onQueryInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> map);

    void onFollowSucceed(int authorId, int position);

    void onUnfollowSucceed(int authorId, int position);
}
