package com.zaldenix.imooclib.ui.av;

import com.zaldenix.module.mvp.MvpView;

/**
 * What every lesson player screen shows of its study records.
 */
interface BaseAVMvpView extends MvpView {

    void showToast(String msg);

    /**
     * Called only while the view is attached; addCredit may be 0.
     */
    void onStudyRecordUploaded(int addCredit);
}
