/*
 * Loads a user's album page and runs album edits through DataManager on behalf of an AlbumMvpView.
 * getAlbumList fetches a page of albums together with the album list, hands both to the view, and
 * stops the refresh indicator on success or error. Each edit method goes through handleAlbum with
 * its own operation code, and that code returns in the success or error callback so the view can
 * tell which operation finished. Results reach the view only while it is attached, and detachView
 * disposes both pending requests.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;

import timber.log.Timber;

public class AlbumPresenter extends BasePresenter<AlbumMvpView> {

    private final DataManager mDataManager;

    public AlbumPresenter(){
        // Uses the shared DataManager instance.
        mDataManager= DataManager.getInstance();
    }
    /**
     * List loading and album operations keep separate subscriptions, so starting one cancels
     * only a still running request of the same kind.
     */
    private Disposable mDisposable;
    private Disposable mHandleDisposable;

    @Override
    public void detachView() {
        // Disposing stops pending requests; the callbacks also check isViewAttached before
        // touching the view.
        RxUtil.dispose(mDisposable);
        RxUtil.dispose(mHandleDisposable);
        super.detachView();
    }

    /**
     * Page 1 counts as a fresh load in the empty-page rule below. Starting a load disposes the
     * previous one, so a quick refresh drops the earlier response.
     */
    public void getAlbumList(int albumUid, int albumId, final int page, int pageCount, String type) {
        // The logged-in user's id is sent together with the albumUid argument.
        int userId = IyuUserManager.getInstance().getUserId();
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getAlbumPhotoList(albumUid, userId, albumId, page, pageCount, type)
                .compose(RxUtil.<Pair<List<Album>, List<AlbumList>>>applySingleIoScheduler())
                .subscribe(new Consumer<Pair<List<Album>, List<AlbumList>>>() {
                               @Override
                               public void accept(Pair<List<Album>, List<AlbumList>> data) throws Exception {
                                   if (isViewAttached()) {
                                       getMvpView().setSwipeRefreshing(false);
                                       // An empty first page replaces the list. Any other empty page ends paging: a
                                       // toast shows and endless loading is turned off, while the
                                       // current list stays as it is.
                                       if (data.first.size() > 0 || page == 1) {
                                           getMvpView().getAlbumList(data.first, data.second);
                                       } else {
                                            getMvpView().showToast("已加载全部");
                                           getMvpView().setRecyclerEndless(false);
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Errors are logged and only a toast is shown, so the current
                                   // list and the paging state stay as they were.
                                   Timber.e(throwable);
                                   if (isViewAttached()) {
                                       getMvpView().setSwipeRefreshing(false);
                                        getMvpView().showToast("加载数据失败，请稍后再试!");
                                   }
                               }
                           }


                );

    }

    /**
     * Operations that don't use them pass password and title as empty strings and photoId as 0.
     */
    public void deleteAlbum(int uid, int lookUid, int albumId) {
        handleAlbum(uid, lookUid, albumId, AlbumHandleType.DELETE_ALBUM, 0, "", "");
    }

    /**
     * The new album's name is sent in the title argument.
     */
    public void addAlbum(int uid, int lookUid, int albumId, String name) {
        handleAlbum(uid, lookUid, albumId, AlbumHandleType.ADD_ALBUM, 0, "", name);
    }

    public void movePhoto(int uid, int lookUid, int albumId, int photoId) {
        handleAlbum(uid, lookUid, albumId, 203, photoId, "", "");
    }

    public void addAlbumPassword(int uid, int lookUid, int albumId, String password) {
        handleAlbum(uid, lookUid, albumId, 204, 0, password, "");
    }

    public void changeAlbumTitle(int uid, int lookUid, int albumId, String title) {
        handleAlbum(uid, lookUid, albumId, 205, 0, "", title);
    }

    public void deletePhoto(int uid, int lookUid, int albumId,int photoId) {
        handleAlbum(uid, lookUid, albumId, 206, photoId, "", "");
    }
    public void changeCover(int uid, int lookUid, int photoId) {
        // albumId is sent as 0.
        handleAlbum(uid, lookUid, 0, 207, photoId, "", "");
    }

    /**
     * Only one operation runs at a time: a new call disposes the previous one, whose callbacks
     * then never fire.
     */
    private void handleAlbum(int uid, int lookUid, int albumId, final int validHandle, int photoId, String password, String title) {
        RxUtil.dispose(mHandleDisposable);
        mHandleDisposable = mDataManager.handleAlbum(uid, lookUid, albumId, validHandle, photoId, password, title)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            // validHandle, the operation code, is what the view receives as its
                            // albumId argument.
                            getMvpView().handleAlbumSuccess(validHandle);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().handleAlbumError(validHandle);
                        }
                    }
                });
    }
}
