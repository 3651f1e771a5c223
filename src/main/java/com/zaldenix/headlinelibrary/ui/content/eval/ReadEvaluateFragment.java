/*
 * Shows the read-aloud evaluation list for the current headline, merges the user's recorded clips
 * into one audio on the server, and publishes and shares that result. The fragment is the view
 * side of ReadEvaluatePresenter: its own methods ask the presenter to load, merge, publish, upload
 * or add credit, and the presenter reports back through the ReadEvaluateMvpView callbacks near the
 * end. The headline arrives as a sticky PlayHeadlineEvent on ContentBus, and loading is put off
 * until the fragment is resumed, using the headlineLoad flag. Evaluate and share actions go
 * through ReadEvaluateFragmentPermissionsDispatcher before they reach the evaluate holders or the
 * share sheet.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateUtil;
import com.zaldenix.headlinelibrary.ui.common.evaluate.PermissionRequester;
import com.zaldenix.headlinelibrary.ui.common.evaluate.ReadEvaluateRecordManager;
import com.zaldenix.headlinelibrary.ui.common.evaluate.RecordPlayer;
import com.zaldenix.headlinelibrary.ui.content.Util;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ReadEvaluateFragment extends Fragment implements ReadEvaluateMvpView {
    /**
     * True once a load has started for the current mHeadline; onEvent sets it false when a new
     * headline arrives while not resumed, so that the next onResume loads it.
     */
    private boolean headlineLoad = false;
    /**
     * Only a starting value; onCreate replaces it with Util.getDeviceId before any upload can use
     * it.
     */
    private String mDeviceId = Build.SERIAL;
    /**
     * Main-looper handler whose pending callbacks are all cleared in onDestroy.
     */
    private Handler mDelivery;
    /**
     * Set only in onEvent; the study-record uploader reads its type, and loadEvaluate passes it to
     * the presenter.
     */
    private Headline mHeadline;
    ReadEvaluatePresenter mPresenter;
    RecyclerView mRecyclerView;
    EvaluateAdapter mAdapter;
    RecordPlayer mRecordPlayer;
    RelativeLayout mLoadingContainer;
    LinearLayout mContentContainer;
    FrameLayout mContainer;
    TextView mErrorTv;
    AudioMergerView mAudioMergerView;
    private WaitDialog mMergeDialog;
    private WaitDialog mPublishDialog;

    public ReadEvaluateFragment() {
    }

    public static ReadEvaluateFragment newInstance() {
        return new ReadEvaluateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ReadEvaluatePresenter();
        // The presenter is attached before anything else so that every later view callback has a
        // target.
        mPresenter.attachView(this);
        // Registers on a process-wide singleton, so onDestroy sets the uploader back to null to
        // stop it holding this fragment.
        ReadEvaluateRecordManager.getInstance().setUploader(new ReadEvaluateRecordManager.StudyRecordUploader() {
            @Override
            public void upload(StudyRecord record) {
                mPresenter.uploadStudyRecord(record, mDeviceId, mHeadline.type);
            }
        });
        // Both dialogs are built once here and only shown or dismissed by setMergeDialog and
        // setPublishDialog.
        mMergeDialog = new WaitDialog(getContext()).setContent("合成中请耐心等待");
        mPublishDialog = new WaitDialog(getContext()).setContent("正在发布...");
        mDelivery = new Handler(Looper.getMainLooper());
        mDeviceId = Util.getDeviceId(getContext());
        Timber.i("load device id: %s", mDeviceId);
        // onEvent is a sticky subscriber, so EventBus delivers the last posted PlayHeadlineEvent
        // during this call, and mHeadline may already be set when registration returns.
        ContentBus.BUS.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_read_evaluate, container, false);
        mContainer = view.findViewById(R.id.frame_container);
        mLoadingContainer = view.findViewById(R.id.relative_loading_container);
        mErrorTv = view.findViewById(R.id.text_error);
        mContentContainer = view.findViewById(R.id.linear_content_container);
        mRecyclerView = view.findViewById(R.id.recycler);
        mAudioMergerView = view.findViewById(R.id.audio_merger);
        // The error text doubles as a retry button that reruns the load.
        mErrorTv.setOnClickListener(this::retry);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate receives the merge, publish, share and stop-other-job actions from the
        // merged-audio panel.
        mAudioMergerView.setActionDelegate(mMergeActionDelegate);
        mAudioMergerView.setEnableShare(IHeadlineManager.enableShare);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecordPlayer = new RecordPlayer();
        // The adapter shares the fragment's RecordPlayer and the AudioPlayManager singleton, and
        // gets stopMergeViewPlay as a callback.
        mAdapter = new EvaluateAdapter(mRecordPlayer, AudioPlayManager.getInstance(), this::stopMergeViewPlay);
        mAdapter.setEvaluatedListener(this::onEvaluated);
        mAdapter.setPermissionRequester(mRequester);
        // Share credit reported by the adapter goes straight to the presenter.
        mAdapter.setShareReporter(mPresenter::addCredit);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("onPause");
        // All playback and running evaluation jobs stop when the fragment leaves the foreground.
        stopMergeViewPlay();
        if (mAdapter != null) {
            mAdapter.stopAllRunningJob();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");
        // Loads only if no load has started for the current headline; the merge panel is reset
        // first so a result from the previous headline is not shown.
        if (!headlineLoad) {
            headlineLoad = true;
            mAudioMergerView.reset();
            loadEvaluate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The merge panel is released with the view, while the presenter, player and bus
        // registration live until onDestroy.
        mAudioMergerView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentBus.BUS.unregister(this);
        mPresenter.detachView();
        mRecordPlayer.stopAndRelease();
        // Passing null removes every pending callback and message on the handler.
        mDelivery.removeCallbacksAndMessages(null);
        ReadEvaluateRecordManager.getInstance().setUploader(null);
    }

    //申请权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the result back to the matching granted or denied method below.
        ReadEvaluateFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Handed to the adapter so that evaluate and share clicks pass the dispatcher's permission
     * check instead of calling the holder directly.
     */
    private PermissionRequester mRequester = new PermissionRequester() {
        @Override
        public void requestEvaluate(EvaluateHolder holder) {
            ReadEvaluateFragmentPermissionsDispatcher.requestEvaluateWithPermissionCheck(ReadEvaluateFragment.this, holder);
        }

        @Override
        public void requestShare(EvaluateHolder holder) {
            ReadEvaluateFragmentPermissionsDispatcher.requestShareWithPermissionCheck(ReadEvaluateFragment.this, holder);
        }
    };

    /**
     * Runs once permission is granted and lets the holder go on with recording and evaluation.
     */
    public void requestEvaluate(EvaluateHolder holder) {
        holder.onEvaluatePermissionGranted();
    }

    public void requestEvaluateDenied() {
        showToast("申请权限失败,无法正常进行评测!");
    }

    public void requestShare(EvaluateHolder holder) {
        holder.onSharePermissionGranted();
    }

    public void requestShareDenied() {
        showToast("申请权限失败,无法分享!");
    }

    private void stopMergeViewPlay() {
        if (mAudioMergerView != null) {
            mAudioMergerView.stopPlay();
        }
    }

    /**
     * Credit type depends on the platform: "QQ", "Wechat" or "WechatFavorite" give 45, and any
     * other platform name gives 46. Credit is requested only for a logged-in user; otherwise a
     * hint is shown.
     */
    public void shareMerge(final MergeAudioResponse response) {
        ShareListener shareListener = new ShareListener() {
            @Override
            public void onComplete(String platform, HashMap<String, Object> errorMap) {
                int type;
                if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
                    type = 45;
                } else {
                    type = 46;
                }
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    int uid = IyuUserManager.getInstance().getUserId();
                    mPresenter.addCredit(uid, response.voaId, type);
                } else {
                    showToast(getString(R.string.headline_login_share_gain_credit));
                }
            }

            @Override
            public void onError(String s, Throwable throwable, HashMap<String, Object> errorMap) {
                showToast("分享出现错误，请稍后再试!");
            }

            @Override
            public void onCancel(String s, HashMap<String, Object> errorMap) {
                showToast("分享已取消");
            }
        };
        Util.showShare(getContext(), response.getShareTitle(getContext()),
                response.getShareShortText(getContext()), response.getShareUrl(), response.getShareImageUrl(), shareListener);
    }

    private AudioMergerView.ActionDelegate mMergeActionDelegate = new AudioMergerView.ActionDelegate() {
        @Override
        public void stopOtherJob() {
            // Stops item playback, the record player and the IyuIseManager singleton so the merge
            // panel's actions do not overlap them.
            EvaluateUtil.stopAllRunningJob(AudioPlayManager.getInstance(), mRecordPlayer, IyuIseManager.getInstance());
        }

        // Joins the urls with commas in list order, with none before the first; urls a, b, c give
        // "a,b,c", and an empty list gives "".
        private String buildAudios(List<ReadEvaluateItem> items) {
            StringBuilder sb = new StringBuilder();
            for (ReadEvaluateItem item : items) {
                if (sb.length() == 0) {
                    sb.append(item.url);
                } else {
                    sb.append(",");
                    sb.append(item.url);
                }
            }
            return sb.toString();
        }

        @Override
        public void onMerge() {
            // Only items with a non-empty url, meaning a recording exists, take part in the merge.
            List<ReadEvaluateItem> items = mAdapter.getData();
            List<ReadEvaluateItem> choiceItems = new ArrayList<>(items.size());
            MergeAudioMeta meta = new MergeAudioMeta();
            Headline headline = mAdapter.getItemsVoa();
            // headline.id must hold a decimal integer for parseInt.
            meta.voaId = Integer.parseInt(headline.id);
            meta.imgUrl = headline.getPic();
            meta.title = headline.title;
            meta.titleCn = headline.titleCn;
            meta.description = headline.description;
            meta.score = 0;
            for (ReadEvaluateItem item : items) {
                if (!TextUtils.isEmpty(item.url)) {
                    choiceItems.add(item);
                    meta.score += item.readScore;
                }
            }
            // Fewer than two recordings ends here with a hint, before any server request.
            if (choiceItems.size() < 2) {
                showToast(getString(R.string.headline_merge_at_least_two));
                return;
            }
            //是否是全文合成.
            meta.isAllDone = items.size() == choiceItems.size();
            // Averages over recorded items only; three recorded items scoring 80, 90 and 70 give
            // 240 / 3 = 80, and unrecorded items count in neither the sum nor the divisor.
            meta.score /= choiceItems.size();
            // The topic is derived from the headline type and sent with the comma-joined url list
            // and the meta.
            mPresenter.serverMerge(HeadlineType.getTopic(headline.type), headline.type,
                    buildAudios(choiceItems), meta);
        }

        @Override
        public void onPublish(File audio, MergeAudioMeta meta) {
            // Publishing needs a login; otherwise a hint is shown and a RequestLoginEvent is
            // posted on the default EventBus, not on ContentBus.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                Headline headline = mAdapter.getItemsVoa();
                mPresenter.publishMergeAudio(meta, IyuUserManager.getInstance().getUserId(),
                        IyuUserManager.getInstance().getUsername(), headline.type);
            } else {
                showToast(getString(R.string.headline_please_sign_in));
                EventBus.getDefault().post(new RequestLoginEvent());
            }
        }

        @Override
        public void onShare(final MergeAudioResponse response) {
            //检查是隐私后再继续.
            PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
                @Override
                public void run() {
                    ReadEvaluateFragmentPermissionsDispatcher.shareMergeWithPermissionCheck(ReadEvaluateFragment.this, response);
                }
            });
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayHeadlineEvent event) {
        // Reloads only when the headline differs by equals from the current one, so a sticky
        // redelivery of the same headline is ignored.
        if (mHeadline == null || !mHeadline.equals(event.headline)) {
            mHeadline = event.headline;
            // When resumed it loads now; otherwise headlineLoad stays false so onResume loads
            // later.
            if (isResumed()) {
                headlineLoad = true;
                mAudioMergerView.reset();
                loadEvaluate();
            } else {
                headlineLoad = false;
            }
        }
    }

    private void loadEvaluate() {
        int uid = IyuUserManager.getInstance().getUserId();
        // Recordings are kept per user: for uid 42 the directory is the record path followed by
        // "42/".
        String saveDir = PathUtil.getRecordPath(getContext()) + uid + "/";
        mPresenter.getReadEvaluateItem(mHeadline, uid, saveDir);
    }

    private void retry(View v) {
        loadEvaluate();
    }

    /**
     * Any new evaluation resets the merge panel and drops the previously merged result.
     */
    private void onEvaluated() {
        mAudioMergerView.reset();
    }

    //显示提示信息
    @Override
    public void showToast(String hint) {
        Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
    }

    //显示AlertDialog
    public void showAlert(String title, String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .create().show();
    }

    @Override
    public void setContents(boolean show) {
        mContentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWaitingContainer(boolean show) {
        mLoadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorText(boolean show) {
        mErrorTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // Clickable only while visible, so retry can fire only from the error state.
        mErrorTv.setClickable(show);
    }

    @Override
    public void onEvaluateItemsLoaded(List<ReadEvaluateItem> items, Headline headline) {
        // The adapter keeps the headline, which onMerge and onPublish read back through
        // getItemsVoa.
        mAdapter.setData(items, headline);
    }

    //显示合成进度条
    @Override
    public void setMergeDialog(boolean show) {
        if (show) {
            mMergeDialog.show();
        } else {
            mMergeDialog.dismiss();
        }
    }

    //合成成功
    @Override
    public void onMergeSucceed(String realAudio, MergeAudioMeta meta) {
        Timber.i("on merge succeed, audio url: %s", realAudio);
        showToast(getString(R.string.headline_merge_accomplished));
        // Gives the server audio url and the meta to the panel, which uses them for playback and
        // publishing.
        mAudioMergerView.setAudio(realAudio, meta);
    }

    //合成失败
    @Override
    public void onMergeFail() {
        showToast(getString(R.string.headline_merge_error));
        // A failed merge clears the panel so the user can merge again.
        mAudioMergerView.reset();
    }

    //显示发布进度条
    @Override
    public void setPublishDialog(boolean show) {
        if (show) {
            mPublishDialog.show();
        } else {
            mPublishDialog.dismiss();
        }
    }

    @Override
    public void setPublishEnable(boolean enable) {
        mAudioMergerView.setPublish(enable);
    }

    @Override
    public void onPublishCompleted(int uid, String userName, boolean isNew, MergeAudioResponse response) {
        // Positive credit is shown and added to the local user's credit; zero or less skips both.
        if (response.credit > 0) {
            showToast(getString(R.string.headline_increase_credit_hint, response.credit));
            //加积分
            IyuUserManager.getInstance().addUserCredit(response.credit);
        }
        // The panel keeps the response, which later onShare calls pass back.
        mAudioMergerView.setResponse(response);
        // When sharing is enabled, a successful publish opens the share flow at once through the
        // permission check.
        if (IHeadlineManager.enableShare) {
            ReadEvaluateFragmentPermissionsDispatcher.shareMergeWithPermissionCheck(this, response);
        }
    }

    @Override
    public void onShareCreditAdded(int credit, int total) {
        Timber.i("credit change : %s total : %s", credit, total);
        // Both values must be positive: credit 5 and total 120 show the credit hint and set the
        // local credit to 120, while any zero or negative value shows only the plain success
        // message.
        if (credit > 0 && total > 0) {
            showToast(getString(R.string.headline_add_credit_hint, credit, total));
            //通知更新积分
            IyuUserManager.getInstance().updateUserCredit(total);
        } else {
            showToast(getString(R.string.headline_share_succeed));
        }
    }

    //学习记录上传成功
    @Override
    public void onUploadStudyRecordSuccess(StudyGain gain) {
        // Nothing happens when there is no gain or no logged-in user.
        if (gain.credit > 0 || gain.reward > 0) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                User user = IyuUserManager.getInstance().getCurrentUser();
                String hint;
                // Reward takes precedence: when reward is positive only money is increased and an
                // alert is shown, and any credit in the same gain is not added.
                if (gain.reward > 0) {
                    hint = getString(R.string.headline_increase_money_hint, gain.getMoney());
                    //增加金钱
                    user.money += gain.reward;
                    showAlert(getString(R.string.headline_congratulate), hint);
                } else if (gain.credit > 0) {
                    hint = getString(R.string.headline_increase_credit_hint, gain.credit);
                    //增加积分
                    user.credit += gain.credit;
                    showToast(hint);
                }
                // Saves the changed user in either branch.
                IyuUserManager.getInstance().updateUser(user, false);
            }
        }
    }
}
