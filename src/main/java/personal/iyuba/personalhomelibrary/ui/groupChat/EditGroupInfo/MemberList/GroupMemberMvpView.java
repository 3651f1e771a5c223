/*
 * Callbacks for a group member list screen: the loaded members, or a message to show.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;

public interface GroupMemberMvpView extends MvpView {

    void getMemberList(List<MemberBean> memberBeans);

    void showMessage(String msg);
}
