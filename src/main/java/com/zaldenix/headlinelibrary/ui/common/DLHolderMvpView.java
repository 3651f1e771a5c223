/*
 * Callbacks a download-holder view implements for DLHolderPresenter: credit-check and deduction
 * outcomes, toggling the download button, toasts, a Context for resources, and loaded headline
 * details.
 */
package com.zaldenix.headlinelibrary.ui.common;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface DLHolderMvpView extends MvpView {

    void onCheckCreditThenDownloadPassed(int uid, Headline headline);

    void onDeductCreditFinished(Headline headline, int credit, int total);

    void setDownloadBtn(boolean enabled);

    Context getContext();

    void showToast(String message);

    void onDetailsLoaded(Headline headline, List<HeadlineDetail> details);
}
