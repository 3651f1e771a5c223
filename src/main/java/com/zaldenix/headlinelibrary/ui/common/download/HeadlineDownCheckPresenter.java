/*
 * Runs the credit check, credit deduction and detail refresh for HeadlineDownloadManager on
 * background threads through RxUtil. Unlike DLHolderPresenter, it applies no credit threshold
 * itself. It returns the raw credit together with uid, headline and listener, the view decides,
 * and the view then calls deductCreditThenDownload. Results and failures reach the view only while
 * it is attached, and every failure is also logged.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import android.util.Pair;

import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.ui.content.DetailLoadHelper;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import timber.log.Timber;

class HeadlineDownCheckPresenter extends BasePresenter<HeadlineDownCheckMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * Source for getLatestDetail; the credit calls go through the shared DataManager instead.
     */
    private final DetailLoadHelper mDetailLoadHelper = new DetailLoadHelper();

    /**
     * Maps the user info to its credit and forwards it with the untouched uid, voa and listener. A
     * failed lookup becomes onCheckCreditFailed.
     */
    public void checkUserCreditThenDownload(final int uid, final Headline voa, final IDListener listener) {
        mDataManager.getUserBasicInfo(uid)
                .map(new Function<UserBasicInfo, Integer>() {
                    @Override
                    public Integer apply(UserBasicInfo basicInfo) throws Exception {
                        return basicInfo.credit;
                    }
                })
                .compose(RxUtil.<Integer>applySingleIoScheduler())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer credit) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onCheckCreditResult(credit, uid, voa, listener);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onCheckCreditFailed();
                        }
                    }
                });
    }

    public void deductCreditThenDownload(final int uid, final Headline headline, final IDListener listener) {
        // Integer.parseInt runs before subscribing, so a non-numeric headline id throws to the
        // caller instead of reaching onDeductCreditFailed.
        mDataManager.deductCredit(uid, Integer.parseInt(headline.id))
                .compose(RxUtil.<Pair<Integer, Integer>>applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        // The first value is the credit change, which HeadlineDownloadManager
                        // treats as a deduction only when it is negative; the second is the
                        // resulting total.
                        int change = pair.first;
                        int total = pair.second;
                        if (isViewAttached()) {
                            getMvpView().onDeductCreditFinished(headline, change, total, listener);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onDeductCreditFailed();
                        }
                    }
                });
    }

    /**
     * Starts a DetailLoadHelper load for the type and id without reporting to the view. Success
     * and failure are only logged, and callers do not wait for it before downloading.
     */
    public void getLatestDetail(String type, String voaId){
        mDetailLoadHelper.getLatestDetail(type, voaId)
                .compose(RxUtil.<List<HeadlineDetail>>applySingleIoScheduler())
                .subscribe(new Consumer<List<HeadlineDetail>>() {
                    @Override
                    public void accept(List<HeadlineDetail> voaDetails) throws Exception {
                        Timber.i("get latest details success.");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        Timber.e("get latest details fail.");
                    }
                });
    }
}
