/*
 * Loads the data behind the course screen (banner slides, the first page of course packs, further
 * pages and the list of course types) and passes the results to the attached MobClassMvpView. Each
 * public entry point builds an RxJava Single that tries the remote DataManager call first and
 * stores what it gets through IMoocDBManager. When the remote call fails, it falls back to
 * database rows, or to a built-in list for slides. getLatestData and loadMore share one
 * subscription field and loadType has its own; a new call hands the previous subscription of its
 * kind to RxUtil.dispose before storing its own.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.util.Pair;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MobClassPresenter extends BasePresenter<MobClassMvpView>{

    /**
     * Subscription of the latest getLatestData or loadMore request. The two share it, so starting
     * either one first passes whatever the other left here to RxUtil.dispose.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the latest loadType request, kept apart from mDisposable so that loadType
     * never touches the course request's subscription and the course methods never touch this one.
     */
    private Disposable mTypeDisposable;

    private final DataManager mDataManager = DataManager.getInstance();
    private final IMoocDBManager mDBManager = IMoocDBManager.getInstance();

    @Override
    public void detachView() {
        super.detachView();
        // Both subscriptions go to RxUtil.dispose once the view is detached. Any callback that
        // still arrives skips the view through its isViewAttached check.
        RxUtil.dispose(mDisposable, mTypeDisposable);
    }

    /**
     * Emits a fixed list of three slides. It is reached only through loadLocalSlides when the
     * database has no slides for the owner, so the banner still has content after a network
     * failure with an empty cache.
     */
    private Single<List<SlideShowDataBean>> loadDefaultSlides(){
        return Single.create(new SingleOnSubscribe<List<SlideShowDataBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<SlideShowDataBean>> emitter) throws Exception {
                // 默认使用硬编码的数据（本地数据库中没有时）
                List<SlideShowDataBean> slides = new ArrayList<>(3);
                slides.add(new SlideShowDataBean(26, "8600", "托福听力",
                        "upload/1430274693593.png", "7", "听得好才能记得好"));
                slides.add(new SlideShowDataBean(803, "0", "雅思听力导学",
                        "upload/1459324400736.png", "61", "雅思听力导学"));
                slides.add(new SlideShowDataBean(804, "0", "N1语法",
                        "upload/1459417381077.png", "61", "雅思口语入门"));
                emitter.onSuccess(slides);
            }
        });
    }

    /**
     * The database is queried only when this Single is subscribed, which happens only through
     * loadBanner's error branch. A non-empty result passes through unchanged and an empty one is
     * replaced by loadDefaultSlides.
     */
    private Single<List<SlideShowDataBean>> loadLocalSlides(final int ownerId){
        return Single.create(new SingleOnSubscribe<List<SlideShowDataBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<SlideShowDataBean>> emitter) throws Exception {
                // 如果network加载失败, 则尝试加载本地数据
                emitter.onSuccess(mDBManager.findSlidesByOwnerId(ownerId));
            }
        }).flatMap(new Function<List<SlideShowDataBean>, Single<List<SlideShowDataBean>>>() {
            @Override
            public Single<List<SlideShowDataBean>> apply(List<SlideShowDataBean> slideShowDataBeans) throws Exception {
                // 仅在无数据情况下使用默认数据
                if(slideShowDataBeans.size() > 0){
                    return Single.just(slideShowDataBeans);
                }
                return loadDefaultSlides();
            }
        });
    }

    /**
     * Fetches slides for siteName and saves a successful result before passing it on. Any error,
     * including one thrown inside saveSlides, switches to the cached slides of ownerId.
     * loadLocalSlides is built right away, but Single.create defers its query until that switch
     * subscribes to it.
     */
    private Single<List<SlideShowDataBean>> loadBanner(final int ownerId, final String siteName){

        return mDataManager.getSlide(siteName)
                .doOnSuccess(mDBManager::saveSlides)
                .onErrorResumeNext(loadLocalSlides(ownerId));
    }

    /**
     * Wraps cached course packs in a Pair whose flag is true, marking them as coming from the
     * database. An ownerId of zero or below reads every cached pack: ownerId 0 uses
     * findAllCoursePack, while ownerId 12 uses findDataByOwnerId(12).
     */
    private Single<Pair<List<CoursePackDataBean>, Boolean>> getLocalCourse(final int ownerId){
        return Single.create(new SingleOnSubscribe<Pair<List<CoursePackDataBean>, Boolean>>() {
            @Override
            public void subscribe(SingleEmitter<Pair<List<CoursePackDataBean>, Boolean>> emitter)
                    throws Exception {
                ArrayList<CoursePackDataBean> all = (ownerId <= 0) ? mDBManager.findAllCoursePack() :
                        mDBManager.findDataByOwnerId(ownerId);
                emitter.onSuccess(new Pair<>(all, true));
            }
        });
    }

    /**
     * 获取内容包数据
     * @param ownerId 站点ID
     * @param pageNumber 页数
     * @param pageSize 页大小
     * @param typeId 类型ID
     * @return Single对象
     */
    private Single<List<CoursePackDataBean>> getRemoteCourse(int ownerId,
                                                             int pageNumber, int pageSize, int typeId){
        // A successful page is written to the database through insertCoursePacks before it reaches
        // the subscriber, which is what lets getLocalCourse return it later when the remote call
        // fails.
        return mDataManager.getCoursePacks(ownerId, "1", pageNumber, pageSize, typeId)
                .doOnSuccess(mDBManager::insertCoursePacks);
    }

    /**
     * Requests page 1 only. Remote data is tagged false, and any remote or insert error switches
     * to getLocalCourse, whose data is tagged true.
     */
    private Single<Pair<List<CoursePackDataBean>, Boolean>> loadLatestCourse(int ownerId, int pageSize, int typeId){
        // 重新获取最新数据
        return getRemoteCourse(ownerId, 1, pageSize, typeId)
                .map(new Function<List<CoursePackDataBean>, Pair<List<CoursePackDataBean>, Boolean>>() {
                    @Override
                    public Pair<List<CoursePackDataBean>, Boolean> apply(
                            List<CoursePackDataBean> list) throws Exception {
                        return new Pair<>(list, false);
                    }
                })
                .onErrorResumeNext(getLocalCourse(ownerId));
    }

    /**
     * Runs the banner and first course page together with Single.zip and delivers both at once.
     * Because each side has its own fallback, the error consumer is reached when a fallback itself
     * fails, for example on a database exception.
     */
    public void getLatestData(final int ownerId, String siteName, int pageSize, int typeId){
        RxUtil.dispose(mDisposable);
        // Pair::new shapes the result as (slides, (packs, fromDatabase)), which the success
        // consumer unpacks below.
        mDisposable = Single.zip(loadBanner(ownerId, siteName), loadLatestCourse(ownerId, pageSize, typeId), Pair::new)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(isViewAttached()) {
                            // applySingleIoSchedulerWith hands this consumer the new Disposable;
                            // here it is used only to show the wait dialog.
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<Pair<List<SlideShowDataBean>, Pair<List<CoursePackDataBean>, Boolean>>>() {
                    @Override
                    public void accept(
                            Pair<List<SlideShowDataBean>, Pair<List<CoursePackDataBean>, Boolean>> pair)
                            throws Exception {
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().finishRefreshLayout(true);
                            // The third argument tells the view whether the packs came from the
                            // database (true) or from the network (false).
                            getMvpView().onLatestDataLoaded(pair.first, pair.second.first,
                                    pair.second.second);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().finishRefreshLayout(true);
                        }
                    }
                });

    }

    /**
     * Fetches page pageNumber with no database fallback, so a failure ends in a load-failed toast.
     * An empty page is not passed to onMoreDataLoaded; the user instead gets a load-complete
     * toast.
     */
    public void loadMore(int ownerId, final int pageNumber, final int pageSize, int typeId){
        // Shares mDisposable with getLatestData, so a refresh and a next-page request are never
        // tracked at the same time; starting one hands the other to RxUtil.dispose.
        RxUtil.dispose(mDisposable);
        mDisposable = getRemoteCourse(ownerId, pageNumber, pageSize, typeId)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<CoursePackDataBean>>() {
                    @Override
                    public void accept(List<CoursePackDataBean> list) throws Exception {
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().finishRefreshLayout(false);
                            if (list.size() > 0) {
                                getMvpView().onMoreDataLoaded(list, pageNumber);
                            } else {
                                getMvpView().showToast(getMvpView().getContext().getString(
                                        R.string.imooc_load_accomplished));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().finishRefreshLayout(false);
                            getMvpView().showToast(getMvpView().getContext().getString(
                                    R.string.imooc_load_failed));
                        }
                    }
                });
    }

    /**
     * Reads every cached course type. Because loadType zips it with the remote list, the database
     * is queried even when the network call succeeds.
     */
    private Single<List<CourseTypeDataBean>> loadLocalType(){
        return Single.create(new SingleOnSubscribe<List<CourseTypeDataBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<CourseTypeDataBean>> emitter) throws Exception {
                emitter.onSuccess(mDBManager.findAllCoursePackType());
            }
        });
    }

    private Single<List<CourseTypeDataBean>> loadRemoteType(int ownerId){
        // 网络出错时返回空列表, 此时使用本地数据
        return mDataManager.getCourseType(ownerId)
                .onErrorResumeNext(Single.<List<CourseTypeDataBean>>just(new ArrayList<CourseTypeDataBean>()));
    }

    /**
     * Zips the remote and cached type lists and keeps the remote one only when it is non-empty and
     * differs from the cache by description, rewriting the cache in that case. It then filters the
     * chosen list and hands it to the view. loadRemoteType turns network errors into an empty
     * list, so a failed request quietly yields the cached types, and onLoadTypeFail is reached
     * through database or filtering errors.
     */
    public void loadType(final ArrayList<Integer> positiveTypeIdFilter, final ArrayList<Integer> negativeTypeIdFilter,
                         final int ownerId){
        RxUtil.dispose(mTypeDisposable);
        mTypeDisposable = Single.zip(
                loadRemoteType(ownerId), loadLocalType(),
                new BiFunction<List<CourseTypeDataBean>, List<CourseTypeDataBean>, Pair<List<CourseTypeDataBean>, Boolean>>() {
                    @Override
                    public Pair<List<CourseTypeDataBean>, Boolean> apply(List<CourseTypeDataBean> remote, List<CourseTypeDataBean> local) throws Exception {
                        // An empty remote list never replaces the cache: remote [] with three
                        // local types keeps the three local ones.
                        if(remote.size() > 0 && isRemoteTypeChanged(remote, local)){
                            return new Pair<>(remote, true);
                        }
                        return new Pair<>(local, false);
                    }
                })
                .doOnSuccess(new Consumer<Pair<List<CourseTypeDataBean>, Boolean>>() {
                    @Override
                    public void accept(Pair<List<CourseTypeDataBean>, Boolean> pair) throws Exception {
                        // Runs only when the zip step chose the remote list, so a cached list is
                        // never written back to the database.
                        if(pair.second){
                            mDBManager.deleteCoursePackTypeData();
                            mDBManager.insertCoursePackType(pair.first);
                        }
                    }
                })
                .map(new Function<Pair<List<CourseTypeDataBean>, Boolean>, List<CourseTypeDataBean>>() {
                    @Override
                    public List<CourseTypeDataBean> apply(Pair<List<CourseTypeDataBean>, Boolean> pair) throws Exception {
                       // Filtering comes after caching, so the database keeps the full chosen list
                       // while the view sees only the filtered one.
                       return filterType(pair.first, positiveTypeIdFilter, negativeTypeIdFilter);
                    }
                })
                .compose(RxUtil.<List<CourseTypeDataBean>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<CourseTypeDataBean>>() {
                    @Override
                    public void accept(List<CourseTypeDataBean> course) throws Exception {
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onTypeLoaded(course);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if(isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onLoadTypeFail();
                        }
                    }
                });
    }

    /**
     * 根据提供的过滤条件过滤可用类型列表
     * @param typeList 可用类型列表
     * @param posIdFilter 正向(包括)过滤条件
     * @param negIdFilter 负向(不包括)过滤条件
     * @return 过滤后的数据
     */
    private List<CourseTypeDataBean> filterType(List<CourseTypeDataBean> typeList,
                                         ArrayList<Integer> posIdFilter,
                                         ArrayList<Integer> negIdFilter) {
        // 两个条件都为null时不过滤; 正向条件不为null时优先使用正向条件
        if(posIdFilter == null && negIdFilter == null){
            // With no filters the same list object is returned, not a copy.
            return typeList;
        }

        List<CourseTypeDataBean> filteredList = new ArrayList<>();
        // A non-null positive filter wins and the negative one is ignored. With posIdFilter [3]
        // and negIdFilter [3], only the type with id 3 is kept, and an empty positive list keeps
        // nothing.
        if(posIdFilter != null){
            for (CourseTypeDataBean d : typeList){
                if(posIdFilter.contains(d.id)){
                    filteredList.add(d);
                }
            }
        } else {
            // Reached only with a non-null negIdFilter, since the both-null case returned above.
            // For example, negIdFilter [5] keeps every type except id 5.
            for (CourseTypeDataBean d : typeList){
                if(!negIdFilter.contains(d.id)){
                    filteredList.add(d);
                }
            }
        }

        return filteredList;
    }

    /**
     * 比较远程与本地数据的描述字符串, 任一方存在另一方没有的描述即认为数据不一致(不考虑顺序).
     * @param remote 远程数据
     * @param local 本地数据
     * @return 列表内容是否变化.
     */
    private boolean isRemoteTypeChanged(List<CourseTypeDataBean> remote,
                                        List<CourseTypeDataBean> local) {
        List<String> remoteDesc = new ArrayList<>(remote.size());
        for (CourseTypeDataBean bean : remote) {
            remoteDesc.add(bean.desc);
        }
        List<String> localDesc = new ArrayList<>(local.size());
        for (CourseTypeDataBean bean : local) {
            localDesc.add(bean.desc);
        }

        // Copies are needed because removeAll changes the list it is called on, and each side must
        // subtract the other's full list.
        List<String> onlyRemote = new ArrayList<>(remoteDesc);
        List<String> onlyLocal = new ArrayList<>(localDesc);

        onlyRemote.removeAll(localDesc);
        onlyLocal.removeAll(remoteDesc);

        // Order and counts are ignored because removeAll drops every matching entry. Remote [A, B]
        // and local [B, A] give false, and remote [A, A] and local [A] also give false. Remote [A,
        // B, C] and local [A, B] leave [C], which gives true.
        return onlyRemote.size() != 0 || onlyLocal.size() != 0;
    }
}
