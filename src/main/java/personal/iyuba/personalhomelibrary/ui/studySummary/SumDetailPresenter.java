/*
 * Loads one page of study-summary detail records for a chosen category and hands them to the
 * attached view. Each public load method disposes any running request, asks DataManager for a
 * page, converts the category-specific records into the shared SumListenDetail shape through a
 * private mapper, and then delivers the list with the caller's page number through onDetailLoaded.
 * Only one request is tracked at a time, in mDisposable, which detachView also disposes. Failures
 * are logged and, if a view is still attached, reported with a toast.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.StudyMicroRecord;
import personal.zaldenix.personalhomelibrary.data.model.SumEvaluateDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumListenDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumReadDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumTestDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumWordDetail;

import timber.log.Timber;

public class SumDetailPresenter extends BasePresenter<SumDetailMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds the subscription of the latest load only. Every load method disposes it before
     * replacing it, so an earlier response for another page or category cannot reach the view once
     * a newer request has started.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Cancels any pending load so its callbacks stop once the view is gone.
        RxUtil.dispose(mDisposable);
    }

    public void getListenDetail(int userId, final int page, int pageCount) {
        // Cancel the previous request first so that two pages cannot arrive in either order and
        // both be passed to the view.
        RxUtil.dispose(mDisposable);
        // This DataManager call takes pageCount before page. getSumWordDetail and
        // getStudyMicroRecord take page first, so keep each argument order as written.
        mDisposable = mDataManager.getSumListenDetail(userId, pageCount, page, 1)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<SumListenDetail>>() {
                    @Override
                    public void accept(@NonNull List<SumListenDetail> list) throws Exception {
                        // The view may have detached between subscription and delivery, so in that
                        // case the result is dropped.
                        if (isViewAttached()) {
                            getMvpView().onDetailLoaded(list, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors are always logged, but the toast appears only while a view is
                        // attached, and onDetailLoaded is not called on failure.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void getTestDetail(int userId, final int page, int pageCount, int testMode) {
        RxUtil.dispose(mDisposable);
        // Test records are requested with pageCount before page, like the listen call, and
        // testMode is passed through. resetDataTest converts them before the scheduler transform
        // is applied.
        mDisposable = mDataManager.getSumTestDetail(userId, pageCount, page, testMode)
                .map(this::resetDataTest)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<SumListenDetail>>() {
                    @Override
                    public void accept(@NonNull List<SumListenDetail> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoaded(list, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void getWordDetail(int userId, final int page, int pageCount, String topic) {
        RxUtil.dispose(mDisposable);
        // Word detail takes page before pageCount and filters by topic. resetDataWord converts the
        // result.
        mDisposable = mDataManager.getSumWordDetail(userId, page, pageCount, topic)
                .map(this::resetDataWord)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<SumListenDetail>>() {
                    @Override
                    public void accept(@NonNull List<SumListenDetail> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoaded(list, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * DataManager receives lastId, not page, for paging here. page is only echoed back to
     * onDetailLoaded with the list.
     */
    public void getEvaDetail(int userId, int lastId, int page, int pageCount, String newsType, String language) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumEvaluateDetail(userId, newsType, lastId, pageCount, language)
                .map(this::resetData)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<SumListenDetail>>() {
                    @Override
                    public void accept(@NonNull List<SumListenDetail> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoaded(list, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void getReadDetail(int userId, int page, int pageCount) {
        RxUtil.dispose(mDisposable);
        // The read call receives page - 1, so a caller's page 1 requests 0 and page 3 requests 2.
        // onDetailLoaded still gets the unchanged page.
        mDisposable = mDataManager.getSumReadDetail(userId, pageCount, page - 1)
                .map(this::resetDataRead)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<SumListenDetail>>() {
                    @Override
                    public void accept(@NonNull List<SumListenDetail> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoaded(list, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void getStudyMicroRecord(int userId, int page, int pageCount) {
        RxUtil.dispose(mDisposable);
        // Micro records use page-first order, like the word call, and transformData reshapes them.
        mDisposable = mDataManager.getStudyMicroRecord(userId, page, pageCount)
                .map(this::transformData)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<SumListenDetail>>() {
                    @Override
                    public void accept(@NonNull List<SumListenDetail> list) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoaded(list, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Copies each StudyMicroRecord into a SumListenDetail in input order. The output list is
     * presized to the input, and an empty input gives an empty list. owner is stored in the wpm
     * field, so code reading wpm for these rows gets that value.
     */
    private List<SumListenDetail> transformData(List<StudyMicroRecord> data) {
        List<SumListenDetail> out = new ArrayList<>(data.size());

        for (StudyMicroRecord record : data) {
            SumListenDetail detail = new SumListenDetail();
            detail.BeginTime = record.beginTime;
            detail.EndTime = record.endTime;
            detail.EndFlg = record.endFlag;
            detail.Title = record.title;
            detail.Lesson = record.lesson;
            detail.LessonId = record.lessonId;
            detail.wpm = record.owner;
            out.add(detail);
        }

        return out;
    }

    /**
     * Converts evaluation records: createTime becomes EndTime, sentence becomes Title, newsType
     * becomes Lesson and newsId becomes LessonId. id, score and idIndex keep their names, and
     * every other field keeps its SumListenDetail default.
     */
    private List<SumListenDetail> resetData(List<SumEvaluateDetail> list) {
        List<SumListenDetail> list2 = new ArrayList<>();
        for (SumEvaluateDetail l : list) {
            SumListenDetail l2 = new SumListenDetail();
            l2.EndTime = l.createTime;
            l2.Title = l.sentence;
            l2.Lesson = l.newsType;
            l2.LessonId = l.newsId;
            l2.id = l.id;
            l2.score = l.score;
            l2.idIndex = l.idIndex;
            list2.add(l2);
        }
        return list2;
    }

    /**
     * Test records put UserAnswer in Title, getType() in Lesson and TestNumber in idIndex.
     * testScore comes from getTestScore() rather than from a raw field.
     */
    private List<SumListenDetail> resetDataTest(List<SumTestDetail> list) {
        List<SumListenDetail> list2 = new ArrayList<>();
        for (SumTestDetail l : list) {
            SumListenDetail l2 = new SumListenDetail();
            l2.EndTime = l.TestTime;
            l2.Title = l.UserAnswer;
            l2.Lesson = l.getType();
            l2.LessonId = l.LessonId;
            l2.idIndex = l.TestNumber;
            l2.testScore = l.getTestScore();
            list2.add(l2);
        }
        return list2;
    }

    /**
     * Word records fill userAnswer and ScoreWord instead of Title and score, and TestId goes into
     * LessonId, so Title stays unset for these rows.
     */
    private List<SumListenDetail> resetDataWord(List<SumWordDetail> list) {
        List<SumListenDetail> list2 = new ArrayList<>();
        for (SumWordDetail l : list) {
            SumListenDetail l2 = new SumListenDetail();
            l2.EndTime = l.UpdateTime;
            l2.userAnswer = l.UserAnswer;
            l2.Lesson = l.Lesson;
            l2.ScoreWord = l.Score;
            l2.LessonId = l.TestId;
            list2.add(l2);
        }
        return list2;
    }

    /**
     * Read records carry the word count, wpm and time count together with the title. Lesson and
     * LessonId are left unset.
     */
    private List<SumListenDetail> resetDataRead(List<SumReadDetail> list) {
        List<SumListenDetail> list2 = new ArrayList<>();
        for (SumReadDetail l : list) {
            SumListenDetail l2 = new SumListenDetail();
            l2.EndTime = l.time;
            l2.wordCount = l.wordCount;
            l2.wpm = l.wpm;
            l2.timeCount = l.timeCount;
            l2.Title = l.title;
            list2.add(l2);
        }
        return list2;
    }


}
