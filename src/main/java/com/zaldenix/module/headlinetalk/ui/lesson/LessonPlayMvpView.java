/*
 * Callbacks by which a lesson screen's presenter shows toasts, reports the type passed to
 * onDeductIntegralSuccess, and offers a dialog for a PDF URL.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import com.zaldenix.module.mvp.MvpView;

interface LessonPlayMvpView extends MvpView {
    void showToast(String message);

    void onDeductIntegralSuccess(int type);

    void showPdfFinishDialog(String pdfUrl);
}
