/*
 * Callbacks a series screen implements so SeriesPresenter can push episodes, detail text, comment
 * pages, results for sending, credits and study records, and waiting-dialog, refresh and toast
 * state.
 */
package com.zaldenix.module.movies.ui.series;

import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface SeriesMvpView extends MvpView {
    void onEpisodesLoaded(List<EpisodeInfo> list);

    void onDetailsLoaded(List<DetailInfo> list);

    /**
     * totalCount is the first value of the pair returned with the comment page.
     */
    void onLatestCommentsLoaded(List<Comment> list, int totalCount);

    /**
     * pageNumber is the page the presenter requested, passed back unchanged.
     */
    void onMoreCommentsLoaded(List<Comment> list, int pageNumber);

    void onSendCommentSucceed();

    void onAddCreditFinish(int cost, int addCredit);

    void onStudyRecordUploaded(int studyRecordId);

    void setWaitingDialog(boolean waitingDialog);

    void finishRefreshLayout(boolean isRefresh);

    void resetDetails();

    void resetComments();

    void showError(String msg);

    void showToast(String msg);
}
