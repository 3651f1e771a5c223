/*
 * Loads pages of videos and deletes posts for the list view. Each call runs its DataManager
 * request on the IO scheduler. Results are reported through VideoListMvpView only while the view
 * is attached. getList and deleteDoing share one disposable, so starting either one cancels a
 * pending call of the other. detachView disposes that call before detaching.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

import timber.log.Timber;

/**
 * 视频列表 Presenter
 *
 */
public class VideoListPresenter extends BasePresenter<VideoListMvpView> {

  private final DataManager mDataManager = DataManager.getInstance();

  private Disposable mDisposable;


  @Override public void detachView() {
    // Disposing before super.detachView stops the request itself, not just its delivery, once the
    // view is gone.
    RxUtil.dispose(mDisposable);
    super.detachView();
  }

  /**
   * @param uid 请求列表的用户 id
   * @param lastId 偏移的 id
   * @param limit 每页限制
   */
    public void getList(int uid, int type, String keyword, int lastId,
      int limit) {
    // Dispose the previous call first; a newer page request or delete replaces whatever was still
    // running.
    RxUtil.dispose(mDisposable);
      mDisposable = mDataManager.getVideoList(uid, type, keyword, lastId, limit)
        .compose(RxUtil.applySingleIoScheduler())
        .subscribe(new Consumer<List<VideoData>>() {
            @Override
            public void accept(List<VideoData> videoDataList) throws Exception {
                if (isViewAttached()) {
                    // The refresh indicator is turned off in both the success and the error
                    // branch, so a finished load leaves it stopped.
                    getMvpView().setSwipeRefreshing(false);
                    // An empty page means paging has reached the end, so the view shows a "loaded
                    // all" message instead of receiving an empty list.
                    if (videoDataList.size() > 0) {
                        getMvpView().getVideoList(videoDataList);
                    } else {
                        getMvpView().showMessage("已加载全部");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) {
                    getMvpView().setSwipeRefreshing(false);
                    getMvpView().showMessage("加载数据失败，请稍后再试!");
                }
            }
        });
  }

  /**
   * 删除说说
   *
   * @param uid 用户 id
   * @param doingId 说说 id
   */
  public void deleteDoing(int uid, final int doingId,final int position) {
    // This also cancels a list load still in progress, because both calls share mDisposable.
    RxUtil.dispose(mDisposable);
    mDisposable = mDataManager.deleteDoing(uid, doingId)
      .compose(RxUtil.applyCompletableIoScheduler())
      .subscribe(new Action() {
        @Override public void run() throws Exception {
          if (isViewAttached()) {
              // The position is captured when the delete starts, so the view removes the row at
              // that adapter index once the server confirms.
              getMvpView().deleteSuccess(position);
              getMvpView().showMessage("删除成功！");
          }
        }
      }, new Consumer<Throwable>() {
        @Override public void accept(Throwable throwable) throws Exception {
          Timber.e(throwable);
          if (isViewAttached()) {
            getMvpView().showMessage("删除失败，请稍后再试!");
          }
        }
      });
  }
}
