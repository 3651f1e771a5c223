/*
 * Callbacks CommentHolderPresenter makes into a comment row: a toast message, or a successful
 * up-vote.
 */
package com.zaldenix.module.movies.ui.series;

import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.mvp.MvpView;

interface CommentHolderMvpView extends MvpView {

    void showMessage(String msg);

    void onUpVoteResult(Comment comment, int uid);
}
