/*
 * Callbacks for managing group members: removal of one member or of several by user id, a nickname
 * edited at a list position, the loaded members, and messages.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import com.zaldenix.module.mvp.MvpView;
import java.util.ArrayList;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.zaldenix.personalhomelibrary.data.model.NickNameBean;

public interface MemberManageMVPView extends MvpView {

    void deleteSuccess(int uid);

    void deleteSuccess(ArrayList<Integer> uids);

    void editNotifySuccess(NickNameBean bean, int position);

    void getMemberList(List<MemberBean> memberBeans);

    void showMessage(String message);
}
