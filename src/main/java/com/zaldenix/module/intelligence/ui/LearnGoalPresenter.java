/*
 * Loads a user's level details and sends level updates for the learn-goal screen, reporting both
 * to an attached LearnGoalMvpView. init fetches the user detail info, packs six of its level
 * fields into an EditInfo and hands it to the view. update sends new talk and read levels and
 * shows the outcome as a short message. Each request keeps its own Disposable, so a new call
 * cancels only the earlier call of the same kind, and detachView cancels both. Every callback
 * checks isViewAttached first, since a response can arrive after the view is gone.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.module.intelligence.data.remote.ApiResponse;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class LearnGoalPresenter extends BasePresenter<LearnGoalMvpView> {

  private final DataManager mDataManager;
  /**
   * Kept separate so init and update can run at the same time without one cancelling the other.
   */
  private Disposable mInitDisposable, mUpdateDisposable;

  public LearnGoalPresenter() {
    mDataManager = DataManager.getInstance();
  }

  @Override
  public void detachView() {
    RxUtil.dispose(mInitDisposable, mUpdateDisposable);
    super.detachView();
  }

  public void init(int userId) {
    // Disposing first means a repeated init drops the earlier request, so only the latest response
    // reaches the view.
    RxUtil.dispose(mInitDisposable);
    mInitDisposable = mDataManager.getUserDetailInfo(userId)
        .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            if (isViewAttached()) getMvpView().setLoadingDialog(true);
          }
        }))
        .subscribe(new Consumer<ApiResponse.GetUserDetailInfo>() {
          @Override
          public void accept(ApiResponse.GetUserDetailInfo info) throws Exception {
            if (isViewAttached()) {
              getMvpView().setLoadingDialog(false);

              EditInfo editInfo = new EditInfo();
              editInfo.setData(
                  info.getPlevel(),
                  info.getPtalklevel(),
                  info.getPreadlevel(),
                  info.getGlevel(),
                  info.getGtalklevel(),
                  info.getGreadlevel()
              );
              getMvpView().onEditInfoLoaded(editInfo);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable e) throws Exception {
            Timber.e(e);
            if (isViewAttached()) {
              getMvpView().setLoadingDialog(false);
              // A load failure goes through showError, whereas update failures below only show a
              // short message.
              getMvpView().showError("获取详细信息失败，请稍后再试!");
            }
          }
        });
  }

  public void update(int userId, String talkLevel, String readLevel) {
    RxUtil.dispose(mUpdateDisposable);
    mUpdateDisposable = mDataManager.updateUserLevel(userId, talkLevel, readLevel)
        .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            if (isViewAttached()) getMvpView().setLoadingDialog(true);
          }
        }))
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean success) throws Exception {
            if (isViewAttached()) {
              getMvpView().setLoadingDialog(false);

              // A false result from the server and a thrown error both end in the same failure
              // text for the user.
              String message = success ? "更新成功!" : "更新失败，请稍后再试!";
              getMvpView().showMessage(message);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable e) throws Exception {
            Timber.e(e);
            if (isViewAttached()) {
              getMvpView().setLoadingDialog(false);
              getMvpView().showMessage("更新失败，请稍后再试!");
            }
          }
        });
  }
}
