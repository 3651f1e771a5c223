/*
 * Loads a course pack's details, star counts and purchase records for a ContentMvpView, and sends
 * purchase and read-count requests through DataManager. Results go back to the view only while one
 * is attached. Pack details are fetched from the network first and cached as JSON in
 * IMoocDBManager; that cache is used when the network call fails. Purchase records take the
 * opposite route: the database is read first, and the network is used only when it holds none.
 * Each load keeps its Disposable in its own field and disposes the previous one before starting
 * again; detachView disposes the kept ones together.
 */
package com.zaldenix.imooclib.ui.content;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContentPresenter extends BasePresenter<ContentMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * Local store for pack info JSON and buy records; it is read and written from inside the Rx
     * chains below.
     */
    private final IMoocDBManager mDBManager;

    public ContentPresenter(IMoocDBManager dbManager) {
        mDBManager = dbManager;
    }

    /**
     * Subscription of the latest star-count request, replaced on each getStarCount call.
     */
    private Disposable mCountsDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing these stops pending chains from calling back after the view is gone;
        // RxUtil.dispose takes all four in one call.
        RxUtil.dispose(mCountsDisposable, mDisposable, mPurchaseDisposable,
                mIncreaseDisposable);
    }

    public void getStarCount(final int packId) {
        // Dropping the previous request first means only the most recent packId's counts reach the
        // view.
        RxUtil.dispose(mCountsDisposable);
        mCountsDisposable = mDataManager.getCourseCounts(packId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> countInteger) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onStarCountsLoaded(countInteger.first,
                                    countInteger.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // On any failure the view still gets a result, the fixed pair 1 and 0,
                            // instead of waiting on counts that will not arrive.
                            getMvpView().onStarCountsLoaded(1, 0);
                        }
                    }
                });
    }

    private Disposable mIncreaseDisposable;

    public void increaseReadCount(int packId) {
        RxUtil.dispose(mIncreaseDisposable);
        mIncreaseDisposable = mDataManager.increaseReadCount(packId)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Timber.i("increase read count succeed");
                    }
                }, Timber::e);
    }

    private Disposable mDisposable;

    /**
     * Wraps the database lookup in a Single that reads only when subscribed. An empty or null JSON
     * string (TextUtils.isEmpty covers both) becomes an error; otherwise the JSON is parsed into
     * CoursePackInfo.
     */
    private Single<CoursePackInfo> getLocalCoursePackInfo(final int packId) {
        return Single.create(new SingleOnSubscribe<CoursePackInfo>() {
            @Override
            public void subscribe(SingleEmitter<CoursePackInfo> emitter) throws Exception {
                String info = mDBManager.findPackInfo(packId);
                Timber.i("packId: %s info: %s", packId, info);
                if (TextUtils.isEmpty(info)) {
                    emitter.onError(new Throwable("local info not exists"));
                } else {
                    emitter.onSuccess(GsonUtils.toObject(info, CoursePackInfo.class));
                }
            }
        });
    }

    /**
     * Fetches pack details remote-first: a successful response is stored as JSON before it moves
     * on, and any remote error switches to the local copy. The view gets the load-failed toast
     * only when both sources fail. With increase true, the read count is bumped once per call,
     * whichever way it ends.
     */
    public void getCoursePackInfo(final int packId, final boolean increase) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCoursePackInfo(packId)
                .doOnSuccess(new Consumer<CoursePackInfo>() {
                    @Override
                    public void accept(CoursePackInfo info) throws Exception {
                        //cache the course pack infomation
                        String infoString = GsonUtils.toJson(info);
                        // This write sits before onErrorResumeNext, so if the insert throws, the
                        // chain also falls back to the older local copy.
                        mDBManager.insertPackInfo(packId, infoString);
                    }
                })
                .onErrorResumeNext(getLocalCoursePackInfo(packId))
                .doOnEvent(new BiConsumer<CoursePackInfo, Throwable>() {
                    @Override
                    public void accept(CoursePackInfo info, Throwable throwable)
                            throws Exception {
                        if (increase) increaseReadCount(packId);
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<CoursePackInfo>() {
                    @Override
                    public void accept(CoursePackInfo info) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onCoursePackInfoLoaded(packId, info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast(
                                    getMvpView().getContext().getString(R.string.imooc_load_failed));
                        }
                    }
                });
    }

    private Disposable mPurchaseDisposable;

    /**
     * Emits whatever list the database returns for this user and pack, empty lists included; the
     * caller decides what empty means.
     */
    private Single<List<BuyRecord>> getLocalPurchaseInfo(final String userId, final int packId) {
        return Single.create(new SingleOnSubscribe<List<BuyRecord>>() {
            @Override
            public void subscribe(SingleEmitter<List<BuyRecord>> emitter) throws Exception {
                emitter.onSuccess(mDBManager.findBuyRecords(userId, packId));
            }
        });
    }

    /**
     * Network lookup of buy records in which any network failure becomes an empty list instead of
     * an error, so the caller sees an error only if the database insert throws.
     */
    private Single<List<BuyRecord>> getRemotePurchaseInfo(final String userId, final int packId) {
        return mDataManager.getCoursePurchaseInfo(userId, packId)
                .onErrorResumeNext(new Function<Throwable, Single<? extends List<BuyRecord>>>() {
                    @Override
                    public Single<? extends List<BuyRecord>> apply(Throwable throwable)
                            throws Exception {
                        return Single.just(new ArrayList<BuyRecord>());
                    }
                })
                .doOnSuccess(new Consumer<List<BuyRecord>>() {
                    @Override
                    public void accept(List<BuyRecord> buyRecords) throws Exception {
                        mDBManager.insert(buyRecords, userId);
                    }
                });
    }

    /**
     * Local-first purchase lookup. For example, three stored records go to the view directly,
     * while zero stored records trigger the network fetch, which also fills the database for the
     * next call. Errors are only logged.
     */
    public void getCoursePurchaseInfo(final String userId, final int packId) {
        RxUtil.dispose(mPurchaseDisposable);
        mPurchaseDisposable = getLocalPurchaseInfo(userId, packId)
                .flatMap(new Function<List<BuyRecord>, Single<List<BuyRecord>>>() {
                    @Override
                    public Single<List<BuyRecord>> apply(List<BuyRecord> buyRecords)
                            throws Exception {
                        if (buyRecords.size() > 0) {
                            Timber.i("use local buy records");
                            return Single.just(buyRecords);
                        } else {
                            Timber.i("use remote buy records");
                            return getRemotePurchaseInfo(userId, packId);
                        }
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<BuyRecord>>() {
                    @Override
                    public void accept(List<BuyRecord> buyRecords) throws Exception {
                        if (isViewAttached())
                            getMvpView().onBuyRecordsLoaded(buyRecords);
                    }
                }, Timber::e);
    }

    /**
     * Reads the result as a nested pair: first is the success flag, second.first a message shown
     * on failure, and second.second the buy id passed on success.
     */
    public void purchaseCourse(int packId, String userId, int price) {
        mDataManager.purchaseCourse(packId, userId, price)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Boolean, Pair<String, String>>>() {
                    @Override
                    public void accept(Pair<Boolean, Pair<String, String>> booleanPairPair)
                            throws Exception {
                        if (isViewAttached()) {
                            boolean isSucceed = booleanPairPair.first;
                            String message = booleanPairPair.second.first;
                            String buyId = booleanPairPair.second.second;
                            if (isSucceed) {
                                getMvpView().onPurchaseSucceed(buyId);
                            } else {
                                getMvpView().onPurchaseFail(message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors of the call itself, as opposed to a failure reported inside the
                        // pair, end in a generic purchase-error toast.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast(
                                    getMvpView().getContext().getString(R.string.imooc_purchase_error));
                        }
                    }
                });
    }
}
