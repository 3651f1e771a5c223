/*
 * Presenter for a reply screen: it sends text or picture comments, translates text into Chinese,
 * and posts actions on a doing (agree, comment, click, share) through the DataManager singleton.
 * Each request runs through RxUtil schedulers. A callback reaches the ReplyMVPView only if the
 * view is still attached. send, sendPic and the doing actions share one Disposable slot, so
 * starting any of them cancels whichever of them is still running, and detachView cancels it too.
 * translate is not kept in that slot, so neither of these cancels it.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

public class ReplyPresenter extends BasePresenter<ReplyMVPView> {

    private final DataManager mDataManager;
    private Disposable mDisposable;

    public ReplyPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the pending send or action so its network work and callbacks stop once the view
        // has gone.
        RxUtil.dispose(mDisposable);
    }

    public void send(int id, String shuoshuotext, String shuoshuotype, String appId, String platform,
                     String bimg, String format, String localUrl, String quoteid) {
        // Cancels the previous request first, so repeated taps leave only the latest request
        // running.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.sendComment(id, shuoshuotext, shuoshuotype, appId,
                platform, bimg, format, localUrl, quoteid)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> isViewAttached()))
                .subscribe(result -> {
                    // The view may have detached while the request ran off the main thread, so
                    // every callback checks before touching it.
                    if (isViewAttached()) {
                        // The first element of the result is the success flag. false shows the
                        // same failure message as a thrown error does.
                        if (result.first) {
                            getMvpView().onSendSuccess();
                        } else {
                            getMvpView().showMessage("发送失败");
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showMessage("发送失败");
                    }
                });
    }

    /**
     * Posts through addComment rather than sendComment. The arguments go in a different order from
     * this method's parameters, with rate moved to third place.
     */
    public void sendPic(String shuoshuotext, int userId, String appId, String shuoshuotype, String
                        platform, String format, String rate) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.addComment(shuoshuotext, userId, rate, appId, shuoshuotype,
                platform, format)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> isViewAttached()))
                .subscribe(result -> {
                    if (isViewAttached()) {
                        if (result.first) {
                            getMvpView().onSendSuccess();
                        } else {
                            getMvpView().showMessage("发送失败");
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showMessage("发送失败");
                    }
                });
    }

    /**
     * The target is fixed to Chinese. The request is not stored in mDisposable, so later requests
     * and detachView do not cancel it, and only the attached check guards the callbacks.
     */
    public void translate(String s) {
        mDataManager.getTranslate(s, "tochinese")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(res -> {
                            if (isViewAttached()) {
                                getMvpView().onTranslateSuccess(res);
                            }
                        }, e -> {
                            Timber.e(e);
                            if (isViewAttached()) {
                                getMvpView().showMessage("翻译失败，请稍后再试!");
                            }
                        }
                );
    }

    /**
     * The four public actions differ only in the flag: agree 1, comment 2, click 3, share 4. The
     * view gets the same flag back so it can tell which action finished.
     */
    public void agreeDoing(int doingId) {
        doingHandle(1, doingId);
    }

    public void commentDoing(int doingId) {
        doingHandle(2, doingId);
    }

    public void clickDoing(int doingId) {
        doingHandle(3, doingId);
    }

    public void shareDoing(int doingId) {
        doingHandle(4, doingId);
    }

    private void doingHandle(int flag, int doingId) {
        // The acting user is read from the user manager at call time, not passed in by the caller.
        final int userId = IyuUserManager.getInstance().getUserId();
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(userId, flag, doingId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(doingHandleResult -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(doingHandleResult, flag);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("加载数据失败，请稍后再试!");
                    }
                });
    }
}
