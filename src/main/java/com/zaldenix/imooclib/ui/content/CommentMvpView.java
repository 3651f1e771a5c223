/*
 * Callbacks the comment presenter drives on its view: toasts, a wait dialog, finishing or enabling
 * refresh (true) versus load-more (false), and delivery of the first or a further page.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;

import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface CommentMvpView extends MvpView {

    Context getContext();

    void showToast(String msg);

    void setWaitDialog(boolean show);

    void onSendCommentResult(boolean success);

    void setRefreshLayoutFinish(boolean refresh);

    void setRefreshLayoutEnable(boolean refresh, boolean enable);

    void onLatestLoaded(List<CourseComment> data);

    void onMoreLoaded(List<CourseComment> data, int page);
}
