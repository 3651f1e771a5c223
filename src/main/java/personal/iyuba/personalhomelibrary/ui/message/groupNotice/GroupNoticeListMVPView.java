/*
 * Declares what a group-notice list screen receives: the loaded notices, switches for endless
 * loading and swipe refresh, an agree flag for a request, and messages.
 */
package personal.iyuba.personalhomelibrary.ui.message.groupNotice;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.NoticeBean;

public interface GroupNoticeListMVPView extends MvpView {

    void getNoticeList(List<NoticeBean> list);

    void setEndless(boolean b);

    void setRequest(boolean isAgree);

    void setSwipeRefreshing(boolean b);

    void showMessage(String info);
}
