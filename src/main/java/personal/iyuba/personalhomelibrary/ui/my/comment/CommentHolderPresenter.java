/*
 * Sends up-votes, translations and replies for a comment through the shared DataManager, with each
 * request on the IO scheduler from RxUtil, and reports to the attached CommentHolderMvpView.
 * Up-vote and translation successes pass back the objects the call was given (the bean, the user
 * id, the views), so the view knows which row to update. Every failure is logged with Timber and
 * shown as a toast, and any result that arrives with no view attached is dropped.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.BackBean;
import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;

import timber.log.Timber;

/**
 * Up-votes, translates and answers one comment; each result goes back with what it was for.
 */
public class CommentHolderPresenter extends BasePresenter<CommentHolderMvpView> {
    /**
     * The process-wide DataManager instance, shared with the other presenters that call
     * getInstance.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Only the comment id goes to the server; bean and userId are captured here and handed back on
     * success.
     */
    public void upVote(final CommentDataBean bean, final int userId) {
        mDataManager.upVoteComment(bean.getId())
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    // A result can arrive after the row's view has gone; this check then drops it,
                    // toast included.
                    if (isViewAttached()) {
                        getMvpView().showToast("点赞成功~");
                        getMvpView().onUpVoteSuccess(bean, userId);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast("点赞失败，请稍后再试!");
                    }
                });
    }

    /**
     * The bean is not sent; only text and target go to getTranslate, and the bean returns with the
     * translated string.
     */
    public void translate(final CommentDataBean bean, String text, String target) {
        mDataManager.getTranslate(text, target)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSuccess(bean, result);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast("翻译失败，请稍后再试!");
                    }
                });
    }

    /**
     * Same request as the other translate; the two views passed in are only carried through to the
     * callback.
     */
    public void translate(final BackBean bean, String text, String target, final TextView textView,
                          final ImageView imageView) {
        mDataManager.getTranslate(text, target)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSuccess(bean, result, textView, imageView);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast("翻译失败，请稍后再试!");
                    }
                });
    }

    /**
     * Answers the comment backId under topic topicId of the app category.
     */
    public void send(int userId, int topicId, String content, String category, String backId) {
        // The result is a pair: first says whether the reply was accepted, second is passed on to
        // onSendCommentSuccess.
        mDataManager.sendTextComment(userId, topicId, content, category, backId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        // A rejected reply shows the same toast as a failed request, so the view
                        // hears of failure only as a toast.
                        if (result.first) {
                            getMvpView().showToast("评论成功");
                            getMvpView().onSendCommentSuccess(result.second);
                        } else {
                            getMvpView().showToast("评论失败，请稍后再试!");
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast("评论失败，请稍后再试!");
                    }
                });
    }
}
