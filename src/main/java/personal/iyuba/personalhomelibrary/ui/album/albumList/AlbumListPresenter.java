/*
 * Fetches album lists and sends album edits through DataManager on an IO scheduler, reporting to
 * AlbumListMvpView only while a view is attached. All requests share the single mDisposable:
 * starting any request disposes the one in flight, and detachView disposes whatever is pending.
 * Each public edit method fixes an operation code and fills unused arguments with 0 or "" before
 * funnelling into handleAlbum.
 */
package personal.iyuba.personalhomelibrary.ui.album.albumList;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;

import timber.log.Timber;

public class AlbumListPresenter extends BasePresenter<AlbumListMvpView> {

    private final DataManager mDataManager;
    private Disposable mDisposable;

    public AlbumListPresenter() {
        this.mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();

        RxUtil.dispose(mDisposable);
    }


    /**
     * Stops the refresh spinner on every outcome. A non-empty list replaces the view's data and
     * turns endless scrolling on. An empty list only shows a message and leaves the current rows
     * and the endless setting as they were.
     */
    public void getAlbumList(int uid,String type) {
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getAlbumList(uid,type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<AlbumList>>() {
                    @Override
                    public void accept(List<AlbumList> list) throws Exception {
                        if (isViewAttached()){
                            getMvpView().setSwipeRefreshing(false);
                            if (list.size() > 0){
                                getMvpView().getList(list);
                                getMvpView().setRecyclerEndless(true);
                            }else {
                                getMvpView().showMessage("暂无数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()){
                            getMvpView().setSwipeRefreshing(false);
                            getMvpView().showMessage("获取数据失败！");
                        }
                    }
                });
    }

    /**
     * Delete is the only operation that passes a real position, so the view can remove that row on
     * success. The others send 0.
     */
    public void deleteAlbum(int uid,int userId,int albumId,int position){

        handleAlbum(uid,userId,albumId,201,0,"","",position);
    }

    public void addAlbum(int uid,int userId,String title){

        handleAlbum(uid,userId,0,202,0,"",title,0);
    }

    public void addAlbumVideo(int uid,int userId,String title){

        handleAlbum(uid,userId,0,302,0,"",title,0);
    }

    public void movePhoto(int uid,int userId,int albumId,int photoId){
        handleAlbum(uid,userId,albumId,203,photoId,"","",0);
    }


    public void addAlbumPassword(int uid,int userId,int albumId,String pwrd){
        handleAlbum(uid,userId,albumId,204,0,pwrd,"",0);
    }

    public void changeAlbumTitle(int uid,int userId,int albumId,String title){
        handleAlbum(uid,userId,albumId,205,0,"",title,0);
    }

    public void deletePhoto(int uid,int userId,int albumId,int photoId){
        handleAlbum(uid,userId,albumId,206,photoId,"","",0);
    }



    /**
     * handle and position are captured by the callbacks, so the view learns which operation
     * finished. Because this method disposes mDisposable first, an edit started during a list load
     * cancels that load.
     */
    private void handleAlbum(int uid,int userId,int albumId,int handle,int photoId,
                             String password,String albumTitle,int position){

        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.handleAlbum(uid,userId,albumId,handle,photoId,password,albumTitle)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()){
                            getMvpView().handleAlbumSuccess(handle,position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()){
                            getMvpView().handleAlbumError(handle);
                        }
                    }
                });
    }



}
