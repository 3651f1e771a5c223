/*
 * Binds the wrword_frequent layout to typed view references: inflate inflates the layout and
 * passes its root to bind, which finds ten required children by id in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

/**
 * Every public field is set once by the private constructor called from bind, so none is null
 * after construction.
 */
public final class WrwordFrequentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lesson;

  @NonNull
  public final TextView lessonId;

  /**
   * r11 through r15 match ids r11 through r15 and are five separate RelativeLayout lookups; each
   * one must exist.
   */
  @NonNull
  public final RelativeLayout r11;

  @NonNull
  public final RelativeLayout r12;

  @NonNull
  public final RelativeLayout r13;

  @NonNull
  public final RelativeLayout r14;

  @NonNull
  public final RelativeLayout r15;

  @NonNull
  public final TextView testNum;

  @NonNull
  public final TextView testWd;

  @NonNull
  public final TextView time;

  private WrwordFrequentBinding(@NonNull LinearLayout rootView, @NonNull TextView lesson,
      @NonNull TextView lessonId, @NonNull RelativeLayout r11, @NonNull RelativeLayout r12,
      @NonNull RelativeLayout r13, @NonNull RelativeLayout r14, @NonNull RelativeLayout r15,
      @NonNull TextView testNum, @NonNull TextView testWd, @NonNull TextView time) {
    this.rootView = rootView;
    this.lesson = lesson;
    this.lessonId = lessonId;
    this.r11 = r11;
    this.r12 = r12;
    this.r13 = r13;
    this.r14 = r14;
    this.r15 = r15;
    this.testNum = testNum;
    this.testWd = testWd;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrwordFrequentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrwordFrequentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout's root rather than the parent; the
    // parent only supplies layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.wrword_frequent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrwordFrequentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Only the first missing id in this order is reported; with lessonId and time both absent, for
    // instance, the message names lessonId.
    missingId: {
      // findChildViewById looks below rootView's direct children, so an id set on rootView itself
      // is not found here.
      id = R.id.lesson;
      TextView lesson = ViewBindings.findChildViewById(rootView, id);
      if (lesson == null) {
        break missingId;
      }

      id = R.id.lessonId;
      TextView lessonId = ViewBindings.findChildViewById(rootView, id);
      if (lessonId == null) {
        break missingId;
      }

      id = R.id.r11;
      RelativeLayout r11 = ViewBindings.findChildViewById(rootView, id);
      if (r11 == null) {
        break missingId;
      }

      id = R.id.r12;
      RelativeLayout r12 = ViewBindings.findChildViewById(rootView, id);
      if (r12 == null) {
        break missingId;
      }

      id = R.id.r13;
      RelativeLayout r13 = ViewBindings.findChildViewById(rootView, id);
      if (r13 == null) {
        break missingId;
      }

      id = R.id.r14;
      RelativeLayout r14 = ViewBindings.findChildViewById(rootView, id);
      if (r14 == null) {
        break missingId;
      }

      id = R.id.r15;
      RelativeLayout r15 = ViewBindings.findChildViewById(rootView, id);
      if (r15 == null) {
        break missingId;
      }

      id = R.id.test_num;
      TextView testNum = ViewBindings.findChildViewById(rootView, id);
      if (testNum == null) {
        break missingId;
      }

      id = R.id.test_wd;
      TextView testWd = ViewBindings.findChildViewById(rootView, id);
      if (testWd == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached after all ten views were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new WrwordFrequentBinding((LinearLayout) rootView, lesson, lessonId, r11, r12, r13,
          r14, r15, testNum, testWd, time);
    }
    // id still holds the failed lookup's value, resolved to a full name ending in, for example,
    // :id/test_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
