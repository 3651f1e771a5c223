/*
 * Loads one page of category articles through DataManager for an ArtListMVPView. Each call cancels
 * the previous request and turns the view's spinner on at subscription and off on a result or
 * error. Only non-empty lists are passed on, together with the page value the call received, so
 * the view can tell a first page from a later one. Empty results and failures become toasts.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineCategory;

import timber.log.Timber;

public class ArtListPresenter extends BasePresenter<ArtListMVPView> {
    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mDisposable;

    @Override
    public void detachView() {
        // The view is released first, then the pending request is disposed.
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void getLatest(String category, int pages, int pageSize) {
        // Only the newest request may reach the view, so any older one still running is cancelled.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getCategoryData(category,pages, pageSize)
                .compose(RxUtil.<List<HeadlineCategory>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(true);
                        }
                    }
                })).subscribe(new Consumer<List<HeadlineCategory>>() {
                    @Override
                    public void accept(List<HeadlineCategory> headlineCategories) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                            // An empty page leaves the shown list untouched and only shows a
                            // toast.
                            if (headlineCategories.size() > 0) {
                                getMvpView().getArtList(headlineCategories,pages);
                            } else {
                                getMvpView().showToast("没有更多了");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                            getMvpView().showToast("加载失败了");
                        }
                    }
                });
    }

}
