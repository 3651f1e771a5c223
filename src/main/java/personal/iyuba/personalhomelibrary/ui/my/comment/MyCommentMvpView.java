/*
 * Callbacks the presenter uses to drive the comment list screen: spinner, load-more switch, wait
 * dialog, toasts, loaded pages and share-credit results.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;

public interface MyCommentMvpView extends MvpView {

    void setSwipe(boolean isRefreshing);

    void setRecyclerEndless(boolean isEndless);

    void setWaitDialog(boolean isShow);

    void showToast(String message);

    void onLatestLoaded(List<CommentDataBean> comments);

    /**
     * pageNumber is the page just loaded, which the view stores as the last page shown.
     */
    void onMoreLoaded(List<CommentDataBean> comments, int pageNumber);

    void onShareCreditAdded(int creditChange, int totalCredit);

}
