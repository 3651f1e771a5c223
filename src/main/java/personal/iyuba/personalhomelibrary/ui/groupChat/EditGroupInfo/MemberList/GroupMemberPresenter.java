/*
 * Loads a group's member list on a background scheduler and hands it to the attached view. Only
 * one request is tracked: each call disposes the previous subscription and detachView disposes it
 * too, so no result arrives after the view leaves. A non-empty list goes to the view's
 * getMemberList, an empty one is dropped, and errors are logged and shown as a short message.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;

import timber.log.Timber;

public class GroupMemberPresenter extends BasePresenter<GroupMemberMvpView> {

    private final DataManager mDataManager;

    private Disposable mDisposable;

    public GroupMemberPresenter() {
        this.mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    public void getMemberList(int uid, int groupId) {
        RxUtil.dispose(mDisposable);
        // DataManager takes the group id first and the uid second, the reverse of this method's
        // parameters.
        mDisposable = mDataManager.getMemberList(groupId, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<MemberBean>>() {
                    @Override
                    public void accept(List<MemberBean> memberBeans) throws Exception {
                        // The view may have detached while the request was running, in which case
                        // the result is dropped.
                        if (isViewAttached()) {
                            if (memberBeans.size() > 0) {
                                getMvpView().getMemberList(memberBeans);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }


}
