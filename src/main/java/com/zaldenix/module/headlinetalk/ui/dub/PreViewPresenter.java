/*
 * Presenter for the dubbing preview screen that publishes a finished dubbing through DataManager
 * and awards credit after a share, reporting each outcome to the view. Each request is held in its
 * own Disposable; a new request disposes the previous one of its kind, and detachView disposes
 * both. A successful publish stores the returned id, readable through getShuoshuoId.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.headlinetalk.data.model.DubbingCommentResult;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import timber.log.Timber;

public class PreViewPresenter extends BasePresenter<PreviewMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mDisposable;
    private Disposable mScoreDisposable;

    /**
     * Id of the published dubbing; stays 0 until a publish succeeds.
     */
    private int shuoshuoId;
    private int mBackId;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing both requests stops their callbacks from running after the view is gone.
        RxUtil.dispose(mDisposable, mScoreDisposable);
    }

    /**
     * Only logs; no upload request is cancelled here.
     */
    public void cancelUpload() {
        Timber.i("cancelUpload cancelUpload cancelUpload");
    }

    public void updateScore(String score, int uid, int scoreType) {
        // Only the newest credit request may report back.
        RxUtil.dispose(mScoreDisposable);
        // The score string is parsed before any request starts, so a non-numeric value throws
        // NumberFormatException to the caller.
        mScoreDisposable = mDataManager.addCredit(uid, scoreType, Integer.parseInt(score))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> repeatResultPair) throws Exception {
                        if (isViewAttached()) {
                            String scoreTips;
                            // The pair's first value is the points added and the second is the new
                            // total; for (5, 120) the toast says 5 points were added and the total
                            // is 120, while 0 added gives the plain share-success text.
                            if (repeatResultPair.first > 0) {
                                String addCount = String.valueOf(repeatResultPair.first);
                                String totalCount = String.valueOf(repeatResultPair.second);
                                scoreTips = "分享成功积分增加" + addCount + "分，当前积分为：" + totalCount + "分";
                            } else {
                                scoreTips = "分享成功";
                            }
                            getMvpView().showToast(scoreTips);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed credit request still shows the share-success text, the same as
                        // a zero-credit result.
                        Timber.e(throwable);
                        Timber.e("分享积分失败");
                        if (isViewAttached()) {
                            getMvpView().showToast("分享成功");
                        }
                    }
                });
    }

    public void publishDubbing(ArrayList<ReadStuffInfo> stuffInfos, String worksText, int news_id,
                               int userId, String userName, String userImage,
                               String filePath, String duration) {
        // Drops any earlier publish so its result cannot arrive after this one.
        RxUtil.dispose(mDisposable);
        // The loading dialog is shown through getMvpView() with no attachment check, so the view
        // must be attached when publishing.
        getMvpView().showLoadingDialog();
        mDisposable = mDataManager.sendDubbingComment(userId, userName, userImage, filePath, duration, news_id, worksText, stuffInfos).compose(RxUtil.applySingleIoScheduler()).subscribe(new Consumer<DubbingCommentResult>() {
            @Override
            public void accept(DubbingCommentResult pollingResult) throws Exception {
                if (isViewAttached()) {
                    String result = pollingResult.message;
                    // Only an exact "OK" message counts as success; a null or any other message
                    // takes the failure branch.
                    if (TextUtils.equals(result, "OK")) {
                        Integer shuoshuoId = pollingResult.shuoshuoId;
                        // A missing id becomes 0; it is copied to both id fields.
                        mBackId = shuoshuoId != null ? shuoshuoId : 0;
                        PreViewPresenter.this.shuoshuoId = mBackId;
                        getMvpView().showPublishSuccess(R.string.headlinetalk_release_succeed_with_credit);
                        // The release button is hidden and the share view is shown with the file
                        // path returned by the server.
                        getMvpView().showShareHideReleaseButton();
                        getMvpView().showShareView(pollingResult.filePath);
                        getMvpView().showToast(R.string.headlinetalk_release_succeed);
                    } else {
                        getMvpView().showPublishFailure(R.string.headlinetalk_release_failed);
                        getMvpView().showToast(R.string.headlinetalk_release_failed);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                // Request errors show the failure state plus a generic "request failed" toast
                // instead of the release-failed string.
                getMvpView().showPublishFailure(R.string.headlinetalk_release_failed);
                getMvpView().showToast("请求失败~");
            }
        });
    }

    /**
     * Returns 0 until a publish succeeds.
     */
    public int getShuoshuoId() {
        return shuoshuoId;
    }
}
