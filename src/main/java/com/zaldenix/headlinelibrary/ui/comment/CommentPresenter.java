/*
 * Loads, sends and translates comments for a CommentMvpView, turning DataManager requests into
 * calls back to the view. Each kind of request has its own Disposable field. Fetching the latest
 * comments and fetching a later page share mDisposable, so starting either one replaces whichever
 * fetch is pending. Sending and translating each keep a separate field. Fetched comments pass
 * through a map step that sets each one's liked flag from HLDBManager before the view sees them.
 * Every callback checks isViewAttached, because a result can arrive after the view is gone.
 * detachView disposes all three subscriptions.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

public class CommentPresenter extends BasePresenter<CommentMvpView> {

    private final DataManager mDataManager;

    private final HLDBManager mHLDBManager;

    /**
     * Shared by getLatest and loadMore, so only the most recent comment fetch is kept here.
     */
    private Disposable mDisposable;

    private Disposable mSendDisposable;

    private Disposable mTranslateDisposable;

    public CommentPresenter() {
        mDataManager = DataManager.getInstance();
        mHLDBManager = HLDBManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes the fetch, send and translate requests once the view is detached, so pending
        // work is not left delivering results.
        RxUtil.dispose(mDisposable, mSendDisposable, mTranslateDisposable);
    }

    public void translate(String eng, String token) {
        // Drops the previous translation request before starting a new one, so an older reply
        // cannot overwrite the text of a newer request.
        RxUtil.dispose(mTranslateDisposable);
        mTranslateDisposable = mDataManager.getTranslate(eng, token)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(
                        s -> {
                            if (isViewAttached()) {
                                getMvpView().onTranslateResult(s);
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                // A failed translation is logged and reported with a toast only;
                                // nothing is retried.
                                getMvpView().showMessage("翻译失败");
                            }
                        }
                );
    }

    /**
     * 发送评论
     *
     * @param appId   App Id
     * @param comment 评论
     * @param toName  被回复人姓名
     * @param toId    被回复人ID
     * @param userId  UID
     * @param topicId 主题ID
     */
    public void sendComment(String appId, String comment, int toId,
                            String userId, String toName, String topicId) {
        RxUtil.dispose(mSendDisposable);

        // Arguments reach DataManager in this method's own positional order: appId, comment, toId,
        // userId, toName, topicId.
        mSendDisposable = mDataManager
                .sendComment(appId, comment, toId, userId, toName, topicId)
                // 仅发送的时候全屏loading提示吧
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    // The lambda passed to applyCompletableIoSchedulerWith opens the full-screen
                    // waiting dialog. Both the success branch and the error branch below close it
                    // again.
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(true);
                    }
                }))
                .subscribe(
                        () -> {
                            if (isViewAttached()) {
                                getMvpView().setWaitingDialog(false);
                                getMvpView().showMessage("发送成功!");
                                getMvpView().onSendCommentSucceed();
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                getMvpView().setWaitingDialog(false);
                                getMvpView().showMessage("发送失败，请稍后再试!");
                            }
                        }
                );
    }

    /**
     * 获取最新评论
     *
     * @param uid     UID
     * @param appId   App Id
     * @param topicId 主题ID
     * @param type    类型
     * @param size    条目大小
     */
    public void getLatest(int uid, String appId, String topicId, String type, int size) {
        RxUtil.dispose(mDisposable);

        // Always asks for page 1 with the given size. loadMore fetches later pages through the
        // same DataManager call.
        mDisposable = mDataManager.getComment(appId, topicId, type, 1, size)
                .map(comments -> {
                    for (Comment comment : comments) {
                        // One HLDBManager lookup per comment, with the uid turned into a string.
                        // For example, uid 42 is checked as "42" against each comment.id.
                        comment.isselectzan = mHLDBManager.isClickZAN(String.valueOf(uid), comment.id);
                    }
                    return comments;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(comments -> {
                    if (isViewAttached()) {
                        // setFinishAction(true) is sent on both success and failure, so the view
                        // can always end its refresh state. An empty list gives a "no comments"
                        // toast instead of onLatestDataLoaded.
                        getMvpView().setFinishAction(true);
                        if (comments.size() > 0) {
                            getMvpView().onLatestDataLoaded(comments);
                        } else {
                            getMvpView().showMessage("暂无评论");
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setFinishAction(true);
                        getMvpView().showMessage("获取失败，请稍后再试!");
                    }
                });
    }

    /**
     * 获取某一页评论
     *
     * @param uid         UID
     * @param appId       应用ID
     * @param topicId     主题ID
     * @param type        类型
     * @param pageNumber  页面号
     * @param pageCounts  每页条目数
     */
    public void loadMore(int uid, String appId, String topicId,
                         String type, int pageNumber, int pageCounts) {
        // Shares mDisposable with getLatest, so a page load replaces a pending refresh, and the
        // other way round.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getComment(appId, topicId, type, pageNumber, pageCounts)
                .map(comments -> {
                    for (Comment comment : comments) {
                        comment.isselectzan = mHLDBManager.isClickZAN(String.valueOf(uid), comment.id);
                    }
                    return comments;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(
                        results -> {
                            if (isViewAttached()) {
                                // false marks the end of a page load rather than a refresh. An
                                // empty page means there are no more comments and shows a toast.
                                // Otherwise onMoreDataLoaded receives pageNumber, so the view
                                // knows which page arrived.
                                getMvpView().setFinishAction(false);
                                if (results.size() > 0) {
                                    getMvpView().onMoreDataLoaded(results, pageNumber);
                                } else {
                                    getMvpView().showMessage("已无评论！");
                                }
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                // On failure only the finish state is reset; unlike getLatest, no
                                // message is shown.
                                getMvpView().setFinishAction(false);
                            }
                        }
                );

    }

}
