/*
 * Exposes the twelve child views of the activity_summary layout, under a RelativeLayout root, as
 * public final fields. These include share and back buttons, three LinearLayouts, a title bar, a
 * ViewPager and several ImageViews. Both inflate methods inflate the layout without attaching it
 * during inflation and then call bind. bind performs every lookup once, in field order, and either
 * hands the results to the private constructor or throws, naming the first id not found.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.R;

public final class ActivitySummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to RelativeLayout, so the layout must keep that
   * class at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final ImageView studyLine1;

  @NonNull
  public final ImageView studyLine2;

  @NonNull
  public final TextView summaryTitle;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView voaSummary;

  @NonNull
  public final ViewPager vpSummary;

  /**
   * Private, so the only route to an instance is bind, which has null-checked all twelve views
   * before calling it.
   */
  private ActivitySummaryBinding(@NonNull RelativeLayout rootView, @NonNull Button btnShare,
      @NonNull Button buttonBack, @NonNull ImageView ivLanguage, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llSummary, @NonNull LinearLayout llTabLayout,
      @NonNull ImageView studyLine1, @NonNull ImageView studyLine2,
      @NonNull TextView summaryTitle, @NonNull RelativeLayout titleBar,
      @NonNull ImageView voaSummary, @NonNull ViewPager vpSummary) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.buttonBack = buttonBack;
    this.ivLanguage = ivLanguage;
    this.llLanguage = llLanguage;
    this.llSummary = llSummary;
    this.llTabLayout = llTabLayout;
    this.studyLine1 = studyLine1;
    this.studyLine2 = studyLine2;
    this.summaryTitle = summaryTitle;
    this.titleBar = titleBar;
    this.voaSummary = voaSummary;
    this.vpSummary = vpSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root has no container-derived layout params, and the caller
   * must attach getRoot() itself.
   */
  @NonNull
  public static ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the layout root, which bind requires. The
    // parent only contributes layout params, and when attachToParent is true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id is assigned before each lookup, so a break leaves it on the view that failed. For
    // example, if study_line1 is absent, id equals R.id.study_line1, and study_line2 through
    // vp_summary are not searched, even if they are also missing.
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ll_language;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      id = R.id.study_line1;
      ImageView studyLine1 = ViewBindings.findChildViewById(rootView, id);
      if (studyLine1 == null) {
        break missingId;
      }

      id = R.id.study_line2;
      ImageView studyLine2 = ViewBindings.findChildViewById(rootView, id);
      if (studyLine2 == null) {
        break missingId;
      }

      id = R.id.summary_title;
      TextView summaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitle == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.voa_summary;
      ImageView voaSummary = ViewBindings.findChildViewById(rootView, id);
      if (voaSummary == null) {
        break missingId;
      }

      id = R.id.vp_summary;
      ViewPager vpSummary = ViewBindings.findChildViewById(rootView, id);
      if (vpSummary == null) {
        break missingId;
      }

      // The cast runs after all twelve lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only once every child was found.
      return new ActivitySummaryBinding((RelativeLayout) rootView, btnShare, buttonBack, ivLanguage,
          llLanguage, llSummary, llTabLayout, studyLine1, studyLine2, summaryTitle, titleBar,
          voaSummary, vpSummary);
    }
    // Reached only through a break. getResourceName turns the stored id into its name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
