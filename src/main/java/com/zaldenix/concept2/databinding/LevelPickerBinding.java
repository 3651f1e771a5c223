/*
 * Binds the level picker layout: a LinearLayout root with a PickerView, cancel and confirm Buttons
 * and a RelativeLayout named rl. inflate builds the view tree from R.layout.level_picker and hands
 * it to bind. bind looks up the four children by id in a fixed order and only then constructs the
 * binding, so a returned instance never holds a missing view.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.PickerView;

/**
 * Level picker
 */
public final class LevelPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PickerView levelPk;

  @NonNull
  public final Button lpCancel;

  @NonNull
  public final Button lpSure;

  @NonNull
  public final RelativeLayout rl;

  private LevelPickerBinding(@NonNull LinearLayout rootView, @NonNull PickerView levelPk,
      @NonNull Button lpCancel, @NonNull Button lpSure, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.levelPk = levelPk;
    this.lpCancel = lpCancel;
    this.lpSure = lpSure;
    this.rl = rl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params; the manual
    // addView below needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.level_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id; for example, if lp_cancel
    // is absent, level_pk has already passed, id equals R.id.lp_cancel, and the message names that
    // resource.
    missingId: {
      id = R.id.level_pk;
      PickerView levelPk = ViewBindings.findChildViewById(rootView, id);
      if (levelPk == null) {
        break missingId;
      }

      id = R.id.lp_cancel;
      Button lpCancel = ViewBindings.findChildViewById(rootView, id);
      if (lpCancel == null) {
        break missingId;
      }

      id = R.id.lp_sure;
      Button lpSure = ViewBindings.findChildViewById(rootView, id);
      if (lpSure == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LevelPickerBinding((LinearLayout) rootView, levelPk, lpCancel, lpSure, rl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
