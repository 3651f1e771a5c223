/*
 * Sends profile edits and detail requests for a user through DataManager and reports their
 * progress and outcome to the attached InfoMvpView. All three requests share one Disposable, so
 * starting any of them cancels the one still running, and detachView disposes the last. Each
 * request shows the wait dialog when it starts and hides it on both success and failure. A
 * successful nickname edit reloads the user's details and posts a UserNameChangeEvent on the
 * default EventBus so other subscribers can update the shown name.
 */
package personal.zaldenix.personalhomelibrary.ui.info;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.UserDetailInfo;
import personal.iyuba.personalhomelibrary.event.UserNameChangeEvent;

import timber.log.Timber;

public class InfoPresenter extends BasePresenter<InfoMvpView> {
    private final DataManager mDataManager;
    private Disposable mDisposable;

    public InfoPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * Submits an arbitrary key/value edit, such as the pair built by EditInfo.buildKeyValuePair.
     * Here onEditSucceed receives an empty string, whereas editNickName passes the new name.
     */
    public void edit(int uid, String key, String value) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.editUserDetail(uid, key, value)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showMessage("信息修改成功!");
                            getMvpView().onEditSucceed("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showMessage("修改失败，请稍后再试!");
                        }
                    }
                });
    }

    public void editNickName(final int uid, final String nickname) {
        RxUtil.dispose(mDisposable);
        // Uses the same edit call, with the fixed key "realname" carrying the nickname.
        mDisposable = mDataManager.editUserDetail(uid, "realname", nickname)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // getUserDetail disposes mDisposable, which at this point is the
                            // finished edit request, and replaces it with the reload. The wait
                            // dialog shows again while the details load.
                            getUserDetail(uid);
                            getMvpView().onEditSucceed(nickname);
                            // An empty nickname still succeeds and reaches onEditSucceed, but no
                            // event is posted.
                            if (!TextUtils.isEmpty(nickname)) {
                                EventBus.getDefault().post(new UserNameChangeEvent(nickname));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            String message = throwable.getMessage();
                            // The literal "failed" message is replaced with a generic retry
                            // message. Any other throwable message is shown as is, and that can be
                            // null when the throwable carries none.
                            if ("failed".equals(message)){
                                message = "修改失败，请稍后再试!";
                            }
                            getMvpView().showMessage(message);
                        }
                    }
                });
    }

    /**
     * Loads the user's details, both when the view asks and after a nickname change. Failures go
     * to showError rather than showMessage.
     */
    public void getUserDetail(int uid) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getUserDetail(uid)
                .compose(RxUtil.<UserDetailInfo>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<UserDetailInfo>() {
                    @Override
                    public void accept(@NonNull UserDetailInfo userDetailInfo) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onUserDetailLoaded(userDetailInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showError("获取详细信息失败，请稍后再试!");
                        }
                    }
                });
    }
}
