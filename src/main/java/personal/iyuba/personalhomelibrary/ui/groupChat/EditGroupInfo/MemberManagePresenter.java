/*
 * Talks to DataManager for member management: loading the member list, removing one or several
 * members, and setting a member's group nickname, each sent as a multipart form body on the IO
 * scheduler. All four operations share one Disposable, so starting any of them disposes the one in
 * flight; for example a removal started while the list is loading cancels the load. Results reach
 * the view only while it is attached, and failures are logged and reported with a short message.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.zaldenix.personalhomelibrary.data.model.NickNameBean;

import timber.log.Timber;

public class MemberManagePresenter extends BasePresenter<MemberManageMVPView> {

    private final DataManager mDataManager;

    private Disposable mDisposable;

    public MemberManagePresenter() {
        this.mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * Same flow as GroupMemberPresenter.getMemberList: DataManager takes the group id first, and
     * an empty result is not passed on.
     */
    public void getMemberList(int uid, int groupId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getMemberList(groupId, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<MemberBean>>() {
                    @Override
                    public void accept(List<MemberBean> memberBeans) throws Exception {
                        if (isViewAttached()){
                            if (memberBeans.size() > 0) {
                                getMvpView().getMemberList(memberBeans);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()){
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Sends from_uid, to_uid and groupid as form fields; toid is final so the success callback can
     * report which member was removed.
     */
    public void deleteMember(int fromUid, final int toid, int groupId) {
        RxUtil.dispose(mDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("from_uid", String.valueOf(fromUid))
                .addFormDataPart("to_uid", String.valueOf(toid))
                .addFormDataPart("groupid", String.valueOf(groupId));
        MultipartBody multipartBody = builder.build();

        mDisposable = mDataManager.deleteMember(multipartBody)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (isViewAttached()){
                            // false means the server did not remove the member and only a message
                            // is shown; true reports toid through deleteSuccess.
                            if (aBoolean) {
                                getMvpView().deleteSuccess(toid);
                            } else {
                                getMvpView().showMessage("删除失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()){
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });

    }
    /**
     * Joins the uids into one comma-separated to_uid field; for example [12, 34] builds "12,34,"
     * and the substring drops the last comma to give "12,34".
     */
    public void deleteMembers(int fromId, final ArrayList<Integer> to_uid, int groupId) {

        String  id = "";
        for (int i : to_uid) {
            id = id + i + ",";
        }
        id = id.substring(0,id.length()-1);
        Timber.e("删除ID"+id);

        RxUtil.dispose(mDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("from_uid", String.valueOf(fromId))
                .addFormDataPart("to_uid", id)
                .addFormDataPart("groupid", String.valueOf(groupId));
        MultipartBody multipartBody = builder.build();

        mDisposable = mDataManager.deleteMembers(multipartBody)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (isViewAttached()){
                            if (aBoolean) {
                                // On success the same uid list that was sent is passed back to the
                                // view.
                                getMvpView().deleteSuccess(to_uid);
                            } else {
                                getMvpView().showMessage("删除失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()){
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });

    }

    /**
     * The name field carries the new nickname; position is not sent and is only echoed back to the
     * view on success.
     */
    public void editNotify(int uid, int groupId, String name, int toUid, final int position) {
        RxUtil.dispose(mDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("from_uid", String.valueOf(uid))
                .addFormDataPart("name", name)
                .addFormDataPart("to_uid", String.valueOf(toUid))
                .addFormDataPart("groupid", String.valueOf(groupId));
        MultipartBody multipartBody = builder.build();

        mDisposable = mDataManager.editNotifyAdmin(multipartBody)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<NickNameBean>() {
                    @Override
                    public void accept(NickNameBean s) throws Exception {
                        if (isViewAttached()){
                            // Success means a non-null bean with a null error: the view gets a
                            // confirmation and then editNotifySuccess with the bean and position.
                            // Otherwise a non-empty server error text is shown, or a generic
                            // failure message.
                            if (s != null && s.error == null) {
                                getMvpView().showMessage("修改昵称成功!");
                                getMvpView().editNotifySuccess(s,position);
                            } else {
                                if (s.error != null && !s.error.isEmpty()) {
                                    getMvpView().showMessage(s.error);
                                } else {
                                    getMvpView().showMessage("修改失败!");
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()){
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
