/*
 * Runs the video fragments' two DataManager requests: fetching a feed's info and posting a doing
 * record for the current user. Each request type keeps its own Disposable, handed to
 * RxUtil.dispose before a new request replaces it and again on detachView. Results reach the view
 * only while it is attached; both error paths log, and only the feed fetch also shows a toast.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;

import timber.log.Timber;

public class VideoPlayPresenter extends BasePresenter<VideoPlayMvpView> {

    private final DataManager mDataManager;
    private Disposable mDisposable, mFeedDisposable;

    public VideoPlayPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mFeedDisposable);
    }

    public void getFeedInfo(int id) {
        // Disposes any previous feed request so an older response does not overwrite the path of a
        // newer one.
        RxUtil.dispose(mFeedDisposable);
        mFeedDisposable = mDataManager.getFeedInfo(id)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<FeedInfo>() {
                    @Override
                    public void accept(FeedInfo info) throws Exception {
                        // The view may have detached while the request was running.
                        if (isViewAttached()) {
                            getMvpView().onFeedInfoLoaded(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Timber.e(t);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }


    public void clickDoing(int id) {


        final int feedId = id;
        // Always posts type 3 with the given feed id.
        doingHandle(3, feedId);
    }

    private void doingHandle(int type, final int feedId) {
        // The user id is read at call time, so it reflects whoever is signed in when playback
        // starts.
        int userId = IyuUserManager.getInstance().getUserId();
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(userId, type, feedId)
                .compose(RxUtil.applySingleIoScheduler()).subscribe(new Consumer<DoingHandleResult>() {
                    @Override
                    public void accept(DoingHandleResult t) throws Exception {
                        // Success only logs the feed id; nothing is sent to the view.
                        if (isViewAttached()){
                            Timber.d("记录浏览量成功%s", feedId);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Timber.e(t);
                        if (isViewAttached()) {

                            // Failure is logged twice: the throwable, then the feed id while
                            // attached.
                            Timber.d("记录浏览量失败%s", feedId);
                        }
                    }
                });
    }

}
