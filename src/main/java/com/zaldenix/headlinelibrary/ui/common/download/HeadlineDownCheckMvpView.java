/*
 * Callbacks HeadlineDownCheckPresenter makes to its view; each request's IDListener comes back
 * unchanged so the receiver can start the download with it.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.MvpView;

interface HeadlineDownCheckMvpView extends MvpView {

    void onCheckCreditResult(int credit, int uid, Headline headline, IDListener listener);

    void onCheckCreditFailed();

    void onDeductCreditFinished(Headline headline, int credit, int total, IDListener listener);

    void onDeductCreditFailed();
}
