package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.DoingAgreeItem;
import personal.zaldenix.personalhomelibrary.data.model.DoingComment;
import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;

/**
 * Callbacks for the reply list: text replies, picture comments and agree lists. Text and picture
 * replies each have a first-load and a load-more entry.
 */
public interface ReplyFMvpView extends MvpView {

    void onMoreLoaded(List<ReplyListInfo.ReplyBean> replyList);

    void onMoreLoadedPic(List<DoingComment> replyList);

    void onSuccess(List<ReplyListInfo.ReplyBean> replyList);

    void onSuccessAgreeList(List<DoingAgreeItem> replyList);

    void onSuccessPic(List<DoingComment> replyList);

    void setRefreshing(boolean flag);

    void showMessage(String msg);
}
