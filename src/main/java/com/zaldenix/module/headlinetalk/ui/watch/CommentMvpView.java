/*
 * View callbacks for a work's comment screen: toasts and a loading dialog, the comment list or an
 * empty state, clearing the input, the comment count, opening dubbing for a headline, and the
 * list's loading and refresh indicators.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface CommentMvpView extends MvpView {
    void showToast(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showComments(List<Comment> comments);

    void showEmptyComment();

    void clearInputText();

    void setCommentNum(int num);

    void startDubbingActivity(Headline headline);

    void showCommentLoadingLayout();

    void dismissCommentLoadingLayout();

    void dismissRefreshingView();
}
