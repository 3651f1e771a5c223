package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * Defines the callbacks a content screen must provide: toasts, a wait dialog, PDF paths, word
 * lookups, detail lists and credit results.
 */
interface ContentMvpView extends MvpView {
    Context getContext();
    void showToast(String message);
    void setWaitDialog(boolean show);
    void onPDFPathLoaded(Headline headline, String path);
    void onWordFound(Word word);
    void hideWordCard();
    void onAddCreditFinish(int type, int index);
    void onDetailsLoaded(List<HeadlineDetail> results);
    void onDeductCreditFinished(Headline headline, int status, int spend, int position);
    void onCheckCreditThenGetPDFPassed(int type, Headline headline, int position);
    /**
     * These two mirror the BannerAdManager methods of the same names, so a view can pass banner
     * info results straight on.
     */
    void onBannerAdInfoLoaded(ComplexAdInfo adInfo);
    void onLoadBannerFailed();
}
