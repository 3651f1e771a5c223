/*
 * View contract for the course holder presenter: it takes the loaded MbText list and shows short
 * messages.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

interface CourseHolderMvpView extends MvpView {

    void onMbTextsLoaded(List<MbText> texts);

    void showToast(String message);
}
