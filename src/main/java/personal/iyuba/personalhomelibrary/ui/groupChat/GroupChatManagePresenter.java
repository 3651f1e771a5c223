/*
 * Sends the group-chat management requests (fetch group info, leave the group, edit the notify
 * flag or nickname) as multipart forms through DataManager, and reports results to the attached
 * GroupChatManageMVPView. All three share one mDisposable: each call disposes the previous
 * subscription before starting, so only the latest request can deliver results, and detachView
 * disposes it as well. Every callback checks isViewAttached before touching the view, so results
 * that arrive after detach are dropped. Errors are logged with Timber and shown as a generic retry
 * message.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.MultipartBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.GroupInfo;
import personal.zaldenix.personalhomelibrary.data.model.NotifyBean;

import timber.log.Timber;

/**
 * 群聊管理presenter
 */
public class GroupChatManagePresenter extends BasePresenter<GroupChatManageMVPView> {
    private final DataManager mDataManager;
    /**
     * The single live subscription shared by every request method and by detachView.
     */
    private Disposable mDisposable;

    public GroupChatManagePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposes before the base detach, so no callback of the running request fires against a
        // view that is going away.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    public void getGroupInfo(int uid, int groupId) {
        // Cancels any request still running, whichever method started it.
        RxUtil.dispose(mDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The server receives both ids as decimal strings in form fields.
        builder.addFormDataPart("uid", String.valueOf(uid)).addFormDataPart("groupid", String.valueOf(groupId));
        MultipartBody requestBody = builder.build();
        mDisposable = mDataManager.getGroupInfo(requestBody)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<GroupInfo>() {
                               @Override
                               public void accept(GroupInfo response) throws Exception {
                                   if (isViewAttached()) {
                                       // A response marked unsuccessful reaches the view only as a
                                       // "no data" message, and getGroupInfo is not called.
                                       if (response.isSuccess) {
                                           getMvpView().getGroupInfo(response);
                                       } else {
                                           getMvpView().showMessage("暂无数据!");
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void logoutGroup(int uid, int groupId) {
        RxUtil.dispose(mDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", String.valueOf(uid)).addFormDataPart("groupid", String.valueOf(groupId));
        MultipartBody requestBody = builder.build();
        mDisposable = mDataManager.exitGroup(requestBody)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                }))
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean response) throws Exception {
                                   if (isViewAttached()) {
                                       // The server result arrives as a Boolean. Only true calls
                                       // logoutSuccess, and false shows a failure message.
                                       if (response) {
                                           getMvpView().logoutSuccess();
                                       } else {
                                           getMvpView().showMessage("退出失败!");
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * One request serves both the notification switch and the nickname change, since both send
     * name and notifyflg. isNotify only picks which success message is shown.
     */
    public void editNotify(int uid, int groupId, String name, int notifyflg, boolean isNotify) {
        RxUtil.dispose(mDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", String.valueOf(uid)).addFormDataPart("name", name)
                .addFormDataPart("notifyflg", String.valueOf(notifyflg))
                .addFormDataPart("groupid", String.valueOf(groupId));
        MultipartBody requestBody = builder.build();
        mDisposable = mDataManager.editNotify(requestBody)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                }))
                .subscribe(new Consumer<NotifyBean>() {
                               @Override
                               public void accept(NotifyBean response) throws Exception {
                                   if (isViewAttached()) {
                                       // A null response shows a failure message. Otherwise the
                                       // message is chosen and then editNotifySuccess always runs.
                                       // For example, isNotify true with notifyFlg 1 shows
                                       // "已开启群通知!", while isNotify false shows the nickname
                                       // message whatever the flag is.
                                       if (response != null) {
                                           if (isNotify) {
                                               if (response.notifyFlg == 0) {
                                                   getMvpView().showMessage("已关闭群通知!");
                                               } else {
                                                   getMvpView().showMessage("已开启群通知!");
                                               }
                                           } else {
                                               getMvpView().showMessage("修改昵称成功!");
                                           }

                                           getMvpView().editNotifySuccess(response);
                                       } else {
                                           getMvpView().showMessage("修改失败!");
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // All three requests use this same error message.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
