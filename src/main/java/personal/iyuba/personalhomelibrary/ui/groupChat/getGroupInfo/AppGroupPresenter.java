/*
 * Loads a group's info for a user id and group type from the shared DataManager and hands the
 * outcome to whatever AppGroupMvpView is attached. Callers attach a view before calling
 * getGroupInfo and detach it once a result arrives.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.getGroupInfo;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.GetGroup;

import timber.log.Timber;

public class AppGroupPresenter extends BasePresenter<AppGroupMvpView> {

    private final DataManager mDataManager;

    public AppGroupPresenter() {
        mDataManager = DataManager.getInstance();
    }

    public void getGroupInfo(int uid, String groupType) {
        // DataManager takes the group type first and the uid second, the reverse of this method's
        // parameters. Nothing from subscribe is kept, so the isViewAttached check in each callback
        // is the only thing that keeps a late result away from a detached view.
        mDataManager.getGroupInfo(groupType, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<GetGroup>() {
                    @Override
                    public void accept(GetGroup getGroup) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().getGroupInfoSuccess(getGroup);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().getError();
                        }
                    }
                });
    }
}
