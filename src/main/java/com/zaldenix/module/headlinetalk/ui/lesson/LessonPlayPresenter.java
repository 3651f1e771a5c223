/*
 * Sends three kinds of requests through DataManager (credit deduction, credit award and PDF
 * generation) and passes their results to the attached LessonPlayMvpView. Each kind keeps its own
 * Disposable: starting a request disposes the previous one of the same kind, so only the latest
 * result reaches the view, and detachView disposes all three. Every callback checks isViewAttached
 * before touching the view, and errors are logged with Timber before a toast is shown.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.util.Pair;

import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class LessonPlayPresenter extends BasePresenter<LessonPlayMvpView> {

    public static int TYPE_DOWNLOAD = 1000;
    /**
     * 所需生成pdf的语料：纯英文、纯中文、中英对照
     **/
    public static int PDF_ENG = 1001;

    public static int PDF_CN = 1002;
    public static int PDF_BOTH = 1003;

    private Disposable mScoreDisposable;
    private Disposable mGetPdfSub;
    private Disposable mCreditDisposable;

    private DataManager mDataManager;

    public LessonPlayPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mCreditDisposable);
        RxUtil.dispose(mGetPdfSub);
        RxUtil.dispose(mScoreDisposable);
    }

    /**
     * The type argument is not sent with the request; it is only handed back to the view on
     * success so the caller can tell which action the deduction was for, and the emitted pair is
     * ignored.
     */
    public void deductCredit(int type, int score, int appId) {
        RxUtil.dispose(mCreditDisposable);

        mCreditDisposable = mDataManager.deductCredit(score, appId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDeductIntegralSuccess(type);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            throwable.printStackTrace();
                            getMvpView().showToast(" 积分扣取失败！");
                        }
                    }
                });
    }

    public void updateScore(String score, int userId,int appId) {
        RxUtil.dispose(mScoreDisposable);
        // Integer.parseInt throws NumberFormatException for a non-numeric score before any request
        // is made, after the earlier score request has already been disposed.
        mScoreDisposable = mDataManager.addCredit(userId,appId,Integer.parseInt(score))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        if (isViewAttached()) {
                            // The toast shows pair.first as the points gained and pair.second as
                            // the resulting balance, so a pair of (5, 120) yields a message with 5
                            // and 120.
                            String string = "分享成功" + String.valueOf(pair.first) + "分，当前积分为："
                                    + String.valueOf(pair.second) + "分";
                            getMvpView().showToast(string);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        Timber.e("分享积分失败");
                        if (isViewAttached()) {
                            getMvpView().showToast("分享成功");
                        }
                    }
                });
    }

    public void getPdf(String voaId, String url, int mode) {
        RxUtil.dispose(mGetPdfSub);
        // voaId, url and mode go to DataManager unchanged, and the single String the request emits
        // is handed to showPdfFinishDialog.
        mGetPdfSub = mDataManager.getPDF(voaId, url, mode)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().showPdfFinishDialog(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            throwable.printStackTrace();
                            getMvpView().showToast("生成pdf失败");
                        }
                    }
                });
    }
}
