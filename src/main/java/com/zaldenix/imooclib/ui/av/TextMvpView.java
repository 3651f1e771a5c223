/*
 * Callbacks for a subtitle lesson screen: the first load and a refresh each deliver the Subtitle
 * list or report failure, and refresh can be switched.
 */
package com.zaldenix.imooclib.ui.av;

import java.util.List;

/**
 * View side of TextPresenter; TextActivity implements it.
 */
interface TextMvpView extends BaseAVMvpView {

    void onSubtitleLoadFail();

    void onSubtitleLoaded(List<Subtitle> subtitles);

    void setRefreshEnable(boolean enable);

    void onSubtitleRefreshFail();

    void onSubtitleRefreshSucceed(List<Subtitle> subtitles);
}
