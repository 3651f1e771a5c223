/*
 * Callbacks InfoPresenter uses to drive the profile screen: wait dialog, messages, loaded user
 * details and edit success.
 */
package personal.zaldenix.personalhomelibrary.ui.info;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.UserDetailInfo;

public interface InfoMvpView extends MvpView {
    void showMessage(String message);
    void showError(String message);
    void setWaitDialog(boolean isShow);
    void onUserDetailLoaded(UserDetailInfo userDetailInfo);
    void onEditSucceed(String msg);
}
