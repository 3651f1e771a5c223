/*
 * Callbacks for looking up an app's group: the group found, or a failure with no details.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.getGroupInfo;

import com.zaldenix.module.mvp.MvpView;
import personal.zaldenix.personalhomelibrary.data.model.GetGroup;

public interface AppGroupMvpView extends MvpView {

    void getError();

    void getGroupInfoSuccess(GetGroup getGroup);
}
