/*
 * Loads a lesson's sentences, turns each one into a ReadEvaluateItem with millisecond timing, and
 * restores any earlier score kept in the local database before handing the list to the attached
 * view. syncVMDTexts and syncVoaTexts are two entry points for two sources, and both pipe their
 * work through RxUtil.applySingleIoScheduler. They share one mDisposable, so starting either
 * disposes a load still in flight, and detachView disposes it too. Failures are logged and shown
 * as an error dialog whose text depends on connectivity.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.manager.evaluate.ResultParser;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.DataManager;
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

public class DubPresenter extends BasePresenter<DubMvpView> {
    /**
     * The single subscription shared by both sync methods.
     */
    private Disposable mDisposable;
    private final DataManager mDataManager;
    private final HLDBManager mDBManager;

    public DubPresenter() {
        mDataManager = DataManager.getInstance();
        mDBManager = HLDBManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void syncVMDTexts(final VideoMiniData vmd, final int userId, final String recordPath, final String lang) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getFeedBean(userId, vmd.id)
                //Pair.first : FeedInfo Pair.second: Detail
                .map(new Function<Pair<FeedInfo, List<HeadlineDetail>>, Pair<FeedInfo, List<ReadEvaluateItem>>>() {
                    @Override
                    public Pair<FeedInfo, List<ReadEvaluateItem>> apply(Pair<FeedInfo, List<HeadlineDetail>> pair) throws Exception {
                        FeedInfo fi = pair.first;
                        List<HeadlineDetail> details = pair.second;
                        // "jp" selects "smallvideojp". Any other value, including null, gives
                        // "smallvideo", which in turn picks the topic used for the database
                        // lookup.
                        String type = "jp".equals(lang) ? "smallvideojp" : "smallvideo";
                        // vmd.id is parsed as an int. A non-numeric id throws inside map and ends
                        // in showSyncError.
                        return Pair.create(fi, transformDetail(userId, Integer.parseInt(vmd.id), fi.getImage(), type, details,recordPath));
                    }
                })
                .compose(RxUtil.<Pair<FeedInfo, List<ReadEvaluateItem>>>applySingleIoScheduler())
                .subscribe(new Consumer<Pair<FeedInfo, List<ReadEvaluateItem>>>() {
                    @Override
                    public void accept(Pair<FeedInfo, List<ReadEvaluateItem>> pair) throws Exception {
                        // The result may arrive after detach, and is then dropped.
                        if (isViewAttached()) {
                            getMvpView().onDataLoaded(pair.first, pair.second);
                        }
                    }
                }, this::showSyncError);

    }

    public void syncVoaTexts(final Headline headline, final int userId,String path) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getDetails(headline.type, headline.id)
                .map(new Function<List<HeadlineDetail>, List<ReadEvaluateItem>>() {
                    @Override
                    public List<ReadEvaluateItem> apply(List<HeadlineDetail> details) throws Exception {
                        return transformDetail(userId, Integer.parseInt(headline.id), headline.getPic(), headline.type, details,path);
                    }
                })
                .compose(RxUtil.<List<ReadEvaluateItem>>applySingleIoScheduler())
                .subscribe(new Consumer<List<ReadEvaluateItem>>() {
                    @Override
                    public void accept(List<ReadEvaluateItem> items) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDataLoaded(items);
                        }
                    }
                }, this::showSyncError);
    }

    private void showSyncError(Throwable e) {
        Timber.e(e);
        if (isViewAttached()) {
            // The message is a request failure when online and a network prompt when offline.
            String msg = HeadlineNetWorkState.isConnectingToInternet(getMvpView().getContext())
                    ? getMvpView().getContext().getString(R.string.headlinetalk_request_fail)
                    : getMvpView().getContext().getString(R.string.headlinetalk_please_check_network);
            getMvpView().showErrorDialog(msg);
        }
    }

    private List<ReadEvaluateItem> transformDetail(int userId, int voaId, String picUrl, String type,
                                                   List<HeadlineDetail> details,String path) {
        String topic = HeadlineType.getTopic(type);
        // The map is keyed by "paraId-indexId", the same form built for each item below.
        HashMap<String, UserEvaluateResult> userEvaluateResultMap = mDBManager.findEvaluateResult(userId, topic, voaId);
        List<ReadEvaluateItem> out = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            ReadEvaluateItem item = new ReadEvaluateItem();
            HeadlineDetail detail = details.get(i);
            item.type = type;
            // order is 1-based, matching the "n/total" label in the adapter.
            item.order = i + 1;
            item.voaid = voaId;
            item.sentence = detail.sentence;
            item.sentenceCN = detail.sentenceCn;
            item.paraID = detail.paraId;
            item.indexID = detail.idIndex;
            double timing = Double.parseDouble(detail.timing);
            // A zero start becomes 0.1 s. So "0" gives startTime 100, and "1.25" would give 1250.
            if (timing == 0) {
                timing = 0.1D;
            }
            item.startTime = (long) (timing * 1000);
            item.picUrl = picUrl;
            item.recordDir = path;
            // endTiming is in seconds, so "3.4" gives 3400. The adapter's maxDuration is endTime
            // minus startTime.
            item.endTime = (long) (Double.parseDouble(detail.endTiming) * 1000);
    
            String key = item.paraID + "-" + item.indexID;
            UserEvaluateResult userEvaluateResult = userEvaluateResultMap.get(key);
            if (userEvaluateResult != null) {
                File file = new File(item.getSavingMP3Path());
                File pcm = new File(item.getSavingPCMPath());
                // A stored result counts as valid when both local audio files exist or it has a
                // non-empty url.
                boolean valid = (file.exists() && pcm.exists()) || !TextUtils.isEmpty(userEvaluateResult.url);
                if (valid) {
                    //保存在数据库中的评测结果有效
                    Timber.i("evaluate result valid! uid: %s type: %s voaId: %s paraId: %s idIndex: %s", userId, type, voaId, item.paraID, item.indexID);
                    long currentDuration = item.endTime - item.startTime;
                    long silenceDuration = 100; //100ms silence.
                    // The allowance is the gap to the next sentence's start, and the last sentence
                    // gets 100. For example, endTime 3400 and a next timing of 3.6 give 200.
                    if (i < details.size() - 1) {
                        HeadlineDetail next = details.get(i + 1);
                        silenceDuration = (long) (1000 * Double.parseDouble(next.timing) - item.endTime);
                    }
                    // With 3300 ms of sentence plus a 200 ms gap, the PCM may last up to 3600 ms.
                    // A result that passes the validity check but has no local PCM fails here, so
                    // the item stays unread.
                    boolean suitForDubbing = checkPCMFileSuitForDubbing(pcm, currentDuration + silenceDuration);
                    if (suitForDubbing) {
                        item.readScore = userEvaluateResult.score;
                        item.lowScoreWords = userEvaluateResult.lowScoreWords;
                        // Without colorInfo, readResult is left unset while the score is still
                        // restored.
                        if (userEvaluateResult.colorInfo != null) {
                            item.readResult = ResultParser.makeSpannable(item.sentence, userEvaluateResult.colorInfo);
                        }
                        item.rvc = userEvaluateResult.rvc;
                        item.url = userEvaluateResult.url;
                    } else {
                        Timber.i("this evaluate result is valid but not suit for dubbing!");
                    }
                } else {
                    Timber.i("evaluate result invalid! uid: %s type: %s voaId: %s paraId: %s idIndex: %s", userId, type, voaId, item.paraID, item.indexID);
                    // Invalid records are deleted, and the item is added unread.
                    mDBManager.deleteEvaluateResult(userId, type, voaId, Integer.parseInt(item.paraID), Integer.parseInt(item.indexID));
                }
            }
            out.add(item);
        }
        return out;
    }

    /**
     * Duration in seconds is bytes divided by (channels × sample rate × bytes per sample). If the
     * manager reports 1, 16000 and 2, then 224000 bytes give 3.5 s, and 3500 is at most 3500 +
     * 100, so the method returns true. A missing file returns false.
     */
    private boolean checkPCMFileSuitForDubbing(File pcm, long duration) {
        if (!pcm.exists()) {
            return false;
        } else {
            double pcmFileDuration = (double) pcm.length() / (IyuIseManager.getInstance().getChannelCount() * IyuIseManager.getInstance().getSampleRate() * IyuIseManager.getInstance().getPcmEncodingBit());
            long have = (long) (pcmFileDuration * 1000);
            return have <= duration + 100;
        }
    }
}
