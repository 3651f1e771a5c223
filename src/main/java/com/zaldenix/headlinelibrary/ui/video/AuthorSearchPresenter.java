/*
 * Presenter for an author search screen: it loads a user's teachers or searches them by name,
 * groups the results by level, and follows or unfollows an author. Each request goes through
 * DataManager and RxUtil's transformer, whose hook shows the wait dialog. Results go to the
 * attached AuthorSearchMvpView, which hides the dialog before getting the data. Each kind of
 * request keeps its own Disposable, so a new call cancels the previous call of that kind, and
 * detachView cancels all of them. Every callback checks isViewAttached first, so nothing is sent
 * to a view that has gone.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class AuthorSearchPresenter extends BasePresenter<AuthorSearchMvpView> {

    /**
     * Taken from the DataManager singleton in the constructor; every request in this presenter
     * goes through it.
     */
    private final DataManager mDataManager;

    /**
     * Subscription of the latest loadTeacherInfo call, replaced on each call.
     */
    private Disposable mDisposable;

    /**
     * Subscription of the latest searchTeacher call, kept apart from mDisposable so a search does
     * not cancel a full load.
     */
    private Disposable mSearchDisposable;

    /**
     * Shared by follow and unfollow, so starting either one cancels a pending request of the other
     * kind.
     */
    private Disposable mFollowDisposable;



    public AuthorSearchPresenter() {
        mDataManager = DataManager.getInstance();
    }



    @Override
    public void detachView() {
        super.detachView();
        // Cancels any pending load, search or follow request, so none of them calls back into the
        // detached view.
        RxUtil.dispose(mDisposable,mSearchDisposable,mFollowDisposable);
    }

    /**
     * Splits the list into buckets keyed by the parsed level, and also stores the whole list. For
     * example, levels "4", "2", "7" give key 0 with all three, key 4 and key 2 with one each, and
     * empty lists under 3 and 1. The "7" entry appears only under key 0.
     */
    private HashMap<Integer, ArrayList<TeacherInfo>> formatTeacherInfoData(ArrayList<TeacherInfo> teacherInfos) {
        HashMap<Integer, ArrayList<TeacherInfo>> map = new HashMap<>();
        ArrayList<TeacherInfo> t4 = new ArrayList<>();
        ArrayList<TeacherInfo> t3 = new ArrayList<>();
        ArrayList<TeacherInfo> t2 = new ArrayList<>();
        ArrayList<TeacherInfo> t1 = new ArrayList<>();

        for (TeacherInfo teacherInfo : teacherInfos) {
            // parseInt throws NumberFormatException on a non-numeric level. Because this runs
            // inside map, that exception ends in the error callback rather than the success one.
            int level = Integer.parseInt(teacherInfo.level);
            if (4 == level) {
                t4.add(teacherInfo);
            } else if (3 == level) {
                t3.add(teacherInfo);
            } else if (2 == level) {
                t2.add(teacherInfo);
            } else if (1 == level) {
                t1.add(teacherInfo);
            }
        }

        // Key 0 holds the input list itself, ungrouped, so it keeps levels outside 1 to 4. Keys 1
        // to 4 are always present, even when empty.
        map.put(0, teacherInfos);
        map.put(4, t4);
        map.put(3, t3);
        map.put(2, t2);
        map.put(1, t1);
        return map;
    }

    public void loadTeacherInfo(int userId) {
        // Dropping the earlier subscription stops an older, slower response from overwriting the
        // result of this newer call.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getTeacher(userId)
                .map(this::formatTeacherInfoData)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(map -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onTeacherInfoLoaded(map);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onTeacherInfoLoadFailed();
                    }
                });
    }

    public void searchTeacher(int userId, String name) {
        // Same rule as the load: only the latest search can deliver results.
        RxUtil.dispose(mSearchDisposable);

        mSearchDisposable = mDataManager.searchTeacher(userId, name)
                .map(this::formatTeacherInfoData)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(map -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onQueryInfoLoaded(map);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        // A failed search reports through the same callback as a failed full load.
                        getMvpView().onTeacherInfoLoadFailed();
                    }
                });
    }

    public void follow(int userId, int authorId, int position) {
        // Dispose goes before the new request, so a fast double tap sends only the last request's
        // result to the view.
        RxUtil.dispose(mFollowDisposable);

        mFollowDisposable = mDataManager.followAuthor(userId, authorId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_follow_succeed));
                        // authorId and position go back to the view so it can update that row
                        // without reloading the list.
                        getMvpView().onFollowSucceed(authorId, position);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_operation_failed));
                    }
                });
    }

    public void unfollow(int userId, int authorId, int position) {
        RxUtil.dispose(mFollowDisposable);

        mFollowDisposable = mDataManager.unfollowAuthor(userId, authorId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_unfollow_succeed));
                        // Failure on either follow or unfollow shows the same generic failure
                        // toast, and does not call the view's success callback.
                        getMvpView().onUnfollowSucceed(authorId, position);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_operation_failed));
                    }
                });
    }

}
