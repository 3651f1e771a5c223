package personal.iyuba.personalhomelibrary.ui.groupChat.getGroupInfo;

import com.zaldenix.module.user.IyuUserManager;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.zaldenix.personalhomelibrary.data.model.GetGroup;

/**
 * Helper that fetches group info and reports it through a GetGroupCallBack; it acts as its own
 * view for the presenter.
 */
public class AppGroupInfo implements AppGroupMvpView{

    private final AppGroupPresenter mPresenter = new AppGroupPresenter();
    private GetGroupCallBack callBack;

    private AppGroupInfo() {

    }

    /**
     * Every call gives a new helper with its own presenter and callback, so the answer of one
     * caller's request never goes to another's.
     */
    public static AppGroupInfo Instance() {
        return new AppGroupInfo();
    }

    /**
     * Only the most recent callback is kept; the group type comes from the current
     * PersonalHomeManager.categoryType.
     */
    public void getGroupInfo(GetGroupCallBack callBack) {
        this.callBack = callBack;
        mPresenter.attachView(this);
        String groupType = PersonalType.getGroupType(PersonalHomeManager.categoryType);
        mPresenter.getGroupInfo(IyuUserManager.getInstance().getUserId(), groupType);
    }

    public void getGroupInfo(GetGroupCallBack callBack, String groupType) {
        this.callBack = callBack;
        mPresenter.attachView(this);
        mPresenter.getGroupInfo(IyuUserManager.getInstance().getUserId(), groupType);
    }

    public void getGroupInfo(GetGroupCallBack callBack, int uid, String groupType) {
        this.callBack = callBack;
        mPresenter.attachView(this);
        mPresenter.getGroupInfo(uid, groupType);
    }

    @Override
    public void getGroupInfoSuccess(GetGroup getGroup) {
        if (callBack != null) callBack.getSuccess(getGroup);
        // The view is detached after one result, so each request must attach it again first.
        mPresenter.detachView();
    }

    @Override
    public void getError() {
        if (callBack != null) callBack.getError();
        mPresenter.detachView();
    }

    /**
     * Holder class: the instance is created on first access and only once.
     */
    private static class AppGroupInfoInstance {
        private static final AppGroupInfo sInstance = new AppGroupInfo();
    }
}
