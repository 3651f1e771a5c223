/*
 * Runs album actions for one photo row on background threads and reports the results to its
 * attached AlbumFragmentItemMvpView. Like and share go through doingHandle, delete goes through
 * handleAlbum, and translate fetches a translation. Each result or error reaches the view only
 * while the view is still attached. Like, share and delete all use mDisposable, so starting any of
 * them disposes whichever is still running, and detachView disposes it too.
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

/**
 * 相册内部的逻辑实现
 */
public class AlbumFragmentItemPresenter extends BasePresenter<AlbumFragmentItemMvpView> {
    //这个是涉及删除分享啥的
    private Disposable mDisposable;
    private Disposable mRelationDisposable;   //关系
    /**
     * Obtained once from the DataManager singleton.
     */
    private final DataManager mDataManager;

    public AlbumFragmentItemPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposing before detaching stops a pending like, share or delete from reaching the view.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    public void agreeDoing(Album album, int feedId) {
        // The 1 here, or 4 for share, comes back in the view's doingHandle so it can tell the two
        // apart.
        doingHandle(album, 1, feedId);
    }

    public void shareDoing(Album album, int feedId) {
        // Handle code 4 marks a share.
        doingHandle(album, 4, feedId);
    }

    /**
     * 点赞或分享
     * @param handle
     */
    private void doingHandle(final Album album, final int handle, int feedId) {
        // The action is sent as the currently signed-in user.
        int uid = IyuUserManager.getInstance().getUserId();
        // Only one request on mDisposable runs at a time; this drops any unfinished like, share or
        // delete.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(uid, handle, feedId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DoingHandleResult>() {
                    @Override
                    public void accept(DoingHandleResult doingHandleResult) throws Exception {
                        if (isViewAttached()) {
                            // The handle is passed back so the view can tell a like from a share.
                            getMvpView().doingHandle(album, doingHandleResult, handle);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Failures are logged and shown to the user as a generic load-failure
                            // message.
                            getMvpView().showMessage("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 206 fills the handle slot, so handleAlbumSuccess receives 206 and the adapter shows its
     * delete message. This method's own handle argument is forwarded in the userId position, and
     * text and category are empty.
     */
    public void deletePhoto(int piontId, int albumId, int handle, int pos) {
        handleAlbum(piontId, IyuUserManager.getInstance().getUserId(),
                albumId, 206, handle, "", "", pos);
    }


    private void handleAlbum(int picPointId, int myUid, int albumId, final int handle,
                             int userId, String text, String category, final int pos) {
        RxUtil.dispose(mDisposable);
        // The call is a Completable, so success carries no data and the view gets back only the
        // handle and row position given here.
        mDisposable = mDataManager.handleAlbum(picPointId, myUid, albumId, handle, userId,
                text, category).compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().handleAlbumSuccess(handle, pos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().handleAlbumError(handle);
                        }
                    }
                });
    }


    /**
     * 翻译功能
     * @param album
     * @param raw
     * @param filePath
     */
    public void translate(Album album, String raw, String filePath) {
        // This subscription is not stored in mDisposable, so neither the other actions nor
        // detachView dispose it. The album is handed back with the result so the view knows which
        // item the translation belongs to.
        mDataManager.getTranslate(raw, filePath)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onTranslateSuccess(album, result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("翻译失败，请稍后再试!");
                        }
                    }
                });
    }

}
