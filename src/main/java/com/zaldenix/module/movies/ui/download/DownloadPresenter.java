/*
 * Lists the episodes whose downloads have finished, and cancels the download tasks of episodes the
 * user selects. Results go to a DownloadMvpView. load reads the download manager's task records,
 * turns each task tag into an episode id and looks that episode up in the database. delete cancels
 * the chosen tasks, shows a dialog while the work runs and hides it afterwards, and on success
 * calls load again. Each operation keeps its own Disposable, which is disposed before a new run
 * and in detachView.
 */
package com.zaldenix.module.movies.ui.download;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DownloadPresenter extends BasePresenter<DownloadMvpView> {

    private final DBManager mDBManager;
    private final DLManager mDLManager;

    /**
     * Kept so that a repeated load or a detach can stop the previous query before its result
     * reaches the view.
     */
    private Disposable mLoadDisposable;
    private Disposable mDeleteDisposable;

    public DownloadPresenter() {
        mDBManager = DBManager.getInstance();
        mDLManager = DLManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here drops pending results, and the isViewAttached checks in the callbacks
        // cover any result that arrives in between.
        RxUtil.dispose(mLoadDisposable, mDeleteDisposable);
    }

    private Single<List<EpisodeInfo>> loadEpisodes() {
        return Single.create(emitter -> {
            // finished downloads (state 5) of the episode video category
            List<DLTaskInfo> taskInfos = mDLManager.getDLTaskInfosByCategoryAndState("imovie_episode_video",
                    5);

            // Tasks with no matching episode in the database are skipped, so the list can be
            // shorter than taskInfos. An empty task list gives an empty episode list, not an
            // error.
            List<EpisodeInfo> episodes = new ArrayList<>(taskInfos.size());
            for (DLTaskInfo info : taskInfos) {
                // The episode id is the first element of what getIdFromTag returns. The database
                // lookup takes a string key, which is why the id is converted.
                int id = EpisodeInfo.getIdFromTag(info.tag).first;
                EpisodeInfo episode = mDBManager.findEpisodeById(String.valueOf(id));
                if (episode != null) {
                    episodes.add(episode);
                }
            }
            // An exception thrown above leaves the lambda and, through Single.create, reaches the
            // error consumer in load.
            emitter.onSuccess(episodes);
        });
    }

    public void load() {
        // Cancels a load that is still running, so two results can't arrive out of order.
        RxUtil.dispose(mLoadDisposable);
        mLoadDisposable = loadEpisodes()
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(episodes -> {
                    if (isViewAttached()) {
                        getMvpView().onDownLoadItemsLoaded(episodes);
                    }
                }, throwable -> {
                    // Load failures are only logged, and the view keeps whatever list it already
                    // shows.
                    Timber.e(throwable);
                });
    }


    public void delete(List<EpisodeInfo> selected) {
        RxUtil.dispose(mDeleteDisposable);
        mDeleteDisposable = deleteTasks(selected)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setDialog(true);
                    }
                }))
                .subscribe(() -> {
                            if (isViewAttached()) {
                                getMvpView().setDialog(false);
                                getMvpView().showMessage("删除成功!");
                                // The list is read again, so the deleted episodes leave it.
                                load();
                            }
                        },
                        throwable -> {
                            Timber.e(throwable);
                            if (isViewAttached()) {
                                getMvpView().setDialog(false);
                                getMvpView().showMessage("删除时出现问题，请稍后再试!");
                            }
                        });
    }

    private Completable deleteTasks(final List<EpisodeInfo> selected) {
        return Completable.create(emitter -> {
            for (EpisodeInfo info : selected) {
                // Each selected episode is matched to its task through its download tag, and
                // cancelTask runs once per episode in list order. An empty selection completes at
                // once.
                DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(info.getDownloadTag());
                mDLManager.cancelTask(dlTaskInfo);
            }
            emitter.onComplete();
        });
    }
}
