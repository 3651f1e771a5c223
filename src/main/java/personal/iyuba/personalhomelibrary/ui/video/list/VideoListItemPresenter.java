/*
 * Sends an action on a video post to the server for the logged-in user and passes the result back
 * to the attached view. The four public methods differ only in the flag they pass to doingHandle:
 * agreeDoing passes 1, commentDoing 2, clickDoing 3 and shareDoing 4. All four share one
 * disposable.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

import timber.log.Timber;

public class VideoListItemPresenter extends BasePresenter<VideoListItemImpl> {

  private final DataManager mDataManager = DataManager.getInstance();

  private Disposable mDisposable;

  public void agreeDoing(VideoData video,final int doingId) {
      doingHandle(video, 1, doingId);
  }

  public void commentDoing(VideoData video,final int doingId) {
      doingHandle(video, 2, doingId);
  }

    public void clickDoing(VideoData video,final int doingId) {
        doingHandle(video, 3, doingId);
  }
  public void shareDoing(VideoData video,final int doingId) {
    doingHandle(video, 4, doingId);
  }

    private void doingHandle(final VideoData bean,final int flag,final int doingId) {
    int uid = IyuUserManager.getInstance().getUserId();
    // Disposing first cancels any earlier action still in flight, so only the newest action's
    // result reaches the view.
    RxUtil.dispose(mDisposable);
      mDisposable = mDataManager.doingHandle(uid, flag, doingId)
        .compose(RxUtil.applySingleIoScheduler())
        .subscribe(new Consumer<DoingHandleResult>() {
          @Override
        public void accept(DoingHandleResult result) throws Exception {
          // The result is dropped if the view has detached while the request was running.
          if (isViewAttached()) {
              // The flag is passed back so that the view can tell which of the four actions
              // finished.
              getMvpView().doingHandle(bean, result, flag);
          }
        }
      }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          Timber.e(throwable);
          if (isViewAttached()) {
              getMvpView().showMessage("加载数据失败，请稍后再试!");
          }
        }
      });

  }
}
