/*
 * Callbacks a test-result presenter uses to drive its screen: the loading dialog, error and
 * message text, the loaded result holder and paged test details.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.intelligence.data.mode.TestDetail;
import com.zaldenix.module.mvp.MvpView;

import java.util.List;

public interface TestResultMvpView extends MvpView {
  void setLoadingDialog(boolean active);

  void showError(String message);

  void showMessage(String message);

  void onDataLoaded(TestResultHolder holder);

  void onTestDetailLoaded(List<TestDetail> details, int page);
}
