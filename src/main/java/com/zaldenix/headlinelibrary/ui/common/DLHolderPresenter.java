/*
 * Drives a headline's download gating against DataManager on background threads and reports back
 * to a DLHolderMvpView. The usual order is checkUserCreditThenDownload first; its pass callback
 * lets the view go on to deductCreditThenDownload. getDetail stands on its own. Every result
 * reaches the view only while one is attached, so results arriving after detachView are dropped,
 * and errors are logged with Timber.
 */
package com.zaldenix.headlinelibrary.ui.common;

import android.util.Pair;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import timber.log.Timber;

public class DLHolderPresenter extends BasePresenter<DLHolderMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    /**
     * Fetches the details for the headline's type and id. An empty list is not forwarded and a
     * failure is only logged, so in either case the view hears nothing.
     */
    public void getDetail(final Headline headline) {
        mDataManager.getDetails(headline.type, headline.id)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<HeadlineDetail>>() {
                    @Override
                    public void accept(List<HeadlineDetail> details) throws Exception {
                        if(isViewAttached() && details.size() > 0){
                            getMvpView().onDetailsLoaded(headline, details);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });
    }

    public void checkUserCreditThenDownload(final int uid, final Headline headline) {
        mDataManager.getUserBasicInfo(uid)
                .map(new Function<UserBasicInfo, Integer>() {
                    @Override
                    public Integer apply(UserBasicInfo basicInfo) throws Exception {
                        return basicInfo.credit;
                    }
                })
                .compose(RxUtil.<Integer>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setDownloadBtn(false);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setDownloadBtn(true);
                        }
                    }
                }))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer credit) throws Exception {
                        if (isViewAttached()) {
                            // Credit below 20 stops here with the fixed low-credit toast. For
                            // example, 19 shows the message, while 20 or more hands uid and
                            // headline to the view so it can continue with the deduction.
                            if (credit < 20) {
                                getMvpView().showToast("您的积分不够，您可以通过完成任务获取积分或购买vip！");
                            } else {
                                getMvpView().onCheckCreditThenDownloadPassed(uid, headline);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed lookup is logged and reported with a fixed busy-server toast. This
                    // consumer leaves the button alone.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("服务器忙，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * The headline id is parsed as an int before subscribing, so a non-numeric id throws
     * NumberFormatException at this call and never reaches the error consumer. The pair's first
     * value is passed on as credit and the second as total.
     */
    public void deductCreditThenDownload(final int uid, final Headline headline) {
        mDataManager.deductCredit(uid, Integer.parseInt(headline.id))
                .compose(RxUtil.<Pair<Integer, Integer>>applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        if (isViewAttached()) {
                            // This chain has no RxUtil button callbacks, so both the success and
                            // the failure branch re-enable the button themselves.
                            getMvpView().setDownloadBtn(true);
                            getMvpView().onDeductCreditFinished(headline, pair.first, pair.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setDownloadBtn(true);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_deduct_credit_failed));
                        }
                    }
                });
    }
}
