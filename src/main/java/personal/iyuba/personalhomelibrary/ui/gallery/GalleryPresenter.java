/*
 * Sends one feed action for the logged-in user through DataManager.doingHandle and reports back to
 * the attached GalleryMvpView. agreeDoing, shareDoing and lookDoing differ only in the flag they
 * pass: 1, 4 and 3. On success the view gets the result's agree text and the same flag through
 * handler. The call goes through RxUtil's IO scheduler transformer, and detachView disposes the
 * stored subscription before detaching.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

import timber.log.Timber;

public class GalleryPresenter extends BasePresenter<GalleryMvpView> {
    private final DataManager mDataManager;
    /**
     * Holds the subscription of the most recent doingHandle call; each call overwrites it.
     */
    private Disposable mDisposable;

    public GalleryPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    public void agreeDoing(int feedId){
        doingHandle(1, feedId);
    }

    public void shareDoing(int feedId){
        doingHandle(4, feedId);
    }

    public void lookDoing(int feedId){
        doingHandle(3, feedId);
    }

    public void doingHandle(final int flag, int feedId){
        final int uid = IyuUserManager.getInstance().getUserId();
        mDisposable = mDataManager.doingHandle(uid, flag, feedId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DoingHandleResult>() {
                    @Override
                    public void accept(DoingHandleResult possessResult) throws Exception {
                        // The view may have been detached while the request ran; in that case the
                        // result is dropped.
                        if (isViewAttached()) {
                            getMvpView().showMessage(possessResult.agree);
                            getMvpView().handler(flag);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        // Errors are always logged, but only an attached view gets the failure
                        // message.
                        if (isViewAttached()) {
                            getMvpView().showMessage("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
