/*
 * Drives the personal home screen. It loads a user's basic profile, follows and unfollows users,
 * fetches the first page of a user's followers and saves a new bio. Each of these is one Rx
 * request whose result goes back to the attached PersonalHomeMvpView. Every request sets a busy
 * state on the view from the start hook passed to RxUtil, clears it on both success and error, and
 * touches the view only while it is attached. Three Disposable fields group the requests: starting
 * a request replaces the one held in its field, and detachView passes all three to RxUtil.dispose.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.Follower;
import personal.zaldenix.personalhomelibrary.data.model.UserBasicInfo;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class PersonalHomePresenter extends BasePresenter<PersonalHomeMvpView> {

    private final DataManager mDataManager;

    /**
     * Shared by getFansList and edit, so starting either one passes the other's pending
     * subscription to RxUtil.dispose.
     */
    private Disposable mDisposable;
    /**
     * Holds only the latest getUserBasicInfo request.
     */
    private Disposable mInfoDisposable;
    /**
     * Shared by follow and unFollow, so the field holds only the newest relation request,
     * whichever kind it is.
     */
    private Disposable mRelationDisposable;

    public PersonalHomePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mInfoDisposable, mRelationDisposable);
    }

    /**
     * follow.
     *
     * @param userId   the current user id.
     * @param followId the target followed id.
     */
    public void follow(final int userId, final int followId) {
        // The earlier relation request is handed to RxUtil.dispose before the field is
        // overwritten, so no subscription is left behind unreferenced.
        RxUtil.dispose(mRelationDisposable);
        mRelationDisposable = mDataManager.follow(userId, followId)
                .compose(RxUtil.<Pair<Boolean, Integer>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The follow button stays disabled from this hook until the success or
                        // error callback turns it back on, which blocks repeated taps while the
                        // request is pending.
                        if (isViewAttached()) getMvpView().setFollowClickable(false);
                    }
                }))
                .subscribe(new Consumer<Pair<Boolean, Integer>>() {
                    @Override
                    public void accept(Pair<Boolean, Integer> booleanIntegerPair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setFollowClickable(true);
                            // When the pair's first value is true, the view only gets the
                            // social_attentioned_personal toast. Otherwise the second value is
                            // passed on as followResult together with both ids: for example,
                            // (false, 1) for user 5 following user 9 calls onFollowSuccess(1, 5,
                            // 9).
                            if (booleanIntegerPair.first) {
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.social_attentioned_personal));
                            } else {
                                getMvpView().onFollowSuccess(booleanIntegerPair.second, userId, followId);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // On error the button is re-enabled before the failure toast is shown,
                            // so the user can try again.
                            getMvpView().setFollowClickable(true);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.social_failed_attention_personal));
                        }
                    }
                });
    }

    /**
     * unfollow.
     *
     * @param userId   the user id that originally chose to follow the target.
     * @param followId the target id followed originally.
     */
    public void unFollow(final int userId, final int followId) {
        // Uses the same field as follow, so a follow that is still pending is handed to
        // RxUtil.dispose here.
        RxUtil.dispose(mRelationDisposable);
        mRelationDisposable = mDataManager.unfollow(userId, followId)
                .compose(RxUtil.<Boolean>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) getMvpView().setUnFollowClickable(false);
                    }
                }))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setUnFollowClickable(true);
                            // True shows the success toast and then calls onUnFollowSuccess with
                            // the ids in the order they were received. False only shows the
                            // failure toast, the same text the error path uses.
                            if (aBoolean) {
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.social_success_cancel_attention_personal));
                                getMvpView().onUnFollowSuccess(userId, followId);
                            } else {
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.social_failed_cancel_attention_personal));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Unlike the success path, this path shows the toast first and
                            // re-enables the unfollow button afterwards.
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.social_failed_cancel_attention_personal));
                            getMvpView().setUnFollowClickable(true);
                        }
                    }
                });
    }

    /**
     * get target user basic info.
     *
     * @param userId        target user id.
     * @param currentUserId current user id.
     */
    public void getUserBasicInfo(final int userId, final int currentUserId) {
        RxUtil.dispose(mInfoDisposable);
        Single<UserBasicInfo> observable;
        // Example: userId 9 with currentUserId 5 takes the two-argument request, asking for user 9
        // as seen by user 5. Equal ids use the one-argument request instead.
        if (userId == currentUserId) {
            // 查看自己信息
            observable = mDataManager.getUserBasicInfo(userId);
        } else {
            // 查看他人信息
            observable = mDataManager.getUserBasicInfo(userId, currentUserId);
        }
        mInfoDisposable = observable
                .compose(RxUtil.<UserBasicInfo>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) getMvpView().setWaitingDialog(true);
                    }
                }))
                .subscribe(new Consumer<UserBasicInfo>() {
                    @Override
                    public void accept(UserBasicInfo userBasicInfo) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            // The view's callback takes the viewer's id first and the target's id
                            // second, the reverse of this method's parameters, so the arguments
                            // are swapped here.
                            getMvpView().onUserBasicInfoLoaded(currentUserId, userId, userBasicInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Success and error both close the waiting dialog, so the view never
                            // stays busy after the request ends.
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showError("获取数据失败!");
                        }
                    }
                });
    }

    public void getFansList(int userId, int limit) {
        // Always requests page 1, using limit as the page size; later pages are not fetched
        // through this presenter.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getFollower(userId, 1, limit)
                .map(new Function<List<Follower>, List<FollowItem>>() {
                    @Override
                    public List<FollowItem> apply(List<Follower> list) throws Exception {
                        // Converts followers into FollowItem rows inside the stream, so the view
                        // receives the same row type the simple list screen uses.
                        return FollowItem.fromFollower(list);
                    }
                })
                .compose(RxUtil.<List<FollowItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) getMvpView().setWaitingDialog(true);
                    }
                }))
                .subscribe(new Consumer<List<FollowItem>>() {
                    @Override
                    public void accept(List<FollowItem> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().getFansList(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void edit(int uid, String bio) {
        RxUtil.dispose(mDisposable);
        // Sends the literal field name "bio" with the new text. The request completes without a
        // value, so success is signalled by the Action alone.
        mDisposable = mDataManager.editUserDetail(uid, "bio", bio)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) getMvpView().setWaitingDialog(true);
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showToast("简介修改成功!");
                            // The view is only told that the edit succeeded; the saved text is not
                            // passed back.
                            getMvpView().onEditSucceed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitingDialog(false);
                            getMvpView().showToast("修改失败，请稍后再试!");
                        }
                    }
                });
    }
}
