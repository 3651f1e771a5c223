/*
 * View callbacks for learning goals: toggling a loading dialog, showing messages and errors, and
 * delivering the loaded EditInfo.
 */
package com.zaldenix.module.intelligence.ui;

import com.zaldenix.module.mvp.MvpView;

public interface LearnGoalMvpView extends MvpView {
  void setLoadingDialog(boolean visible);

  void showMessage(String msg);

  void showError(String msg);

  void onEditInfoLoaded(EditInfo editInfo);
}
