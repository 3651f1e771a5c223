/*
 * Fetches video pages and sends follow and unfollow requests through the DataManager singleton,
 * delivering results to an attached VideoHomeMvpView. Each request runs as an RxJava Single
 * composed with RxUtil.applySingleIoScheduler. Every callback first checks isViewAttached, so
 * nothing is pushed to a view that has been detached. List requests and relation requests each
 * keep one Disposable, and starting a new request of the same kind disposes the previous one so
 * only the latest result is delivered.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class VideoHomePresenter extends BasePresenter<VideoHomeMvpView> {
    private final DataManager mDataManager;
    /**
     * Holds the pending list request; it is disposed on detach and before each new getList.
     */
    private Disposable mDisposable;
    /**
     * Shared by follow and unFollow, so starting either one cancels a pending request of the
     * other.
     */
    private Disposable mRelationDisposable;

    public VideoHomePresenter() {
        this.mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposes the list request before the base class drops the view.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * The caller's own id comes from IyuUserManager, and uid is the user whose videos are listed;
     * appId and the paging arguments are passed on unchanged.
     */
    public void getList(int uid, String appId, int page, int pageCount) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoList(IyuUserManager.getInstance().getUserId(),
                uid, appId, page, pageCount)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<VideoData>>() {
                    @Override
                    public void accept(List<VideoData> videoDataList) throws Exception {
                        if (isViewAttached()) {
                            // Stops the refresh spinner whether or not the page had items.
                            getMvpView().setSwipeRefreshing(false);
                            // An empty page is shown as a fixed message and never reaches
                            // getVideoList, so the fragment's list and its endless flag stay as
                            // they were.
                            if (videoDataList.size() > 0) {
                                getMvpView().getVideoList(videoDataList);
                            } else {
                                getMvpView().showMessage("已加载全部");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logged even when no view is attached; the user sees the fixed failure
                        // message only if one is.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            getMvpView().showMessage("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * followUid and followId go to DataManager.follow and are handed back unchanged to
     * onFollowSuccess.
     */
    public void follow(int followUid, int followId) {
        RxUtil.dispose(mRelationDisposable);
        mRelationDisposable = mDataManager.follow(followUid, followId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Boolean, Integer>>() {
                    @Override
                    public void accept(Pair<Boolean, Integer> booleanIntegerPair) throws Exception {
                        if (isViewAttached()) {
                            // first == true: the user was already followed
                            if (booleanIntegerPair.first) {
                                getMvpView().showMessage(R.string.social_attentioned_personal);
                            } else {
                                getMvpView().showMessage(R.string.personal_follow_succeed);
                                // The Integer from the pair becomes the first argument of
                                // onFollowSuccess, ahead of the two ids given to this call.
                                getMvpView().onFollowSuccess(booleanIntegerPair.second, followUid, followId);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage(R.string.social_failed_attention_personal);
                        }
                    }
                });
    }

    /**
     * Reports success only when the Single emits true; false shows the same cancel-failed string
     * resource as an error does.
     */
    public void unFollow(int followUid, int followId) {
        RxUtil.dispose(mRelationDisposable);
        mRelationDisposable = mDataManager.unfollow(followUid, followId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (isViewAttached()) {
                            if (result) {
                                getMvpView().showMessage(R.string.social_success_cancel_attention_personal);
                                getMvpView().onUnFollowSuccess(followUid, followId);
                            } else {
                                getMvpView().showMessage(R.string.social_failed_cancel_attention_personal);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged before the view check, so they are recorded even after
                        // detach.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage(R.string.social_failed_cancel_attention_personal);
                        }
                    }
                });
    }

}
