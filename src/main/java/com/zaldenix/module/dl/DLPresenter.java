/*
 * Loads the saved download parts for the view, dropping any whose downloaded file is missing. The
 * database query runs inside a Single. A map step then walks the results and keeps a part only
 * when its task exists and its file is present. Every other part has its task cancelled and its
 * database row deleted, and is removed from the list. The result goes to the view only while it is
 * attached. mDisposable holds the running load so that a new load or detachView can cancel it.
 */
package com.zaldenix.module.dl;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 下载的Presenter层
 */
class DLPresenter extends BasePresenter<DLMvpView> {
    /**
     * Holds at most one running load at a time.
     */
    private Disposable mDisposable;
    private final BasicDLDBManager mDBManager = BasicDLDBManager.getInstance();
    private final DLManager mDLManager = DLManager.getInstance();

    @Override
    public void detachView() {
        super.detachView();
        // Disposing stops pending callbacks from reaching a view that has been detached.
        RxUtil.dispose(mDisposable);
    }

    public void load() {
        // Cancels any earlier load, so two loads never race to deliver results.
        RxUtil.dispose(mDisposable);
        mDisposable = Single.create(new SingleOnSubscribe<List<BasicDLPart>>() {
            @Override
            public void subscribe(SingleEmitter<List<BasicDLPart>> emitter) throws Exception {
                // The query runs at subscription time, on the scheduler that the composed
                // transformer chooses.
                emitter.onSuccess(mDBManager.queryAllBasicHDsDLPart());
            }
        }).map(new Function<List<BasicDLPart>, List<BasicDLPart>>() {
            @Override
            public List<BasicDLPart> apply(List<BasicDLPart> parts) throws Exception {
                // Uses an explicit iterator so that removing entries while looping does not throw
                // ConcurrentModificationException.
                Iterator<BasicDLPart> iterator = parts.iterator();
                while (iterator.hasNext()) {
                    BasicDLPart part = iterator.next();
                    DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(part.getDownTag());
                    //检测文件是否已下载
                    if (dlTaskInfo != null && dlTaskInfo.isFileExist()) {
                        continue;
                    }
                    // A part fails the check when there is no task or no file. For example, with
                    // three parts and one file missing, the list comes back with two parts and the
                    // third part's database row is gone.
                    mDLManager.cancelTask(dlTaskInfo);
                    mDBManager.deleteBasicHDsDLPart(part.getId(), part.getType());//删除任务
                    iterator.remove();
                }
                return parts;
            }
        }).compose(RxUtil.<List<BasicDLPart>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The view may already be detached when these callbacks run, so each one checks
                // first.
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
        }))
                .subscribe(new Consumer<List<BasicDLPart>>() {
                    @Override
                    public void accept(List<BasicDLPart> parts) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDataLoad(parts);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors are only logged, and the view never gets onDataLoad for a failed
                        // load.
                        Timber.e(e);
                    }
                });
    }
}
