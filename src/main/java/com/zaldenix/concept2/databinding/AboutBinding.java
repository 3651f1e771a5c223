/*
 * Binds the about layout's views into final fields so callers reach them without their own
 * lookups. inflate builds R.layout.about and hands its root to bind. bind finds each required
 * child by id in a fixed order, stops at the first one absent, and throws with that view's
 * resource name. getRoot returns the root RelativeLayout, which is also exposed as backlayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class AboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appVersion;

  /**
   * Always the same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ImageView imageViewNewApp;

  @NonNull
  public final Button imageViewUrlBtn;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final ProgressBar progressBarUpdate;

  @NonNull
  public final RelativeLayout relativeLayout0;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayoutTitleAndBack;

  @NonNull
  public final TextView space;

  @NonNull
  public final TextView tvAbout1;

  @NonNull
  public final TextView tvAbout2;

  /**
   * Only assigns; all checking and casting happens in bind, its sole caller.
   */
  private AboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView appVersion,
      @NonNull RelativeLayout backlayout, @NonNull Button buttonBack,
      @NonNull ImageView imageViewNewApp, @NonNull Button imageViewUrlBtn,
      @NonNull ImageView ivLogo, @NonNull TextView playTitleInfo,
      @NonNull ProgressBar progressBarUpdate, @NonNull RelativeLayout relativeLayout0,
      @NonNull RelativeLayout relativeLayout1, @NonNull RelativeLayout relativeLayoutTitleAndBack,
      @NonNull TextView space, @NonNull TextView tvAbout1, @NonNull TextView tvAbout2) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.backlayout = backlayout;
    this.buttonBack = buttonBack;
    this.imageViewNewApp = imageViewNewApp;
    this.imageViewUrlBtn = imageViewUrlBtn;
    this.ivLogo = ivLogo;
    this.playTitleInfo = playTitleInfo;
    this.progressBarUpdate = progressBarUpdate;
    this.relativeLayout0 = relativeLayout0;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayoutTitleAndBack = relativeLayoutTitleAndBack;
    this.space = space;
    this.tvAbout1 = tvAbout1;
    this.tvAbout2 = tvAbout2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent shape the root's layout parameters,
    // and addView attaches afterwards; passing true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_version;
      // findChildViewById searches only the root's descendants, never the root view itself.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // backlayout is the root itself, which the child search would never return, so it is cast
      // directly; a root of any other type fails here with ClassCastException once app_version has
      // been found.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.imageView_new_app;
      ImageView imageViewNewApp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNewApp == null) {
        break missingId;
      }

      id = R.id.imageView_url_btn;
      Button imageViewUrlBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUrlBtn == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.progressBar_update;
      ProgressBar progressBarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUpdate == null) {
        break missingId;
      }

      id = R.id.relativeLayout0;
      RelativeLayout relativeLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout0 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout_title_and_back;
      RelativeLayout relativeLayoutTitleAndBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitleAndBack == null) {
        break missingId;
      }

      id = R.id.space;
      TextView space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_about_1;
      TextView tvAbout1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout1 == null) {
        break missingId;
      }

      id = R.id.tv_about_2;
      TextView tvAbout2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every argument is non-null as the
      // constructor's annotations require.
      return new AboutBinding((RelativeLayout) rootView, appVersion, backlayout, buttonBack,
          imageViewNewApp, imageViewUrlBtn, ivLogo, playTitleInfo, progressBarUpdate,
          relativeLayout0, relativeLayout1, relativeLayoutTitleAndBack, space, tvAbout1, tvAbout2);
    }
    // Reached only through a break, so id still holds the failed lookup; if every view but
    // tv_about_2 is present, the message ends with the full resource name of tv_about_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
