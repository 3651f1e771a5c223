/*
 * Contract the presenter drives: visibility toggles for the waiting, content, error and dialog
 * states, plus callbacks for loaded items, merge and publish outcomes, study gains and credit
 * results.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface ReadEvaluateMvpView extends MvpView {

    Context getContext();

    void showToast(String msg);

    void setWaitingContainer(boolean show);

    void setContents(boolean show);

    void setErrorText(boolean show);

    void setMergeDialog(boolean show);

    void setPublishDialog(boolean show);

    void onEvaluateItemsLoaded(List<ReadEvaluateItem> items, Headline headline);

    /**
     * mergeUrl is the full playback address built from the server's file name, while meta.mergeUrl
     * keeps the bare name.
     */
    void onMergeSucceed(String mergeUrl, MergeAudioMeta meta);

    void onMergeFail();

    void setPublishEnable(boolean enable);

    void onPublishCompleted(int uid, String username, boolean allDone, MergeAudioResponse response);

    void onUploadStudyRecordSuccess(StudyGain gain);

    void onShareCreditAdded(int credit1, int credit2);
}
