/*
 * Callbacks the presenter uses to drive the edit screen: a toast, the wait dialog and a successful
 * group update.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;

public interface EditGroupTextMvpView extends MvpView {
    void showToast(String string);
    void setWaitDialog(boolean isShow);
    void changeSuccess(AiResponse.GroupData groupData);
}
