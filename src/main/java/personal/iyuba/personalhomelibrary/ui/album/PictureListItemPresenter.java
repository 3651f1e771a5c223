/*
 * Runs the network actions for one photo row, agreeing with a feed item and deleting a photo,
 * through DataManager with RxJava. Results reach the attached PictureListItemMvpView, and nothing
 * is delivered while no view is attached. Both actions share mDisposable, so starting one cancels
 * any request still pending from the other.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

import timber.log.Timber;

public class PictureListItemPresenter extends BasePresenter<PictureListItemMvpView> {

    private final DataManager mDataManager;
    private Disposable mDisposable,
            mRelationDisposable;

    public PictureListItemPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Cancels the pending request before the view is detached.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }


    /**
     * Sends action code 1, which the row's doingHandle checks to tell an agree result apart.
     */
    public void agreeDoing(final Album bean, int feedId) {
        // 1 = agree
        doingHandle(bean, 1, feedId);
    }


    private void doingHandle(final Album bean, final int which, int feedId) {

        // The request is made as the currently logged-in user.
        int userId = IyuUserManager.getInstance().getUserId();

        // Disposes any earlier request so only the latest one can report back.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(userId, which, feedId)
                .compose(RxUtil.<DoingHandleResult>applySingleIoScheduler())
                .subscribe(new Consumer<DoingHandleResult>() {
                    @Override
                    public void accept(DoingHandleResult result) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().doingHandle(bean, result, which);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged and shown as a generic retry message, and the row's
                        // state is left unchanged.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }


    /**
     * Deletes as the current user (operateUid) with code 206 and empty caption and sitepic. The
     * row position is passed through to the success callback untouched.
     */
    public void deletePhoto(int uid, int albumid, int picId, final int position) {
        // 206 = delete
        handleAlbum(uid, IyuUserManager.getInstance().getUserId(), albumid, 206, picId, "", "",position);
    }

    private void handleAlbum(int uid, int operateUid, int albumid,
                             final int handle, int picId, String caption, String sitepic, final int position) {

        RxUtil.dispose(mDisposable);
        // A Completable carries no payload, so success returns only the handle code and the
        // position, which the row uses to remove itself.
        mDisposable = mDataManager.handleAlbum(uid, operateUid, albumid, handle, picId, caption, sitepic)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().handleAlbumSuccess(handle,position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Failure returns only the handle code, so the row cannot tell which
                            // position failed.
                            getMvpView().handleAlbumError(handle);
                        }
                    }
                });

    }

}
