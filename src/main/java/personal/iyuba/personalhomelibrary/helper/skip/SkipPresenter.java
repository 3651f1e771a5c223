/*
 * Presenter that loads one article's details from the shared DataManager for SkipMVPView, with one
 * method each for VOA, BBC and news items. Each request is composed with
 * RxUtil.applySingleIoScheduler and subscribed with one success handler and one error handler.
 * Results reach the view only while it is attached; if it is detached, they are dropped. Every
 * error is logged with Timber and, when a view is attached, shown as one generic failure message.
 */
package personal.iyuba.personalhomelibrary.helper.skip;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.zaldenix.personalhomelibrary.data.model.Voa;

import timber.log.Timber;

public class SkipPresenter extends BasePresenter<SkipMVPView> {
    /**
     * Singleton data source shared by all three requests.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * 获取voa 的类型的数据
     *
     * @param voaId    文章id
     * @param category 文章内部type
     */
    public void getVoaData(int voaId, String category) {
        mDataManager.getVoaDetails(voaId, "json")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        // A result that arrives after the view has detached is discarded without
                        // any callback.
                        if (isViewAttached()) {
                            if (voa.category == 1 || voa.category == 106) {
                                voa.sound = "http://staticvip." + CommonVars.domain + "/sounds/voa" +
                                        voa.sound;
                            }
                            getMvpView().getVoaSuccess(category, voa);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged even when no view is attached; the message is shown
                        // only when one is.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("操作失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 获取BBC的数据
     *
     * @param voaId 文章id
     */
    public void getBBcData(int voaId, String category) {
        mDataManager.getBBCDetails(voaId).compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        if (isViewAttached()) {
                            // BBC sound paths are always prefixed with the minutes directory here,
                            // so the view's own "http" check later finds them already absolute.
                            voa.sound = "http://staticvip." + CommonVars.domain + "/sounds/minutes/" +
                                    voa.sound;
                            getMvpView().getVoaSuccess(category, voa);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("操作失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 获取news的数据
     *
     * @param voaId 文章id
     */
    public void getHeadLineData(int voaId, String category) {
        mDataManager.getNewsDetails(voaId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<HeadlineTopCategory>>() {
                    @Override
                    public void accept(List<HeadlineTopCategory> topCategories) throws Exception {
                        if (isViewAttached()) {
                            // Only the first topic is passed on. An empty list produces neither a
                            // success callback nor a message, so the view gets no response at all.
                            if (topCategories.size() != 0) {
                                getMvpView().getNewsSuccess(topCategories.get(0));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("操作失败，请稍后再试!");
                        }
                    }
                });
    }


}
