package com.zaldenix.headlinelibrary.ui.comment;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

/**
 * Implemented by the comment screen. The presenter calls these methods only while the view is
 * attached. Both list loads call setFinishAction whether they succeed or fail.
 */
interface CommentMvpView extends MvpView {
    /**
     * 显示或者关闭转圈的dialog
     *
     * @param show true，则显示，否则关闭
     */
    void setWaitingDialog(boolean show);

    /**
     * 显示toast
     *
     * @param message 要显示的提示语
     */
    void showMessage(String message);

    /**
     * 加载到最新评论
     *
     * @param comments 最新评论
     */
    void onLatestDataLoaded(List<Comment> comments);

    /**
     * 评论加载结束时调用
     *
     * @param isLatest 加载最新评论=true, 加载下一页=false
     */
    void setFinishAction(boolean isLatest);

    /**
     * 翻译结果
     *
     * @param result 结果
     */
    void onTranslateResult(String result);

    /**
     * 发送成功
     */
    void onSendCommentSucceed();


    /**
     * 加载下一页评论成功
     *
     * @param commentList 下一页评论
     * @param pageNum 页号
     */
    void onMoreDataLoaded(List<Comment> commentList, int pageNum);
}
