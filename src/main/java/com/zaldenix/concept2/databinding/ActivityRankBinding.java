/*
 * Wraps the views of the activity_rank layout, a LinearLayout root holding a back button, a title,
 * five rank TextViews, a share button and a ViewPager, so callers reach them as typed final fields
 * instead of repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root straight to bind. bind
 * resolves every view once, in a fixed order. It then either builds the object through the private
 * constructor or throws, naming the first id it could not find. No field changes after
 * construction.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.R;

public final class ActivityRankBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot. It is typed as LinearLayout because bind
   * casts whatever root it receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final TextView rankListen;

  @NonNull
  public final TextView rankRead;

  @NonNull
  public final TextView rankSpeak;

  @NonNull
  public final TextView rankStudy;

  @NonNull
  public final TextView rankTest;

  @NonNull
  public final RelativeLayout relativeLayoutTitleAndBack;

  @NonNull
  public final Button share;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only way to build an instance, and every field it receives has already
   * passed a null check.
   */
  private ActivityRankBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull TextView playTitleInfo, @NonNull TextView rankListen, @NonNull TextView rankRead,
      @NonNull TextView rankSpeak, @NonNull TextView rankStudy, @NonNull TextView rankTest,
      @NonNull RelativeLayout relativeLayoutTitleAndBack, @NonNull Button share,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.playTitleInfo = playTitleInfo;
    this.rankListen = rankListen;
    this.rankRead = rankRead;
    this.rankSpeak = rankSpeak;
    this.rankStudy = rankStudy;
    this.rankTest = rankTest;
    this.relativeLayoutTitleAndBack = relativeLayoutTitleAndBack;
    this.share = share;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * must place getRoot() into a view hierarchy itself.
   */
  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root, which bind needs, instead
    // of the parent. The parent only supplies layout params, and attaching is done by hand below.
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a null result breaks out with id naming
    // exactly that view. For example, if rank_read is absent, id holds R.id.rank_read, and
    // rank_speak onward are never searched.
    missingId: {
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.rank_listen;
      TextView rankListen = ViewBindings.findChildViewById(rootView, id);
      if (rankListen == null) {
        break missingId;
      }

      id = R.id.rank_read;
      TextView rankRead = ViewBindings.findChildViewById(rootView, id);
      if (rankRead == null) {
        break missingId;
      }

      id = R.id.rank_speak;
      TextView rankSpeak = ViewBindings.findChildViewById(rootView, id);
      if (rankSpeak == null) {
        break missingId;
      }

      id = R.id.rank_study;
      TextView rankStudy = ViewBindings.findChildViewById(rootView, id);
      if (rankStudy == null) {
        break missingId;
      }

      id = R.id.rank_test;
      TextView rankTest = ViewBindings.findChildViewById(rootView, id);
      if (rankTest == null) {
        break missingId;
      }

      id = R.id.relativeLayout_title_and_back;
      RelativeLayout relativeLayoutTitleAndBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitleAndBack == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even after all
      // ten children were found.
      return new ActivityRankBinding((LinearLayout) rootView, buttonBack, playTitleInfo, rankListen,
          rankRead, rankSpeak, rankStudy, rankTest, relativeLayoutTitleAndBack, share, viewPager);
    }
    // Reached only through a break, so id is the last id searched and not found. getResourceName
    // turns it into its full resource name for the message, and the failure surfaces as a
    // NullPointerException instead of a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
