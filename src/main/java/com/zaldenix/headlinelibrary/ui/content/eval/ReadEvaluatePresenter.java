/*
 * Presenter for the reading-evaluation screen: it loads a headline's sentences and merges them
 * with stored evaluation results into ReadEvaluateItem rows. It also drives server-side audio
 * merging, publishing, study-record upload and credit awards. Each network call goes through
 * RxUtil scheduler helpers, and every callback checks isViewAttached before it touches the view.
 * Four Disposable fields each hold the latest call of one kind: a new load, credit, merge or
 * publish disposes the previous call of that kind, and detachView disposes all four.
 * publishMergeAudio sends meta.mergeUrl, which serverMerge's success callback sets.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.SendMergeAudioResult;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.manager.evaluate.ResultParser;
import com.zaldenix.headlinelibrary.ui.content.DetailLoadHelper;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ReadEvaluatePresenter extends BasePresenter<ReadEvaluateMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();
    private final HLDBManager mDBManager = HLDBManager.getInstance();
    private final DetailLoadHelper mDetailHelper = new DetailLoadHelper();
    /**
     * Tracks only the current detail load; uploadStudyRecord keeps no Disposable, so detachView
     * does not dispose an upload.
     */
    private Disposable mDisposable;
    private Disposable mCreditDisposable;
    private Disposable mMergeDisposable;
    private Disposable mPublishDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposes all four tracked calls so that none of them delivers results after the view is
        // gone.
        RxUtil.dispose(mDisposable, mCreditDisposable, mMergeDisposable, mPublishDisposable);
    }

    public void getReadEvaluateItem(final Headline headline,
                                    final int userId,
                                    final String recordPath) {
        // Disposing first means a repeated load replaces the earlier one, so only the latest
        // headline's items reach the view.
        RxUtil.dispose(mDisposable);
        mDisposable = mDetailHelper.getDetail(headline.type, headline.id)
                .map(new Function<List<HeadlineDetail>, List<ReadEvaluateItem>>() {
                    @Override
                    public List<ReadEvaluateItem> apply(List<HeadlineDetail> headlineDetails) throws Exception {
                        // A non-numeric headline.id makes parseInt throw here, which ends in the
                        // error consumer showing the error text.
                        return transformDetail(userId, Integer.parseInt(headline.id), headline.getPic(),
                                HeadlineType.getTopic(headline.type), headlineDetails, recordPath);
                    }
                })
                .compose(RxUtil.<List<ReadEvaluateItem>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Hides the content and the error text and shows the waiting view for the
                        // duration of the load; the success and error consumers undo this.
                        if (isViewAttached()) {
                            getMvpView().setContents(false);
                            getMvpView().setErrorText(false);
                            getMvpView().setWaitingContainer(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<ReadEvaluateItem>>() {
                    @Override
                    public void accept(List<ReadEvaluateItem> items) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitingContainer(false);
                            getMvpView().setContents(true);
                            getMvpView().onEvaluateItemsLoaded(items, headline);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the content stays hidden and only the error text is shown.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitingContainer(false);
                            getMvpView().setErrorText(true);
                        }
                    }
                });
    }

    /**
     * A successful upload reaches the view only through onUploadStudyRecordSuccess; a failure is
     * only logged.
     */
    public void uploadStudyRecord(StudyRecord record, String format, String userName) {
        mDataManager.uploadStudyRecord(record, format, userName)
                .compose(RxUtil.<StudyGain>applySingleIoScheduler())
                .subscribe(new Consumer<StudyGain>() {
                    @Override
                    public void accept(StudyGain gain) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onUploadStudyRecordSuccess(gain);
                        }
                    }
                }, Timber::e);
    }

    // 添加积分
    public void addCredit(int uid, int voaid, int flag) {
        RxUtil.dispose(mCreditDisposable);
        // flag is passed unchanged to DataManager.addCredit, and the pair's first and second
        // values go to onShareCreditAdded in that order.
        mCreditDisposable = mDataManager.addCredit(uid, voaid, flag)
                .compose(RxUtil.<Pair<Integer, Integer>>applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onShareCreditAdded(pair.first, pair.second);
                        }
                    }
                }, Timber::e);
    }

    // 服务端合成音频
    public void serverMerge(String fileName, String filePath, String voaId, final MergeAudioMeta meta) {
        RxUtil.dispose(mMergeDisposable);
        // The single emits the merged file's name on the server, which the success consumer turns
        // into a URL.
        mMergeDisposable = mDataManager.composeAudio(fileName, filePath, voaId)
                .compose(RxUtil.<String>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setMergeDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String name) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setMergeDialog(false);
                            // meta keeps the bare name for publishing, while the view gets a full
                            // URL built from CommonVars.domain; both are set only while the view
                            // is attached.
                            meta.mergeUrl = name;
                            String url = "http://userspeech." + CommonVars.domain + "/voa/" + name;
                            getMvpView().onMergeSucceed(url, meta);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setMergeDialog(false);
                            getMvpView().onMergeFail();
                        }
                    }
                });
    }

    // 转换数据
    private List<ReadEvaluateItem> transformDetail(int uid,
                                                   int lessonId,
                                                   String picUrl,
                                                   String format,
                                                   List<HeadlineDetail> details,
                                                   String parent) {
        // Stored results are keyed as "paraId-indexId", the same key built for each sentence
        // below.
        HashMap<String, UserEvaluateResult> resultMap = mDBManager.findEvaluateResult(uid, format, lessonId);
        List<ReadEvaluateItem> list = new ArrayList<>();
        for (int pos = 0; pos < details.size(); pos++) {
            ReadEvaluateItem item = new ReadEvaluateItem();
            HeadlineDetail detail = details.get(pos);
            item.type = format;
            // order is 1-based: the first detail gets order 1.
            item.order = pos + 1;
            item.voaid = lessonId;
            item.sentence = detail.sentence;
            item.sentenceCN = detail.sentenceCn;
            item.paraID = detail.paraId;
            item.indexID = detail.idIndex;
            // timing is a decimal string multiplied by 1000 for startTime. A start of exactly 0
            // becomes 0.1, so "0" gives 100 and "1.5" gives 1500.
            double startT = Double.parseDouble(detail.timing);
            if (startT == 0) {
                startT = 0.1;
            }
            item.startTime = (long) (startT * 1000d);
            item.picUrl = picUrl;
            item.recordDir = parent;
            // 结束时间
            double endTime = 0d;
            // A null or empty endTiming leaves endTime at 0, which falls through to the
            // next-sentence rule below.
            if (!TextUtils.isEmpty(detail.endTiming)) {
                endTime = Double.parseDouble(detail.endTiming);
            }
            if (endTime != 0) {
                item.endTime = (long) (endTime * 1000);
            } else {
                // 没有结束时间时取下一句的开始时间，最后一句用 -233 标记
                if (pos < details.size() - 1) {
                    // Uses the next sentence's raw timing, without the 0 to 0.1 adjustment applied
                    // to start times.
                    item.endTime = (long) (Double.parseDouble(details.get(pos + 1).timing) * 1000);
                } else {
                    item.endTime = -233L;
                }
            }
            // 状态
            UserEvaluateResult result = resultMap.get(item.paraID + "-" + item.indexID);
            // A stored result counts only if both local recordings (MP3 and PCM) exist or its
            // server URL is non-empty. Otherwise its database row is deleted and the item gets no
            // score fields.
            if (result != null) {
                File fc1 = new File(item.getSavingMP3Path());
                File fc2 = new File(item.getSavingPCMPath());
                boolean condition1 = fc1.exists() && fc2.exists();
                boolean condition2 = !TextUtils.isEmpty(result.url);
                if (!condition1 && !condition2) {
                    Timber.i("evaluate result invalid! uid: %s voaId: %s paraId: %s idIndex: %s",
                            uid, lessonId, item.paraID, item.indexID);
                    // paraID and indexID must parse as integers here, or the whole transform fails
                    // into the load's error path.
                    mDBManager.deleteEvaluateResult(uid, format, lessonId,
                            Integer.parseInt(item.paraID), Integer.parseInt(item.indexID));
                } else {
                    Timber.i("evaluate result valid! uid: %s voaId: %s paraId: %s idIndex: %s",
                            uid, lessonId, item.paraID, item.indexID);
                    item.readScore = result.score;
                    item.lowScoreWords = result.lowScoreWords;
                    if (result.colorInfo != null) {
                        // Without colorInfo, readResult stays unset, while the score, low-score
                        // words, rvc and url are still copied.
                        item.readResult = ResultParser.makeSpannable(item.sentence, result.colorInfo);
                    }
                    item.rvc = result.rvc;
                    item.url = result.url;
                }
            }
            list.add(item);
        }
        return list;
    }

    // 发布合成音频
    public void publishMergeAudio(final MergeAudioMeta meta, final int uid,
                                  final String username, final String format) {
        RxUtil.dispose(mPublishDisposable);
        // meta.mergeUrl is the bare server name set by serverMerge, not the full playback URL.
        mPublishDisposable = mDataManager.sendMergeAudio(uid, username, meta.mergeUrl,
                meta.voaId, meta.score, format)
                .map(new Function<SendMergeAudioResult, MergeAudioResponse>() {
                    @Override
                    public MergeAudioResponse apply(SendMergeAudioResult sendMergeAudioResult)
                            throws Exception {
                        // Combines the server's id, credit and path with the local meta and
                        // username into the response that onPublishCompleted passes on.
                        MergeAudioResponse response = new MergeAudioResponse();
                        response.id = sendMergeAudioResult.id;
                        response.credit = sendMergeAudioResult.credit;
                        response.type = format;
                        response.path = sendMergeAudioResult.path;
                        response.voaId = meta.voaId;
                        response.imgUrl = meta.imgUrl;
                        response.title = meta.title;
                        response.titleCn = meta.titleCn;
                        response.description = meta.description;
                        response.username = username;
                        response.mergeUrl = meta.mergeUrl;
                        response.type = format;
                        return response;
                    }
                })
                .compose(RxUtil.<MergeAudioResponse>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            // The publish button is disabled here and re-enabled only in the error
                            // consumer, so after a success it stays disabled.
                            getMvpView().setPublishEnable(false);
                            getMvpView().setPublishDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<MergeAudioResponse>() {
                    @Override
                    public void accept(MergeAudioResponse response) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setPublishDialog(false);
                            // meta.isAllDone is passed through unchanged alongside the response.
                            getMvpView().onPublishCompleted(uid, username, meta.isAllDone, response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setPublishDialog(false);
                            getMvpView().setPublishEnable(true);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_publish_failed));
                        }
                    }
                });
    }

}
