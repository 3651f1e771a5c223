/*
 * Pulls a user's evaluation and listening records from the server through DataManager and writes
 * them into the local database through HLDBManager, using one shared instance. syncEvaluateRecords
 * stores the fetched evaluation list as received. syncListenRecords stores only headline-lesson
 * records with a nonzero count higher than the local one. update runs both syncs together for the
 * logged-in user, then posts a HeadlineRecordEvent and reports the outcome through UpdateCallback.
 */
package com.zaldenix.headlinelibrary.data.record;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.RecordListen;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.event.HeadlineRecordEvent;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class RecordUpdate {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance, so
     * every caller shares the two manager fields below.
     */
    private static final RecordUpdate sInstance = new RecordUpdate();

    public static RecordUpdate getInstance() {
        return sInstance;
    }

    private final DataManager mDataManager = DataManager.getInstance();
    private final HLDBManager mHLDBManager = HLDBManager.getInstance();

    private RecordUpdate() {
    }

    /**
     * 同步评测记录
     *
     * @param uid yid
     * @return Completable
     */
    public Completable syncEvaluateRecords(int uid) {
        return mDataManager
                .getEvaluateRecord(uid, "all")
                .flatMapCompletable(new Function<List<UserEvaluateResult>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<UserEvaluateResult> data) throws Exception {
                        // The save runs inside the mapping function, after the request emits its
                        // list, so a save failure also surfaces as this Completable's error.
                        mHLDBManager.saveEvaluateResults(data, false);
                        return Completable.complete();
                    }
                });
    }

    /**
     * 同步听力记录
     *
     * @param uid yid
     * @return Completable
     */
    public Completable syncListenRecords(int uid) {
        return mDataManager
                .getListenRecordReal(uid, "all")
                .flatMapCompletable(new Function<List<RecordListen>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<RecordListen> list) throws Exception {
                        for (RecordListen item : list) {
                            // Records whose Lesson is not a headline type are skipped without
                            // touching the database.
                            if (HeadlineType.isHeadline(item.Lesson)) {
                                // Looks up the locally stored count for this user, lesson id and
                                // lesson, with the numeric ids turned into strings.
                                int current = mHLDBManager.findRecordListen(
                                        String.valueOf(uid),
                                        String.valueOf(item.LessonId),
                                        item.Lesson);
                                // A zero count is never written. For example, local 3 and server 5
                                // stores 5 as both numeric arguments, while local 5 with server 5,
                                // or local 7 with server 5, leaves the row unchanged.
                                if (item.TestNumber != 0) {
                                    // 仅当服务端记录更新时才保存
                                    if (current < item.TestNumber) {
                                        mHLDBManager.saveRecord(
                                                String.valueOf(uid),
                                                String.valueOf(item.LessonId),
                                                item.Lesson,
                                                item.TestNumber,
                                                item.TestNumber,
                                                item.getEndFlag());
                                    }
                                }
                            }
                        }

                        return Completable.complete();
                    }
                });
    }

    /**
     * 同步当前用户的评测和听力记录
     */
    public void update(final UpdateCallback callback) {
        int uid = IyuUserManager.getInstance().getUserId();

        // mergeArray subscribes to both syncs at once. The success action fires only after both
        // complete, and the first error from either goes to the error handler.
        Completable.mergeArray(syncEvaluateRecords(uid), syncListenRecords(uid))
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus.getDefault().post(new HeadlineRecordEvent());
                        callback.updateSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        // A failure from either request or either save is logged and reduced to
                        // updateError, with no details passed on.
                        callback.updateError();
                    }
                });
    }

    /**
     * Receives the result of update: one of the two methods is called for each run.
     */
    @Deprecated
    public interface UpdateCallback {
        void updateSuccess();

        void updateError();
    }
}
