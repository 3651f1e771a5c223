/*
 * Callbacks for a group chat's settings screen: an edited notice, the loaded group info, a
 * successful logout, and messages.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import com.zaldenix.module.mvp.MvpView;
import personal.zaldenix.personalhomelibrary.data.model.GroupInfo;
import personal.zaldenix.personalhomelibrary.data.model.NotifyBean;

public interface GroupChatManageMVPView extends MvpView {

    void editNotifySuccess(NotifyBean notifyBean);

    void getGroupInfo(GroupInfo groupInfo);

    void logoutSuccess();

    void showMessage(String msg);
}
