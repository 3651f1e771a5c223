/*
 * Starts and controls the media download for the delegate's current headline, either free for VIP
 * users or paid with credit. checkAndStartNewTask sends signed-out users to login and VIP users to
 * the network check. Other users go through the presenter's credit check, whose callbacks lead to
 * a network check and then the deduction. Both paths end in directlyDownload, which builds a
 * DLTaskInfo and hands it to DLManager. The field task is what stopTask, resumeTask and the
 * listener methods act on. On the credit path the button stays disabled until a result, a failure
 * or a cancel re-enables it.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.IDListener;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class HeadlineDownloadManager implements HeadlineDownCheckMvpView {

    private final DLManager mDLManager = DLManager.getInstance();

    private final HeadlineDownCheckPresenter mPresenter = new HeadlineDownCheckPresenter();
    private final HeadlineDownloadDelegate mDelegate;

    /**
     * Task for the delegate's current headline. It is null until resetTask or a download of that
     * headline sets it, and it goes back to null when a completed task's file is missing.
     * stopTask, resumeTask, resetListener and handleTaskCompleted dereference it, so it must be
     * set before they are called.
     */
    private DLTaskInfo task;

    public HeadlineDownloadManager(HeadlineDownloadDelegate delegate) {
        // Registers this object as the presenter's view so that credit results come back to the
        // callbacks below.
        mPresenter.attachView(this);
        mDelegate = delegate;
    }

    public DLTaskInfo getTask() {
        return task;
    }

    public void clearListener() {
        if (task != null) {
            task.setDListener(null);
        }
    }

    /**
     * Looks the task up in DLManager by the current headline's download tag, replacing whatever
     * task held before.
     */
    public void resetTask() {
        task = mDLManager.getDLTaskInfo(mDelegate.getHeadline().getDownloadTag());
    }

    public void resetListener(IDListener listener) {
        task.setDListener(listener);
    }

    public void stopTask() {
        mDLManager.stopTask(task);
    }

    public void resumeTask(IDListener listener) {
        task.setDListener(listener);
        mDLManager.resumeTask(task);
    }

    /**
     * Signed out: show a toast and post a RequestLoginEvent on the default EventBus. VIP: go
     * straight to the network check with no credit. Anyone else: the button is disabled and the
     * credit query starts, and its outcome arrives in onCheckCreditResult or onCheckCreditFailed.
     */
    public void checkAndStartNewTask(IDListener listener) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (IyuUserManager.getInstance().isVip()) {
                checkNetworkThenDownload(mDelegate.getHeadline(), listener);
            } else {
                mDelegate.setDownloadBtn(false);
                User user = IyuUserManager.getInstance().getCurrentUser();
                mPresenter.checkUserCreditThenDownload(user.uid, mDelegate.getHeadline(), listener);
            }
        } else {
            showToast(mDelegate.getContext().getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * If the completed task's file is gone, the task is cancelled in DLManager and cleared so the
     * next start builds a fresh one, and the delegate is told.
     */
    public void handleTaskCompleted() {
        if (task.isFileExist()) {
            showToast("已下载");
        } else {
            showToast("文件已丢失");
            mDLManager.cancelTask(task);
            task = null;
            mDelegate.onCompletedTaskFileMissed();
        }
    }

    /**
     * Branches on HeadlineNetWorkState's APN type as labelled in the cases; any other value does
     * nothing. On mobile data with the shared hint flag set, a dialog asks first. Confirm
     * downloads; the second button clears the flag for later calls and then downloads; cancel just
     * closes the dialog. The button is never touched here because this VIP path never disabled it.
     */
    private void checkNetworkThenDownload(final Headline downHeadline, final IDListener listener) {
        switch (HeadlineNetWorkState.getAPNType(mDelegate.getContext())) {
            case 0: //no network
                showToast(mDelegate.getContext().getString(R.string.headline_check_network));
                break;
            case 1: //mobile data
                if (IHeadlineManager.mobileDataNetworkDownloadHint) {
                    new AlertDialog.Builder(mDelegate.getContext())
                            .setTitle(R.string.alert)
                            .setMessage(R.string.headline_mobile_data_download_hint_message)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                                    directlyDownload(downHeadline, PathUtil.getMediaPath(mDelegate.getContext()), listener);
                                }
                            })
                            .setNegativeButton(R.string.headline_no_hint_any_more, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IHeadlineManager.mobileDataNetworkDownloadHint = false;
                                    mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                                    directlyDownload(downHeadline, PathUtil.getMediaPath(mDelegate.getContext()), listener);
                                }
                            })
                            .setNeutralButton(R.string.cancel, null)
                            .create()
                            .show();
                } else {
                    mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                    directlyDownload(downHeadline, PathUtil.getMediaPath(mDelegate.getContext()), listener);
                }
                break;
            case 2: //wlan
                mPresenter.getLatestDetail(downHeadline.type, downHeadline.id);
                directlyDownload(downHeadline, PathUtil.getMediaPath(mDelegate.getContext()), listener);
                break;
        }
    }

    /**
     * Uses the same network branching as checkNetworkThenDownload, but each branch that proceeds
     * asks the presenter to deduct credit, and the download only starts in onDeductCreditFinished.
     * The button was disabled in checkAndStartNewTask, so each way out that does not deduct
     * re-enables it: no network, the cancel button, and cancelling the dialog.
     */
    private void checkNetworkThenDownloadForCredit(final int uid, final Headline head,
                                                   final IDListener listener) {
        switch (HeadlineNetWorkState.getAPNType(mDelegate.getContext())) {
            case 0: //no network
                mDelegate.setDownloadBtn(true);
                showToast(mDelegate.getContext().getString(R.string.headline_check_network));
                break;
            case 1: //mobile data
                if (IHeadlineManager.mobileDataNetworkDownloadHint) {
                    new AlertDialog.Builder(mDelegate.getContext())
                            .setTitle(R.string.alert)
                            .setMessage(R.string.headline_mobile_data_download_hint_message)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.deductCreditThenDownload(uid, head, listener);
                                }
                            })
                            .setNegativeButton(R.string.headline_no_hint_any_more, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IHeadlineManager.mobileDataNetworkDownloadHint = false;
                                    mPresenter.deductCreditThenDownload(uid, head, listener);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mDelegate.setDownloadBtn(true);
                                }
                            })
                            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDelegate.setDownloadBtn(true);
                                }
                            })
                            .create()
                            .show();
                } else {
                    mPresenter.deductCreditThenDownload(uid, head, listener);
                }
                break;
            case 2: //wlan
                mPresenter.deductCreditThenDownload(uid, head, listener);
                break;
        }
    }

    /**
     * The new task is stored in task only when the headline equals the delegate's current one. A
     * download begun for any other headline runs in DLManager without being tracked here.
     */
    private void directlyDownload(Headline headline, String savePath, IDListener listener) {
        DLTaskInfo taskInfo = new DLTaskInfo();
        taskInfo.tag = headline.getDownloadTag();
        taskInfo.filePath = savePath;
        taskInfo.fileName = buildSavingFilename(headline);
        taskInfo.initalizeUrl(buildDownloadUrl(headline));
        taskInfo.setDListener(listener);
        if (headline.equals(mDelegate.getHeadline())) {
            task = taskInfo;
        }
        mDLManager.addDownloadTask(taskInfo);
    }

    /**
     * Builds type_id_ plus an extension: the listed video types get .mp4 and everything else .mp3.
     * For example, ted with id 123 gives ted_123_.mp4, and an unlisted type abc gives
     * abc_123_.mp3.
     */
    private String buildSavingFilename(Headline headline) {
        switch (headline.type) {
            case "voavideo":
            case "meiyu":
            case "ted":
            case "bbcwordvideo":
            case "topvideos":
            case "japanvideos":
            case "headline":
                return headline.type + "_" + headline.id + "_.mp4";
            case "voa":
            case "bbc":
            case "csvoa":
            case "song":
            default:
                return headline.type + "_" + headline.id + "_.mp3";
        }
    }

    /**
     * VIP users get the staticvip prefix and others static0, followed by CommonVars.domain. For
     * example, a non-VIP bbcwordvideo with id 42 ends in /video/minutes/42.mp4. The headline type
     * appends sound under /news/essay/, lowercases the whole string and swaps .mp3 for .mp4, so a
     * sound of A/B.MP3 ends in a/b.mp4. Every other type uses sound unchanged.
     */
    private String buildDownloadUrl(Headline headline) {
        String prefix;
        if (IyuUserManager.getInstance().isVip()) {
            prefix = "http://staticvip.";
        } else {
            prefix = "http://static0.";
        }
        switch (headline.type) {
            case "voavideo":
            case "ted":
            case "japanvideos":
            case "topvideos":
            case "meiyu":
                return prefix + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
            case "bbcwordvideo":
                return prefix + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
            case "headline":
                return (prefix + CommonVars.domain + "/news/essay/"
                        + headline.sound).toLowerCase().replace(".mp3", ".mp4");
            default:
                return headline.sound;
        }
    }

    @Override
    public void onCheckCreditResult(int credit, int uid, Headline headline, IDListener listener) {
        // Credit equal to IHeadlineManager.downloadCredit passes. Below it, the button is
        // re-enabled and the fixed low-credit toast is shown.
        if (credit < IHeadlineManager.downloadCredit) {
            mDelegate.setDownloadBtn(true);
            showToast("您的积分不够，您可以通过完成任务获取积分或购买vip！");
        } else {
            checkNetworkThenDownloadForCredit(uid, headline, listener);
        }
    }

    @Override
    public void onCheckCreditFailed() {
        mDelegate.setDownloadBtn(true);
        showToast("服务器忙，请稍后再试!");
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int change, int total, IDListener listener) {
        mDelegate.setDownloadBtn(true);

        Timber.i("credit change : %s total : %s", change, total);

        // A negative change with a positive total means credit was taken. With change -20 and
        // total 80, the toast shows 20 and 80 and the stored user credit becomes 80. Any other
        // pair, such as change 0, is logged as an earlier paid download. Change -20 with total 0
        // also lands there, leaving stored credit unchanged. The download proceeds either way.
        if (change < 0 && total > 0) { //credit had deducted
            showToast(mDelegate.getContext().getString(
                    R.string.headline_download_credit_hint, -change, total));
            IyuUserManager.getInstance().updateUserCredit(total);
        } else {
            Timber.i("user had downloaded headline %s of type: %s by credit once", headline.id, headline.type);
        }
        mPresenter.getLatestDetail(headline.type, headline.id);
        directlyDownload(headline, PathUtil.getMediaPath(mDelegate.getContext()), listener);
    }

    @Override
    public void onDeductCreditFailed() {
        mDelegate.setDownloadBtn(true);
        showToast("服务器忙，请稍后再试!");
    }

    private void showToast(String message) {
        Toast.makeText(mDelegate.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
