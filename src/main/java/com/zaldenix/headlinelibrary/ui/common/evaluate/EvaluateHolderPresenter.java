/*
 * Uploads a read-aloud evaluation result for a user and reports each stage to the attached view.
 * send() takes the upload single from DataManager and runs it through the RxUtil IO scheduler
 * transformer. At the start it shows a toast and disables the send image. On success it shows a
 * credit or plain success toast and calls onSendComplete; on error it shows an error toast and
 * re-enables the send image.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

class EvaluateHolderPresenter extends BasePresenter<EvaluateHolderMvpView> {
    private final DataManager mDataManager;

    public EvaluateHolderPresenter() {
        mDataManager = DataManager.getInstance();
    }

    /**
     * uid and item are final because the anonymous consumers below read them after send() has
     * returned.
     */
    public void send(final int uid, String picPath, final ReadEvaluateItem item) {
        mDataManager.sendEvaluateItem(uid, picPath, item)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each callback checks isViewAttached first, because the upload can
                        // outlive the view; a detached view gets no toasts or state changes.
                        if (isViewAttached()) {
                            getMvpView().showToast("开始上传");
                            getMvpView().checkAndSetSendImageClickable(item, false);
                        }
                    }
                }))
                .subscribe(new Consumer<Pair<Integer, ReadVoiceComment>>() {
                    @Override
                    public void accept(Pair<Integer, ReadVoiceComment> pair) throws Exception {
                        if (isViewAttached()) {
                            // pair.first is the credit count: 5, for example, fills the formatted
                            // string with 5, while 0 or less falls back to the plain sent-to-rank
                            // string.
                            if (pair.first > 0) {
                                getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_send_to_rank_add_credit, pair.first));
                            } else {
                                getMvpView().showToast(R.string.headline_send_to_rank);
                            }
                            getMvpView().onSendComplete(item, uid, pair.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The error is logged even when no view is attached. A null or empty
                        // message is replaced by a fixed text, and the send image is made
                        // clickable again so the user can retry.
                        Timber.e(e);
                        if (isViewAttached()) {
                            String message = e.getMessage();
                            message = TextUtils.isEmpty(message) ? "上传出错,请稍后重试" : message;
                            getMvpView().showToast(message);
                            getMvpView().checkAndSetSendImageClickable(item, true);
                        }
                    }
                });
    }
}
