/*
 * Carries out the repost screen's network calls on the IO scheduler and reports each result to the
 * view only while it is attached. sendRepeat and doingHandle store their subscription in one
 * field, and because the activity starts doingHandle from sendSuccess, the second call replaces
 * the finished first. translate does not store its subscription. Every failure is logged and
 * reaches the view as showMessage, which also enables the activity's buttons again.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

public class PublishRepeatPresenter extends BasePresenter<PublishRepeatMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    /**
     * idType and id together identify what is reposted: an article type with its id, or "feedid"
     * with a feed id.
     */
    public void sendRepeat(int userId, String userName, String idType,
                           String id, String title, String content, String attach){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.sendRepeat(userId, userName, idType, id, title, content, attach)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(resultBean -> {
                    if (isViewAttached()) {
                        // The server's message is forwarded, though the activity decides its next
                        // step only on whether a feed id exists.
                        getMvpView().sendSuccess(resultBean.message);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showMessage("发布失败！");
                    }
                });
    }

    /**
     * The user id is read at call time rather than taken from the caller.
     */
    public void doingHandle(int type, int feedId) {
        int uid = IyuUserManager.getInstance().getUserId();
        // Normally this disposes the sendRepeat subscription, which has already completed by the
        // time sendSuccess calls this method.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(uid, type, feedId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(data -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(data, type);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showMessage("加载数据失败，请稍后再试!");
                    }
                });
    }

    public void translate(String word, String type){
        mDataManager.getTranslate(word, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(s -> {
                    if (isViewAttached()){
                        getMvpView().onTranslateSuccess(s);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showMessage("翻译失败，请稍后再试!");
                    }
                });
    }
}
