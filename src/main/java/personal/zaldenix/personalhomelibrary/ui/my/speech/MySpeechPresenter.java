/*
 * Loads the user's paged speech list into a MySpeechMvpView, reports share-credit awards and
 * deletes works, setting the swipe indicator, wait dialog and endless scrolling around each
 * request. getLatest, loadMore and addCredit share one subscription slot, mDisposable, so starting
 * any of them disposes whichever of the three is still running. Deletion keeps its own slot and is
 * not cancelled by them. Results reach the view only while it is attached, and detachView disposes
 * both slots.
 */
package personal.zaldenix.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;
import personal.zaldenix.personalhomelibrary.data.model.UpdateScoreInfo;

import timber.log.Timber;

public class MySpeechPresenter extends BasePresenter<MySpeechMvpView> {

    /**
     * Set from DataManager.getInstance() in the constructor; every request in this presenter goes
     * through it.
     */
    private final DataManager mDataManager;
    /**
     * Shared by list loads and credit adds; each call disposes the previous value before storing
     * its own.
     */
    private Disposable mDisposable;
    /**
     * Kept apart from mDisposable so a refresh or credit add started mid-delete leaves the delete
     * running.
     */
    private Disposable mDeleteDisposable;

    public MySpeechPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();

        // Disposing here stops both pending requests from calling back into a view that is gone.
        RxUtil.dispose(mDisposable,mDeleteDisposable);
    }

    /**
     * 获取最新评论列表
     *
     * @param topic    话题
     * @param pageSize 每页条数
     * @param uid      用户id
     * @param selfFlag 列表类型标记
     */
    public void getLatest(String topic, int pageSize, int uid, int selfFlag) {
        // Cancels an earlier page load or credit add, so only the newest refresh can update the
        // list.
        RxUtil.dispose(mDisposable);
        // A refresh always restarts from the first page; later pages come only through loadMore.
        int pageNumber = 1;
        mDisposable = mDataManager.getSpeechList(topic, pageNumber, pageSize, uid, selfFlag)
                .compose( RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            // Shows the swipe indicator and turns endless scrolling off, so no
                            // loadMore fires while page one is in flight.
                            getMvpView().setSwipe(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }) )
                .subscribe( new Consumer<List<SpeechListBean>>() {
                    @Override
                    public void accept(List<SpeechListBean> speechListBeen) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                            // On an empty first page endless scrolling stays off, because it was
                            // switched off at start and is re-enabled only here when items arrive.
                            if (speechListBeen.size() > 0) {
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().onLatestLoaded(speechListBeen);
                            } else {
                                getMvpView().showToast("暂无数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            // After a failed refresh only the indicator is cleared; endless
                            // scrolling stays off.
                            getMvpView().setSwipe(false);
                        }
                    }
                });
    }

    /**
     * 获取更多评论列表
     *
     * @param topic      话题
     * @param pageNumber 页面数
     * @param pageSize   每页条数
     * @param uid        用户id
     * @param selfFlag   列表类型标记
     */
    public void loadMore(String topic, final int pageNumber, int pageSize, int uid, int selfFlag) {
        // Uses the same slot as getLatest, so a loadMore replaces a pending refresh and a refresh
        // replaces a pending loadMore.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSpeechList(topic, pageNumber, pageSize, uid, selfFlag)
                .compose( RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }) )
                .subscribe( new Consumer<List<SpeechListBean>>() {
                    @Override
                    public void accept(List<SpeechListBean> speechListBeen) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // Example: asking for page 3 and getting 0 items shows the all-loaded
                            // toast and leaves endless scrolling off, so page 4 is never
                            // requested.
                            if (speechListBeen.size() > 0) {
                                getMvpView().setRecyclerEndless(true);
                                // pageNumber is final so this callback can pass it back, letting
                                // the view know which page it appended.
                                getMvpView().onMoreLoaded(speechListBeen, pageNumber);
                            } else {
                                getMvpView().showToast("全部数据加载完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e( throwable );
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // Unlike an empty page, a failure turns endless scrolling back on, so
                            // scrolling again retries the same page.
                            getMvpView().setRecyclerEndless(true);
                        }
                    }
                });
    }

    /**
     * 添加积分
     *
     * @param uid       用户ID
     * @param idIndex   话题id
     * @param sceneCode 积分类型
     */
    public void addCredit(int uid, int idIndex, int sceneCode) {
        // Shares mDisposable with the list loads, so a credit add cancels a running page load, and
        // a later refresh or loadMore cancels the credit add.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.addCredit(uid, idIndex, sceneCode)
                .compose( RxUtil.applySingleIoScheduler() )
                .subscribe( new Consumer<UpdateScoreInfo>() {
                    @Override
                    public void accept(UpdateScoreInfo scoreInfo) throws Exception {
                        if (isViewAttached()) {
                            // Hands the view both the credit change and the new total taken from
                            // the response.
                            getMvpView().onShareCreditAdded(scoreInfo.creditChange, scoreInfo.totalCredit);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e( e );
                        // A failure is only logged; the view is not told.
                        Timber.e("add credit failed.");
                    }
                } );
    }

    /**
     * 删除操作
     * @param workId 作品id
     * @param position 动作位置
     */
    public void deleteUserWork(int workId, final int position) {
        // Only a previous delete is cancelled; list loads keep running.
        RxUtil.dispose(mDeleteDisposable);
        mDeleteDisposable = mDataManager.deleteUserWork(workId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            // The wait dialog stays up until the delete completes or fails, and
                            // both outcomes hide it.
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast("删除成功!");
                            // position is the row index the caller supplied, passed back so the
                            // view can remove that row.
                            getMvpView().onDeleteWorkSucceed(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast("删除失败，请稍后再试");
                        }
                    }
                });
    }
}
