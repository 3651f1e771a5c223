/*
 * View callback that receives a page of short-video data together with its page number.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.MvpView;

import java.util.ArrayList;

public interface VMCAMvpView extends MvpView {
    void onVideoMiniLoaded(ArrayList<VideoMiniData> videoMiniDatas, int currentPage);
}
