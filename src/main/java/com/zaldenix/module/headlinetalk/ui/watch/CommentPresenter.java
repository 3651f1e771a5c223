/*
 * Awards credit for sharing a topic and shows the result as a toast on the attached view.
 * updateScore sends the request through DataManager on the IO scheduler that RxUtil provides. It
 * keeps the subscription in one field, which both a repeat call and detachView dispose, so only
 * the latest score request stays tracked.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.util.Pair;

import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class CommentPresenter extends BasePresenter<CommentMvpView> {
    private final DataManager mDataManager;
    /**
     * Holds the pending addCredit subscription so it can be cancelled.
     */
    private Disposable mScoreDisposable;

    public CommentPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after detach stops a late result from reaching the view.
        RxUtil.dispose(mScoreDisposable);
    }

    public void updateScore(String type, int appId, int topicId) {
        // Cancels any earlier request before starting a new one, so an older response cannot toast
        // after a newer call.
        RxUtil.dispose(mScoreDisposable);
        // type must be a decimal integer string such as "2"; otherwise Integer.parseInt throws
        // NumberFormatException here, on the caller's thread, before any request is sent.
        mScoreDisposable = mDataManager.addCredit(appId, topicId, Integer.parseInt(type))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                               @Override
                               public void accept(Pair<Integer, Integer> pair) throws Exception {
                                   // The view may have detached while the request ran, so this
                                   // check comes before getMvpView.
                                   if (isViewAttached()) {
                                       // pair.first is the credit just added and pair.second the
                                       // new total; for example, (5, 120) shows 5 points gained
                                       // and a current total of 120.
                                       String str = "分享成功" + pair.first + "分，" + "当前积分为：" + pair.second + "分";
                                       getMvpView().showToast(str);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only logged, and the view gets no message.
                                Timber.e(throwable);
                                Timber.e("分享积分失败");
                            }
                        });
    }
}
