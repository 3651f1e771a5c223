/*
 * Drives a favorites screen. It loads favorite parts from the local database, pushes pending local
 * changes to the server and pulls the server's collection back into the database, then reports
 * each outcome to the attached FavorMvpView. Local loads run through mInitDisposable and server
 * syncs through mDisposable. Starting a new job cancels the previous job of the same kind, but a
 * load and a sync can overlap. Every chain goes through applyRefreshTransformer so the view's
 * refresh indicator follows the work, and every view callback first checks isViewAttached.
 */
package com.zaldenix.module.favor.ui;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.module.favor.data.DataManager;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.local.BasicFavorInfoHelper;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.data.model.CollectStuff;
import com.zaldenix.module.favor.data.model.PushPartialFailException;
import com.zaldenix.module.favor.data.model.UpdateCollectResult;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FavorPresenter extends BasePresenter<FavorMvpView> {
    private final DataManager mDataManager;
    private final BasicFavorInfoHelper mInfoHelper;
    private final BasicFavorDBManager mDBManager;
    /**
     * Set to true when syncThenLoadDb or pushThenSync starts, and cleared when that chain succeeds
     * or fails or the view detaches; callers read it through getSynchronizing.
     */
    private boolean synchronizing;
    private Disposable mInitDisposable;
    private Disposable mDisposable;

    FavorPresenter() {
        mDataManager = DataManager.getInstance();
        mInfoHelper = BasicFavorInfoHelper.getInstance();
        mDBManager = BasicFavorDBManager.getInstance();

        synchronizing = false;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops the subscriber callbacks that would clear synchronizing, so the
        // flag has to be reset by hand on the next line.
        RxUtil.dispose(mInitDisposable, mDisposable);
        synchronizing = false;
    }

    public boolean getSynchronizing() {
        return synchronizing;
    }

    /**
     * The database read happens on subscription, not when this method is called, and nothing is
     * emitted once the subscriber has disposed.
     */
    private Single<List<BasicFavorPart>> queryParts(final int userId) {
        return Single.create(new SingleOnSubscribe<List<BasicFavorPart>>() {
            @Override
            public void subscribe(SingleEmitter<List<BasicFavorPart>> emitter) throws Exception {
                List<BasicFavorPart> parts = mDBManager.queryAllBasicHDsFavorPart(String.valueOf(userId), "1");

                if (!emitter.isDisposed()) {
                    emitter.onSuccess(parts);
                }
            }
        });
    }

    /**
     * First stores in mInfoHelper whether querySyncFavorPartExist("0") finds a part. Only after
     * that Completable completes does andThen run queryParts, so the stored flag is already
     * updated when the view receives the list.
     */
    public void loadDbWithLocalChange(final int userId) {
        // Cancels any earlier local load so that only the latest result reaches the view.
        RxUtil.dispose(mInitDisposable);
        mInitDisposable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    mInfoHelper.putLocalChange(mDBManager.querySyncFavorPartExist("0"));
                    emitter.onComplete();
                }
            }
        }).andThen(queryParts(userId)).compose(this.<List<BasicFavorPart>>applyRefreshTransformer())
                .subscribe(new Consumer<List<BasicFavorPart>>() {
            @Override
            public void accept(List<BasicFavorPart> parts) throws Exception {
                if (isViewAttached()) {
                    getMvpView().onDbDataLoaded(parts);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) {
                    getMvpView().onInitFailed();
                }
            }
        });
    }

    /**
     * Same local load as loadDbWithLocalChange, but without updating the stored local-change flag.
     */
    public void loadDb(final int userId) {
        RxUtil.dispose(mInitDisposable);
        mInitDisposable = queryParts(userId)
                .compose(this.<List<BasicFavorPart>>applyRefreshTransformer())
                .subscribe(new Consumer<List<BasicFavorPart>>() {
                    @Override
                    public void accept(List<BasicFavorPart> parts) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDbDataLoaded(parts);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onInitFailed();
                        }
                    }
                });
    }

    /**
     * Pulls the server collection, replaces the stored parts with it and hands the new list to the
     * view; unlike pushThenSync, it sends no pending local changes first.
     */
    public void syncThenLoadDb(final int userId) {
        synchronizing = true;
        RxUtil.dispose(mDisposable);
        mDisposable = pullOriginMaster(userId)
                .compose(this.<List<BasicFavorPart>>applyRefreshTransformer())
                .subscribe(new Consumer<List<BasicFavorPart>>() {
                    @Override
                    public void accept(List<BasicFavorPart> allParts) throws Exception {
                        synchronizing = false;
                        if (isViewAttached()) {
                            getMvpView().onSyncFinished(allParts);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        synchronizing = false;
                        if (isViewAttached()) {
                            getMvpView().onSyncFailed();
                        }
                    }
                });
    }

    /**
     * Fetches the user's collection and converts each usable entry with from. In doOnSuccess it
     * replaces all stored parts before the subscriber sees the list. Entries whose id is null,
     * empty, "NULL" or "null" are dropped, so ids ["a", "null", ""] give one part. If the fetch or
     * the mapping fails, replaceAllFavorPart is never called.
     */
    private Single<List<BasicFavorPart>> pullOriginMaster(final int userId) {
        return mDataManager.getCollection(String.valueOf(userId))
                .map(new Function<List<CollectStuff>, List<BasicFavorPart>>() {
                    @Override
                    public List<BasicFavorPart> apply(List<CollectStuff> origins) throws Exception {
                        List<BasicFavorPart> parts = new ArrayList<>(origins.size());

                        for (CollectStuff origin : origins) {
                            if (!TextUtils.isEmpty(origin.id) && !"NULL".equals(origin.id) && !"null".equals(origin.id)) {
                                parts.add(from(origin, String.valueOf(userId)));
                            }
                        }
                        return parts;
                    }
                }).doOnSuccess(new Consumer<List<BasicFavorPart>>() {
            @Override
            public void accept(List<BasicFavorPart> parts) throws Exception {
                mDBManager.replaceAllFavorPart(parts);
            }
        });
    }

    /**
     * Turns an updateCollect error into an unsuccessful result instead of an error signal, so one
     * failed part does not end the whole push inside pushThenSync's flatMapSingle.
     */
    private Single<UpdateCollectResult> safeUpdate(String type, String uid, BasicFavorPart favorPart) {
        return mDataManager.updateCollect(uid, type, favorPart.getId(), favorPart.getType())
                .onErrorReturn(new Function<Throwable, UpdateCollectResult>() {
                    @Override
                    public UpdateCollectResult apply(Throwable throwable) throws Exception {
                        Timber.w(throwable);
                        return new UpdateCollectResult(false, "");
                    }
                });
    }

    /**
     * Pushes each part returned by queryAllSyznBasicHDsFavorPart(userId, "0") to the server, then
     * pulls and stores the server collection. Parts whose flag is "1" are sent as "insert" and all
     * others as "del".
     */
    public void pushThenSync(final int userId) {
        synchronizing = true;
        RxUtil.dispose(mDisposable);
        mDisposable = Single.create(new SingleOnSubscribe<List<BasicFavorPart>>() {
            @Override
            public void subscribe(SingleEmitter<List<BasicFavorPart>> emitter) {
                List<BasicFavorPart> parts = mDBManager.queryAllSyznBasicHDsFavorPart(String.valueOf(userId), "0");
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(parts);
                }
            }
        }).flatMapObservable(new Function<List<BasicFavorPart>, ObservableSource<BasicFavorPart>>() {
            @Override
            public ObservableSource<BasicFavorPart> apply(List<BasicFavorPart> parts) throws Exception {
                return Observable.fromIterable(parts);
            }
        }).flatMapSingle(new Function<BasicFavorPart, Single<Pair<BasicFavorPart, UpdateCollectResult>>>() {
            @Override
            public Single<Pair<BasicFavorPart, UpdateCollectResult>> apply(BasicFavorPart part) throws Exception {
                final String action;
                if (part.getFlag().equals("1")) {
                    action = "insert";
                } else {
                    action = "del";
                }

                // zip pairs each server result with the part it was sent for, because the later
                // database step needs both.
                return Single.zip(safeUpdate(action, String.valueOf(userId), part),
                        Single.just(part),
                        new BiFunction<UpdateCollectResult, BasicFavorPart, Pair<BasicFavorPart, UpdateCollectResult>>() {
                            @Override
                            public Pair<BasicFavorPart, UpdateCollectResult> apply(UpdateCollectResult result, BasicFavorPart part) throws Exception {
                                return new Pair<>(part, result);
                            }
                        });
            }
        }).map(new Function<Pair<BasicFavorPart, UpdateCollectResult>, Boolean>() {
            @Override
            public Boolean apply(Pair<BasicFavorPart, UpdateCollectResult> pair) throws Exception {
                // The database changes only after the server accepts a part, and the branch
                // follows the result's type. A successful result whose type is neither "insert"
                // nor "del" still counts as success but leaves the database unchanged.
                if (pair.second.isSuccessful) {
                    BasicFavorPart part = pair.first;

                    if (pair.second.type.equals("insert")) {
                        part.setSynflg("1");
                        mDBManager.updateBasicHDsFavorPart(part);
                    } else if (pair.second.type.equals("del")) {
                        part.setFlag("0");
                        mDBManager.deleteBasicHDsFavorPart(part.getId(), String.valueOf(userId), part.getType());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }).reduce(true, new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                // Combines the per-part outcomes with AND, starting from true. An empty pending
                // list therefore counts as success, and outcomes true, false, true give false.
                return aBoolean && aBoolean2;
            }
        }).flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public CompletableSource apply(Boolean successful) throws Exception {
                if (successful) {
                    // The local-change flag is cleared only when every pushed part was accepted.
                    mInfoHelper.putLocalChange(false);

                    return Completable.complete();
                } else {
                    return Completable.error(new PushPartialFailException());
                }
            }
        }).retry(2, new Predicate<Throwable>() {
            // only a partially failed push is retried
            @Override
            public boolean test(Throwable throwable) throws Exception {
                // retry resubscribes the whole upstream, so each retry reads the pending parts
                // from the database again and pushes them again. If the last allowed attempt still
                // fails, the error reaches the error consumer and the pull never runs.
                return throwable instanceof PushPartialFailException;
            }
        }).andThen(pullOriginMaster(userId))
                .compose(this.<List<BasicFavorPart>>applyRefreshTransformer())
                .subscribe(new Consumer<List<BasicFavorPart>>() {
                    @Override
                    public void accept(List<BasicFavorPart> parts) throws Exception {
                        // The pull in andThen is subscribed only after the push completes, and any
                        // push error skips it.
                        synchronizing = false;
                        if (isViewAttached()) {
                            getMvpView().onSyncFinished(parts);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        synchronizing = false;
                        if (isViewAttached()) {
                            getMvpView().onSyncFailed();
                        }
                    }
                });
    }

    /**
     * Copies a server entry onto a new part for userId. It fixes synflg and flag to "1",
     * insertFrom to "basic_favor" and the three other fields to empty strings; this is the form
     * replaceAllFavorPart receives in pullOriginMaster.
     */
    private BasicFavorPart from(CollectStuff origin, String userId) {
        BasicFavorPart favorPart = new BasicFavorPart();
        favorPart.setId(origin.id);
        favorPart.setUserId(userId);
        favorPart.setType(origin.type);
        favorPart.setCategory(origin.category);
        favorPart.setCategoryName(origin.categoryName);
        favorPart.setCreateTime(origin.createTime);
        favorPart.setPic(origin.pic);
        favorPart.setTitleCn(origin.titleCn);
        favorPart.setTitle(origin.title);
        favorPart.setSynflg("1");
        favorPart.setInsertFrom("basic_favor");
        favorPart.setOther1("");
        favorPart.setOther2("");
        favorPart.setOther3("");
        favorPart.setFlag("1");
        favorPart.setCollectTime(origin.collectDate);
        favorPart.setSound(origin.sound);
        favorPart.setSeriesId(origin.series);

        return favorPart;
    }

    /**
     * Gives RxUtil.applySingleIoSchedulerWith a subscribe callback that turns the view's swipe
     * refresh on and an action that turns it off. The type parameter lets every chain reuse it for
     * its own element type.
     */
    private <T> SingleTransformer<T, T> applyRefreshTransformer() {
        return RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) {
                    getMvpView().setSwipeRefreshing(true);
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (isViewAttached()) {
                    getMvpView().setSwipeRefreshing(false);
                }
            }
        });
    }
}
