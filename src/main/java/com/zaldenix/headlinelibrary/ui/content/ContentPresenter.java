/*
 * Drives the headline content screen. Most public methods start one RxJava request through
 * DataManager, run it off the main thread via RxUtil, and pass the result or an error toast to the
 * attached ContentMvpView; saveStudyRecord instead reads and writes HLDBManager directly. Every
 * callback that touches the view first checks isViewAttached, so results that arrive after
 * detachView are dropped. Each request slot is disposed before it is reused, so a new call cancels
 * a pending one that shares its field: addCredit and getBannerAdInfo share mDisposable, and the
 * three PDF methods share mPDFDisposable.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class ContentPresenter<T extends ContentMvpView> extends BasePresenter<T> {
    protected final DataManager mDataManager;
    protected final HLDBManager mHLDBManager;
    protected final DetailLoadHelper mDetailHelper;

    protected Disposable mDisposable;
    protected Disposable mDetailDisposable;
    protected Disposable mUploadDisposable;
    protected Disposable mPDFDisposable;
    protected Disposable mWordDisposable;

    public ContentPresenter() {
        mDataManager = DataManager.getInstance();
        mHLDBManager = HLDBManager.getInstance();
        mDetailHelper = new DetailLoadHelper();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mDetailDisposable, mUploadDisposable, mPDFDisposable);
    }

    /**
     * Sends the credit change for uid and passes both values of the returned pair to
     * onAddCreditFinish. Failures are only logged and the view is not told.
     */
    public void addCredit(final int uid, int addCreditType, int credits) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.addCredit(addCreditType, credits, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) getMvpView().onAddCreditFinish(pair.first, pair.second);
                }, Timber::e);
    }

    /**
     * Loads the detail list through DetailLoadHelper, which reads the local cache first and falls
     * back to the server. The wait dialog is shown by the hook passed to
     * applySingleIoSchedulerWith and hidden on both success and failure.
     */
    public void getHeadlineDetail(final String type, final String id) {
        RxUtil.dispose(mDetailDisposable);
        mDetailDisposable = mDetailHelper.getDetail(type, id)
                .compose(RxUtil.applySingleIoSchedulerWith(d -> {
                    if (isViewAttached()) getMvpView().setWaitDialog(true);
                }))
                .subscribe(headlineDetails -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onDetailsLoaded(headlineDetails);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_loading_failed));
                    }
                });
    }

    public void getBannerAdInfo(int category) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getBannerAdInfo(category)
                .map(complexAdInfo -> {
                    // The server returns picUrl as a path. It is prefixed here with a static host
                    // built from CommonVars.domain plus a dev folder, so the view receives a full
                    // address. The object is changed in place.
                    complexAdInfo.picUrl = "http://static3." + CommonVars.domain + "/dev/" + complexAdInfo.picUrl;
                    return complexAdInfo;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) getMvpView().onBannerAdInfoLoaded(info);
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) getMvpView().onLoadBannerFailed();
                });
    }


    /**
     * 保存或更新记录
     *
     * @param record 更新或添加记录
     */
    public void saveStudyRecord(StudyRecord record) {
        //获取用户听的当前进度，看有没有保存
        int time = mHLDBManager.findRecordListen(String.valueOf(record.uid), record.lessonId, record.lesson);
        //当前行数+1
        int currentPos = record.paraId < record.total ? record.paraId + 1 : 0;
        // 是否听完
        boolean finish = currentPos == record.total;
        //记录里的听的行数小于当前行数，更新当前行数记录
        if (time < currentPos) {
            // Worked example with total 10: paraId 4 gives currentPos 5 and finish false, and
            // paraId 9 gives 10 and finish true. A paraId of 10 or more gives 0. The save runs
            // only when the stored value is below currentPos, so progress in the database never
            // moves backward and repeating a paragraph writes nothing.
            Timber.i("进度保存" + currentPos + "总数" + record.total + "数据库" + time);
            mHLDBManager.saveRecord(String.valueOf(record.uid), record.lessonId, record.lesson, currentPos, record.total, finish);
            // Posted only after a save, so listeners hear about a lesson only when its stored
            // progress grows.
            EventBus.getDefault().post(new HeadlineStudiedEvent(record.lessonId));
        }
    }

    /**
     * Asks for the PDF of the article in the language chosen by eng and passes the returned path,
     * together with the article, to onPDFPathLoaded.
     */
    public void getPDFInfo(Headline article, int eng) {
        RxUtil.dispose(mPDFDisposable);
        mPDFDisposable = mDataManager.getPDF(article.type, article.id, eng)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(path -> {
                    if (isViewAttached()) getMvpView().onPDFPathLoaded(article, path);
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached())
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_get_pdf_failed));
                });
    }

    /**
     * Reads the user's credit balance and lets the PDF step go ahead only when it is at least
     * IHeadlineManager.pdfCredit. A balance equal to pdfCredit passes because the test is strict
     * less-than. Nothing is deducted here.
     */
    public void checkUserCreditThenGetPDFInfo(final int uid, final Headline headline, final int english) {
        RxUtil.dispose(mPDFDisposable);
        mPDFDisposable = mDataManager.getUserBasicInfo(uid)
                .map(info -> info.credit)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(credit -> {
                    if (isViewAttached()) {
                        if (credit < IHeadlineManager.pdfCredit) {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_credit_not_enough));
                        } else {
                            getMvpView().onCheckCreditThenGetPDFPassed(uid, headline, english);
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached())
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_server_buzy));
                });
    }

    public void deductCreditThenGetPDF(final int uid, final Headline headline, final int english) {
        RxUtil.dispose(mPDFDisposable);
        // headline.id must be a decimal integer. Integer.parseInt runs before the request exists,
        // so a non-numeric id throws NumberFormatException here instead of reaching the error
        // callback.
        mPDFDisposable = mDataManager.deductCredit(uid, Integer.parseInt(headline.id))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached())
                        getMvpView().onDeductCreditFinished(headline, english, pair.first, pair.second);
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached())
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_deduct_credit_failed));
                });
    }

    /**
     * Has its own slot, so looking up a new word cancels the lookup still running for the previous
     * word.
     */
    public void getWord(String queryWord) {
        RxUtil.dispose(mWordDisposable);
        mWordDisposable = mDataManager.getWord(queryWord)
                .map(word -> {
                    // A missing word or an empty definition is turned into an error, so the error
                    // branch shows the no-definition toast and closes the word card.
                    if (word == null || TextUtils.isEmpty(word.def)) {
                        throw new Exception("word definition not found");
                    }
                    return word;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(word -> {
                    if (isViewAttached()) getMvpView().onWordFound(word);
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_word_no_definition));
                        getMvpView().hideWordCard();
                    }
                });
    }

    /**
     * Wraps the single word in a list for insertWords and closes the word card whichever way the
     * insert ends.
     */
    public void addWordToCollection(String word, int uid) {
        List<String> queryWord = new ArrayList<>();
        queryWord.add(word);
        mDataManager.insertWords(uid, queryWord)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_word_add_success));
                        getMvpView().hideWordCard();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_word_add_failed));
                        getMvpView().hideWordCard();
                    }
                });
    }
}
