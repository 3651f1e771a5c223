/*
 * Callbacks the download presenter uses: the loaded downloaded episodes, the progress dialog's
 * visibility and short messages.
 */
package com.zaldenix.module.movies.ui.download;

import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface DownloadMvpView extends MvpView {
    void onDownLoadItemsLoaded(List<EpisodeInfo> episodes);

    void setDialog(boolean show);

    void showMessage(String message);
}
