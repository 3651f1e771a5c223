/*
 * Callbacks for a slide lesson screen: the first load and a refresh each deliver the MbText list
 * or report failure, and refresh can be switched on or off.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.MbText;

import java.util.List;

/**
 * View side of PPTPresenter; PPTActivity implements it.
 */
interface PPTMvpView extends BaseAVMvpView {

    void setRefreshEnable(boolean enable);

    void onPPTImagesLoaded(List<MbText> texts);

    void onPPTLoadFail();

    void onPPTRefreshedSucceed(List<MbText> texts);

    void onPPTRefreshFailed();
}
