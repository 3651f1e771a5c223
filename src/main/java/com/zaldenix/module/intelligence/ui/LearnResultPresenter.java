/*
 * Loads the learning-result summary and paged learning details, and passes them to a
 * LearnResultMvpView. init zips the learn-record and result-rank requests into one
 * LearnResultHolder, so the view gets a single callback after both succeed, and a failure of
 * either goes to the error branch. getDetail fetches one page for a mode and hands it back with
 * the requested page number. Each request type keeps its own Disposable, and a new call of that
 * type cancels the one before.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.intelligence.data.remote.DaxueResponse;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class LearnResultPresenter extends BasePresenter<LearnResultMvpView> {

  private final DataManager mDataManager;
  private Disposable mDisposable, mDetailDisposable;

  public LearnResultPresenter() {
    mDataManager = DataManager.getInstance();
  }

  @Override
  public void detachView() {
    // Here the view is detached before the requests are disposed; callbacks check isViewAttached,
    // so one that runs in between does nothing to the view.
    super.detachView();
    RxUtil.dispose(mDisposable, mDetailDisposable);
  }

  public void init(int userId) {
    RxUtil.dispose(mDisposable);

    mDisposable = Single.zip(
        mDataManager.getUserLearnRecord(userId),
        mDataManager.getUserResultRank(userId),
        new BiFunction<DaxueResponse.GetUserLearnRecord, DaxueResponse.GetUserResultRank, LearnResultHolder>() {
          @Override
          public LearnResultHolder apply(DaxueResponse.GetUserLearnRecord record,
                                         DaxueResponse.GetUserResultRank rank) throws Exception {
            // Combines the rank's total time and time position with the twenty per-category
            // fields, numbered 0 to 4 to match the activity's mode values.
            LearnResultHolder holder = new LearnResultHolder();
            holder.setRankInfo(
                rank.totalTime,
                rank.positionByTime
            );
            holder.setResultInfo(
                record.studyTime_0,
                record.wordSum_0,
                record.sentenceSum_0,
                record.articleSum_0,
                record.studyTime_1,
                record.wordSum_1,
                record.sentenceSum_1,
                record.articleSum_1,
                record.studyTime_2,
                record.wordSum_2,
                record.sentenceSum_2,
                record.articleSum_2,
                record.studyTime_3,
                record.wordSum_3,
                record.sentenceSum_3,
                record.articleSum_3,
                record.studyTime_4,
                record.wordSum_4,
                record.sentenceSum_4,
                record.articleSum_4
            );

            return holder;
          }
        }
    ).compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            if (isViewAttached()) getMvpView().setLoadingDialog(true);
          }
        })
    ).subscribe(new Consumer<LearnResultHolder>() {
      @Override
      public void accept(LearnResultHolder holder) throws Exception {
        if (isViewAttached()) {
          getMvpView().setLoadingDialog(false);
          getMvpView().onDataLoaded(holder);
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable e) throws Exception {
        Timber.e(e);
        if (isViewAttached()) {
          getMvpView().setLoadingDialog(false);
          // showError makes the activity close after the alert, since nothing on the screen works
          // without the summary.
          getMvpView().showError("获取信息失败，请稍后再试!");
        }
      }
    });
  }

  public void getDetail(int userId, int mode, int pageNumber, int pageSize) {
    RxUtil.dispose(mDetailDisposable);

    mDetailDisposable = mDataManager.getLearnDetails(userId, mode, pageNumber, pageSize)
        .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) getMvpView().setLoadingDialog(true);
              }
            }, new Action() {
              @Override
              public void run() throws Exception {
                if (isViewAttached()) getMvpView().setLoadingDialog(false);
              }
            }
        ))
        .subscribe(new Consumer<List<LearnDetail>>() {
          @Override
          public void accept(List<LearnDetail> list) throws Exception {
            if (isViewAttached()) {
              // pageNumber is passed back because the view sets its current page from it, and only
              // when the list is non-empty.
              getMvpView().onLearnDetailLoaded(list, pageNumber);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable e) throws Exception {
            Timber.e(e);
            // A failed page load only shows a toast, leaving the current page and the paging
            // buttons as they were.
            if (isViewAttached()) getMvpView().showMessage("获取信息失败，请稍后再试!");
          }
        });
  }
}
