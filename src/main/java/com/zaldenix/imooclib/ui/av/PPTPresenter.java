/*
 * Loads the slide text list (MbText) for a course title and reports it to a PPTMvpView.
 * getPPTImages reads the local database first and falls back to the network, while
 * refreshPPTImages always goes to the network. The remote path stores each successful response in
 * the database, so later loads can be served locally. Both entry points share one Disposable and
 * dispose the previous request before starting a new one, so only the latest request can reach the
 * view. Every view callback is guarded by isViewAttached.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import timber.log.Timber;

public class PPTPresenter extends BaseAVPresenter<PPTMvpView> {

    private Disposable mPPTDisposable;


    @Override
    public void detachView() {
        super.detachView();
        // Disposing here keeps an in-flight load from calling into the view after it has been
        // detached.
        RxUtil.dispose(mPPTDisposable);
    }


    /**
     * The database query is deferred until subscription, and the title id is looked up in its
     * String form. If the subscriber has already disposed, the query is skipped and nothing is
     * emitted.
     */
    private Single<List<MbText>> getLocalPPT(int titleId) {
        return Single.create(new SingleOnSubscribe<List<MbText>>() {
            @Override
            public void subscribe(SingleEmitter<List<MbText>> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(mDBManager.findMbTextByTitleId(String.valueOf(titleId)));
                }
            }
        });
    }


    /**
     * On success the list is passed to mDBManager.saveMbText before it reaches the subscriber,
     * which fills the cache that getLocalPPT reads.
     */
    private Single<List<MbText>> getRemotePPT(int packId, int titleId) {
        return mDataManager.getMbTexts(packId, titleId)
                .doOnSuccess(mDBManager::saveMbText);
    }


    /**
     * Forces a network fetch even when cached data exists. The refresh control is disabled when
     * the request is subscribed, and the Action given to RxUtil re-enables it.
     */
    public void refreshPPTImages(int packId, int titleId) {
        RxUtil.dispose(mPPTDisposable);
        mPPTDisposable = getRemotePPT(packId, titleId)
                .compose(RxUtil.<List<MbText>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRefreshEnable(false);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRefreshEnable(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<MbText>>() {
                    @Override
                    public void accept(List<MbText> _mbTexts) throws Exception {
                        if (isViewAttached()) {
                            // An empty remote list is reported the same way as an error, as a
                            // failed refresh.
                            if (_mbTexts.size() > 0) {
                                getMvpView().onPPTRefreshedSucceed(_mbTexts);
                            } else {
                                getMvpView().onPPTRefreshFailed();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onPPTRefreshFailed();
                        }
                    }
                });
    }


    public void getPPTImages(final int packId, final int titleId) {
        RxUtil.dispose(mPPTDisposable);
        mPPTDisposable = getLocalPPT(titleId)
                .flatMap(new Function<List<MbText>, Single<List<MbText>>>() {
                    @Override
                    public Single<List<MbText>> apply(List<MbText> _mbTexts) throws Exception {
                        if (_mbTexts.size() > 0) {
                            Timber.i("use local ppt data");
                            return Single.just(_mbTexts);
                        } else {
                            Timber.i("use remote ppt data");
                            return getRemotePPT(packId, titleId);
                        }
                    }
                })
                .compose(RxUtil.<List<MbText>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRefreshEnable(false);
                        }
                    }
                }))
                .subscribe(new Consumer<List<MbText>>() {
                    @Override
                    public void accept(List<MbText> _mbTexts) throws Exception {
                        if (isViewAttached()) {
                            if (_mbTexts.size() > 0) {
                                getMvpView().onPPTImagesLoaded(_mbTexts);
                                // The refresh control is re-enabled only after a non-empty load,
                                // so after an empty result or an error it stays disabled.
                                getMvpView().setRefreshEnable(true);
                            } else {
                                getMvpView().onPPTLoadFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onPPTLoadFail();
                        }
                    }
                });
    }
}
