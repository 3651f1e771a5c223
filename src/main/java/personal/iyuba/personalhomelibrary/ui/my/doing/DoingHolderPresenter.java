/*
 * Presenter for a single doing item: it translates the item's text, posts agree, comment, click
 * and share actions, and deletes the item, reporting each outcome to DoingHolderMvpView. Every
 * method takes the DoingDataBean or list position it acts on and passes it back in the callback,
 * so one view can serve many items. The action and delete requests share one Disposable, so
 * starting one cancels the one before. translate is not tracked, so this presenter never cancels
 * it.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;

import timber.log.Timber;

public class DoingHolderPresenter extends BasePresenter<DoingHolderMvpView> {

    private final DataManager mDataManager;
    private Disposable mDisposable;

    public DoingHolderPresenter() {
        mDataManager = DataManager.getInstance();
    }

    /**
     * The caller chooses the target language. data is captured only so it can be handed back with
     * the translated text.
     */
    public void translate(DoingDataBean data, String text, String target) {
        mDataManager.getTranslate(text, target)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSucceed(data, result);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast("翻译失败，请稍后再试!");
                    }
                });
    }

    /**
     * Flags are agree 1, comment 2, click 3, share 4, and each is returned to the view as the type
     * argument.
     */
    public void agreeDoing(DoingDataBean data, int doingId) {
        doingHandle(data, 1, doingId);
    }

    public void commentDoing(DoingDataBean data, int doingId) {
        doingHandle(data, 2, doingId);
    }

    public void clickDoing(DoingDataBean data, int doingId) {
        doingHandle(data, 3, doingId);
    }

    public void shareDoing(DoingDataBean data, int doingId) {
        doingHandle(data, 4, doingId);
    }

    private void doingHandle(DoingDataBean data, int flag, int doingId) {
        final int userId = IyuUserManager.getInstance().getUserId();
        // Shares the slot with deleteDoing, so an action started during a pending delete cancels
        // that delete, and the reverse.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(userId, flag, doingId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(doingHandleResult -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(data, doingHandleResult, flag);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast("操作失败，请稍后再试!");
                    }
                });
    }

    /**
     * position is not sent to the server. It is returned in onDeleteSucceed so the view can remove
     * that row, which happens before the success toast.
     */
    public void deleteDoing(int useId, int shuoshuoId, int position) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.deleteDoing(useId, shuoshuoId)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().onDeleteSucceed(position);
                        getMvpView().showToast("删除成功！");
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast("删除失败，请稍后再试!");
                    }
                });
    }
}
