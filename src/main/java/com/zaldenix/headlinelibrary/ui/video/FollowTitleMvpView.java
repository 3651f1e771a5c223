/*
 * Callbacks FollowTitlePresenter makes into FollowTitleFragment: a video page with its page
 * number, a toast, the refresh spinner, stream types, and followed authors with their ids.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface FollowTitleMvpView extends MvpView {
    void onDataLoaded(List<VideoMiniData> data, int currentPage);

    void showToast(String message);

    void setSwipe(boolean swipe);

    void onStreamTypesLoaded(int[] types);

    void onFollowDataLoaded(ArrayList<FollowAuthorInfo> followAuthorInfos, ArrayList<String> uid);
}
