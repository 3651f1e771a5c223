/*
 * Callbacks ContentActivity receives from its presenter: its context, toasts, the star counts, the
 * pack info, the user's purchase records, and the outcome of an in-app purchase.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;

import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * View side of ContentPresenter; ContentActivity implements it.
 */
interface ContentMvpView extends MvpView {

    Context getContext();

    void showToast(String msg);

    void onStarCountsLoaded(int counts, int stars);

    void onCoursePackInfoLoaded(int packId, CoursePackInfo info);

    void onBuyRecordsLoaded(List<BuyRecord> records);

    void onPurchaseSucceed(String amount);

    void onPurchaseFail(String message);
}
