/*
 * View callbacks for the learn result screen: the loading state, errors, messages, the combined
 * LearnResultHolder, and a page of LearnDetail records with its page number.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface LearnResultMvpView extends MvpView {
  void setLoadingDialog(boolean isLoading);

  void showError(String message);

  void showMessage(String message);

  void onDataLoaded(LearnResultHolder holder);

  void onLearnDetailLoaded(List<LearnDetail> list, int pageNumber);
}
