/*
 * Lists the callbacks an evaluate holder's presenter uses to reach its view: a Context, toasts by
 * text or resource id, turning a sentence item's send button on or off, and reporting a finished
 * send.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.mvp.MvpView;

interface EvaluateHolderMvpView extends MvpView {
    Context getContext();

    void showToast(String message);

    void showToast(int resId);

    void checkAndSetSendImageClickable(ReadEvaluateItem item, boolean clickable);

    void onSendComplete(ReadEvaluateItem item, int userId, ReadVoiceComment rvc);
}
