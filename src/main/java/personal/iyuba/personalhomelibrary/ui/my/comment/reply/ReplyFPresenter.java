/*
 * Loads the reply data for the reply fragment from DataManager on an IO scheduler and passes
 * results to the attached view. getReplyList fetches replies by dot id. getReplyListPic fetches a
 * DoingCommentList by numeric user and item ids and shows its comment or agree list, depending on
 * the type string. All loads share one Disposable: each new load disposes the one before it, and
 * detachView disposes the last, so only the newest request reaches the view. Results for page 1 go
 * to the replace callbacks and results for later pages go to the append callbacks.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.DoingCommentList;
import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;

import timber.log.Timber;

/**
 * Presenter of reply.
 */

public class ReplyFPresenter extends BasePresenter<ReplyFMvpView> {

    private final DataManager mDataManager;
    /**
     * The one load in progress, shared by both fetch methods so that starting either cancels the
     * other.
     */
    private Disposable mDisposable;

    public ReplyFPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after detach stops any pending result from calling a view that is gone.
        RxUtil.dispose(mDisposable);
    }

    public void getReplyList(String dotId, final int pageNum, String feedId) {
        // Cancels the earlier load so a slow older page cannot arrive after a newer one.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getReplyList(dotId, pageNum, feedId)
                .compose(RxUtil.<List<ReplyListInfo.ReplyBean>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        isViewAttached();
                    }
                }))
                .subscribe(new Consumer<List<ReplyListInfo.ReplyBean>>() {
                    @Override
                    public void accept(List<ReplyListInfo.ReplyBean> replyList) throws Exception {
                        if (isViewAttached()) {
                            // A non-empty page 1 replaces the list and a non-empty later page is
                            // appended. An empty later page shows the end-of-data message. An
                            // empty or null first page calls nothing.
                            if (replyList != null && replyList.size() > 0) {
                                if (pageNum == 1) {
                                    getMvpView().onSuccess(replyList);
                                } else {
                                    getMvpView().onMoreLoaded(replyList);
                                }
                            } else if (replyList != null && pageNum > 1) {
                                getMvpView().showMessage("全部数据加载完毕!");
                            }
                        } else {
                            getMvpView().showMessage("全部数据加载完毕!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        // On failure the refresh spinner is stopped as well, so pull-to-refresh
                        // does not stay stuck.
                        if (isViewAttached()) {
                            getMvpView().showMessage("加载失败");
                            getMvpView().setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * The agree list is always loaded as page 1 and takes the type "agree".
     */
    public void getAgreeList(String commentUid,String doId,String idType, String feedId) {
        getReplyListPic(commentUid,doId,idType,1,feedId,"agree");
    }

    /**
     * 加载评论列表
     */
    public void getReplyListPic(String commentUid, String doId, String idType, int pageNum, String feedId) {
        // Uses the type "comment", so results go to the comment callbacks.
        getReplyListPic(commentUid,doId,idType,pageNum,feedId,"comment");
    }


    public void getReplyListPic(String commentUid, String doId, String idType, final int pageNum, String feedId, final String type) {
        int id;
        // An empty or null id becomes 0, for example "" gives 0 and "123" gives 123. A non-numeric
        // id throws NumberFormatException from parseInt before any request starts.
        if (!TextUtils.isEmpty(doId)){
            id = Integer.parseInt(doId);
        } else {
            id = 0;
        }
        int suid;
        if (!TextUtils.isEmpty(commentUid)){
            suid = Integer.parseInt(commentUid);
        } else {
            suid = 0;
        }
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getReplyList(suid, id, idType, pageNum,feedId)
                .compose(RxUtil.<DoingCommentList>applySingleIoScheduler())
                .subscribe(new Consumer<DoingCommentList>() {
                    @Override
                    public void accept(DoingCommentList replyList) throws Exception {
                        if (isViewAttached()) {
                            // Only the exact string "comment" reads doingCommentList; any other
                            // type reads doingAgreeList.
                            if (type.equals("comment")) {
                                if (replyList != null && replyList.doingCommentList != null &&replyList.doingCommentList.size() > 0) {
                                    if (pageNum == 1) {
                                        getMvpView().onSuccessPic(replyList.doingCommentList);
                                    } else {
                                        getMvpView().onMoreLoadedPic(replyList.doingCommentList);
                                    }
                                } else {
                                    // An empty result also stops the refresh spinner, because no
                                    // success callback will do it.
                                    getMvpView().showMessage("数据加载完毕!");
                                    getMvpView().setRefreshing(false);
                                }
                            } else {
                                // The agree path calls onSuccessAgreeList for every page number,
                                // so each load replaces the list instead of adding to it.
                                if (replyList != null && replyList.doingAgreeList != null &&replyList.doingAgreeList.size() > 0) {
                                    if (pageNum == 1) {
                                        getMvpView().onSuccessAgreeList(replyList.doingAgreeList);
                                    } else {
                                        getMvpView().onSuccessAgreeList(replyList.doingAgreeList);
                                    }
                                } else {
                                    getMvpView().showMessage("数据加载完毕!");
                                    getMvpView().setRefreshing(false);
                                }
                            }
                        } else {
                            getMvpView().showMessage("全部数据加载完毕!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("加载失败");
                            getMvpView().setRefreshing(false);
                        }
                    }
                });
    }

}
