/*
 * The presenter drives the read-audio screen through these callbacks: the wait dialog, toasts,
 * loaded items, a confirmed deletion by index, and a Context.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface ReadAudioMvpView extends MvpView {
    void setWaitDialogContent(String msg);

    void setWaitDialog(boolean show);

    void showToast(String msg);

    void onReadAudioDataLoaded(List<ReadAudioBean> dataBeans);

    void onDeleteWorkSucceed(ReadAudioBean dataBean, int index);

    Context getContext();
}
