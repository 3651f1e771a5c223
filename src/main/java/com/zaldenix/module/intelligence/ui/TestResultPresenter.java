/*
 * Loads the data behind the test result screen and hands it to the attached view. init fetches the
 * rank summary and the per-category results together and merges them into one TestResultHolder,
 * while getDetail fetches one page of test details for a category. Both run through RxUtil's
 * single IO scheduler transformer, show the loading dialog on subscribe, and check isViewAttached
 * before every view call. detachView disposes both subscriptions.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.module.intelligence.data.mode.TestDetail;
import com.zaldenix.module.intelligence.data.remote.DaxueResponse;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class TestResultPresenter extends BasePresenter<TestResultMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Separate handles, so a new page request cancels only the previous page request and never the
     * summary load.
     */
    private Disposable mDetailDisposable;
    private Disposable mDisposable;

    @Override
    public void detachView() {
        // Disposing before super.detachView stops pending callbacks while the view is going away.
        RxUtil.dispose(mDisposable, mDetailDisposable);
        super.detachView();
    }

    public void init(int userId) {
        // Any earlier summary load is cancelled first, so repeated init calls deliver only the
        // latest result.
        RxUtil.dispose(mDisposable);

        // zip waits for both requests; if either fails, the error consumer runs and the view shows
        // a dialog that closes the screen.
        mDisposable = Single.zip(
                mDataManager.getUserResultRank(userId),
                mDataManager.getTestResult(userId),

                new BiFunction<DaxueResponse.GetUserResultRank, DaxueResponse.GetTestResult, TestResultHolder>() {
                    @Override
                    public TestResultHolder apply(DaxueResponse.GetUserResultRank result,
                                                  DaxueResponse.GetTestResult result2) throws Exception {
                        final TestResultHolder info = new TestResultHolder();
                        // Rank counts and positions go into the holder first, then the ten
                        // per-category sums and scores, indexed 0 to 4 like the view's modes.
                        info.setRankInfo(result.totalTest, result.positionByTest, result.totalRate, result.positionByRate);
                        info.setresultInfo(result2.testSum_0, result2.testSum_1, result2.testSum_2, result2.testSum_3, result2.testSum_4, result2.score_0, result2.score_1, result2.score_2, result2.score_3, result2.score_4);
                        return info;
                    }
                })
                .compose(RxUtil.<TestResultHolder>applySingleIoSchedulerWith(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isViewAttached()) {
                                    getMvpView().setLoadingDialog(true);
                                }
                            }
                        }))
                .subscribe(new Consumer<TestResultHolder>() {
                    @Override
                    public void accept(TestResultHolder info) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            getMvpView().onDataLoaded(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            getMvpView().showError("获取信息失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * page is final so the callback reports the page that was asked for, letting the view update
     * its current page only on success.
     */
    public void getDetail(int userId, int mode, final int page, int size) {
        // Cancelling the previous page request means rapid paging delivers only the last page
        // asked for.
        RxUtil.dispose(mDetailDisposable);

        mDetailDisposable = mDataManager
                .getTestDetails(userId, mode, page, size)
                .compose(RxUtil.<List<TestDetail>>applySingleIoSchedulerWith(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isViewAttached()) {
                                    getMvpView().setLoadingDialog(true);
                                }
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isViewAttached()) {
                                    getMvpView().setLoadingDialog(false);
                                }
                            }
                        }))
                .subscribe(new Consumer<List<TestDetail>>() {
                    @Override
                    public void accept(List<TestDetail> detailList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onTestDetailLoaded(detailList, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed page only shows a toast; the view keeps its current page and
                    // buttons.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
