/*
 * Loads subtitle lines for a title and hands them to the attached view as Subtitle objects with
 * start times in milliseconds. getSubtitle reads the local database first and only asks the data
 * manager when no rows are stored, while refreshSubtitle always fetches remotely. Both paths store
 * remote results through getRemoteMbText. The two loads share mSubtitleDisposable, so starting
 * either one cancels any load still running, and detachView cancels it too. Every view callback
 * checks isViewAttached because results can arrive after the view has detached.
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

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TextPresenter extends BaseAVPresenter<TextMvpView> {

    /**
     * Holds the one subtitle load in flight; the previous load is disposed before each call to
     * refreshSubtitle or getSubtitle replaces it.
     */
    private Disposable mSubtitleDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops a pending load from calling back into a view that has gone.
        RxUtil.dispose(mSubtitleDisposable);
    }

    /**
     * Single.create defers the database query until subscription, so it runs on whatever scheduler
     * the chain applies rather than when this method is called. The title id is looked up as a
     * String.
     */
    private Single<List<MbText>> getLocalMbText(final int titleId) {
        return Single.create(new SingleOnSubscribe<List<MbText>>() {
            @Override
            public void subscribe(SingleEmitter<List<MbText>> emitter) throws Exception {
                emitter.onSuccess(mDBManager.findMbTextByTitleId(String.valueOf(titleId)));
            }
        });
    }

    /**
     * Fetches subtitle rows from the data manager and, only when the request succeeds, saves them
     * to the database before passing them on, so a later getSubtitle finds them locally.
     */
    private Single<List<MbText>> getRemoteMbText(int packId, int titleId) {
        return mDataManager.getMbTexts(packId, titleId)
                .doOnSuccess(new Consumer<List<MbText>>() {
                    @Override
                    public void accept(List<MbText> mbTextList) throws Exception {
                        mDBManager.saveMbText(mbTextList);
                    }
                });
    }

    /**
     * Forces a remote fetch and ignores any rows already stored; an empty result is reported to
     * the view as a refresh failure, the same as an error.
     */
    public void refreshSubtitle(int packId, int titleId) {
        // Cancels the previous load first so two chains never race to update the view.
        RxUtil.dispose(mSubtitleDisposable);
        mSubtitleDisposable =
                getRemoteMbText(packId, titleId)
                        .map(new Function<List<MbText>, List<Subtitle>>() {
                            @Override
                            public List<Subtitle> apply(List<MbText> mbTextList) throws Exception {
                                List<Subtitle> subtitleList = new ArrayList<>(mbTextList.size());
                                Subtitle subtitle;
                                for (MbText mbText : mbTextList) {
                                    subtitle = new Subtitle();
                                    subtitle.content = mbText.text;
                                    // Converts seconds to milliseconds, so 12 becomes 12000.
                                    subtitle.startTime = mbText.seconds * 1000;
                                    subtitleList.add(subtitle);
                                }
                                return subtitleList;
                            }
                        })
                        .compose(RxUtil.applySingleIoSchedulerWith(
                                new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        if (isViewAttached()) {
                                            getMvpView().setRefreshEnable(false);
                                        }
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        if (isViewAttached()) {
                                            getMvpView().setRefreshEnable(true);
                                        }
                                    }
                                }
                        ))
                        .subscribe(
                                new Consumer<List<Subtitle>>() {
                                    @Override
                                    public void accept(List<Subtitle> subtitleList) throws Exception {
                                        if (isViewAttached()) {
                                            if (subtitleList.size() > 0) {
                                                getMvpView().onSubtitleRefreshSucceed(subtitleList);
                                            } else {
                                                getMvpView().onSubtitleRefreshFail();
                                            }
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Logs the error, then reports it the same way as an empty
                                        // result.
                                        Timber.e(throwable);
                                        if (isViewAttached()) {
                                            getMvpView().onSubtitleRefreshFail();
                                        }
                                    }
                                }
                        );
    }

    /**
     * Loads subtitles for first display, using local rows when any exist and otherwise the remote
     * fetch, which also stores them. A non-empty result re-enables refresh, while an empty result
     * or an error reports a load failure and leaves refresh as this chain set it.
     */
    public void getSubtitle(final int packId, final int titleId) {
        RxUtil.dispose(mSubtitleDisposable);
        mSubtitleDisposable = getLocalMbText(titleId)
                .flatMap(new Function<List<MbText>, Single<List<MbText>>>() {
                    @Override
                    public Single<List<MbText>> apply(List<MbText> mbTextList) throws Exception {
                        // An empty local list means nothing is stored for this title, so the
                        // remote source is tried; a non-empty list is used as it is, with no
                        // network call.
                        if (mbTextList.size() > 0) {
                            return Single.just(mbTextList);
                        } else {
                            return getRemoteMbText(packId, titleId);
                        }
                    }
                })
                .map(new Function<List<MbText>, List<Subtitle>>() {
                    @Override
                    public List<Subtitle> apply(List<MbText> mbTextList) throws Exception {
                        List<Subtitle> subtitleList = new ArrayList<>(mbTextList.size());
                        Subtitle subtitle;
                        for (MbText mbText : mbTextList) {
                            subtitle = new Subtitle();
                            subtitle.content = mbText.text;
                            // Same seconds-to-milliseconds conversion as in refreshSubtitle, so 3
                            // seconds gives a start time of 3000.
                            subtitle.startTime = mbText.seconds * 1000;
                            subtitleList.add(subtitle);
                        }
                        return subtitleList;
                    }
                })
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setRefreshEnable(false);
                        }
                    }
                }))
                .subscribe(
                        new Consumer<List<Subtitle>>() {
                            @Override
                            public void accept(List<Subtitle> subtitleList) throws Exception {
                                if (isViewAttached()) {
                                    if (subtitleList.size() > 0) {
                                        getMvpView().onSubtitleLoaded(subtitleList);
                                        getMvpView().setRefreshEnable(true);
                                    } else {
                                        getMvpView().onSubtitleLoadFail();
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Timber.e(throwable);
                                if (isViewAttached()) {
                                    getMvpView().onSubtitleLoadFail();
                                }
                            }
                        }
                );
    }

}
