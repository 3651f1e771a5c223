/*
 * Sends a comment up-vote through DataManager as a Completable, with scheduling applied by RxUtil.
 * It then reports to the attached view: onUpVoteResult on success, or a fixed failure toast after
 * logging the error with Timber.
 */
package com.zaldenix.module.movies.ui.series;

import com.zaldenix.module.movies.data.DataManager;
import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class CommentHolderPresenter extends BasePresenter<CommentHolderMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * The comment and uid are passed back unchanged so the row can check whether it still shows
     * that comment. The isViewAttached checks skip callbacks that arrive after the view has been
     * detached.
     */
    public void upVoteComment(final Comment comment, final int uid) {
        mDataManager.upVoteComment(comment.id)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onUpVoteResult(comment, uid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("操作失败，请稍后再试!");
                        }
                    }
                });
    }
}
