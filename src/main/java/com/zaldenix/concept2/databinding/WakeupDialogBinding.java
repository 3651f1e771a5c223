/*
 * Gives typed references to the views of the wakeup_dialog layout. Either inflate overload builds
 * the tree and passes its root to bind, which checks each required child and hands them to the
 * private constructor. The root LinearLayout is also exposed as exitLayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class WakeupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exitBtn0;

  @NonNull
  public final Button exitBtn1;

  @NonNull
  public final LinearLayout exitLayout;

  @NonNull
  public final TextView explain;

  @NonNull
  public final TimePicker wakeupPicker;

  private WakeupDialogBinding(@NonNull LinearLayout rootView, @NonNull Button exitBtn0,
      @NonNull Button exitBtn1, @NonNull LinearLayout exitLayout, @NonNull TextView explain,
      @NonNull TimePicker wakeupPicker) {
    this.rootView = rootView;
    this.exitBtn0 = exitBtn0;
    this.exitBtn1 = exitBtn1;
    this.exitLayout = exitLayout;
    this.explain = explain;
    this.wakeupPicker = wakeupPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WakeupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WakeupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned; the explicit addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.wakeup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WakeupDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    // Each failed lookup breaks to the throw below; only the first missing id, in lookup order, is
    // reported.
    missingId: {
      id = R.id.exitBtn0;
      Button exitBtn0 = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn0 == null) {
        break missingId;
      }

      id = R.id.exitBtn1;
      Button exitBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn1 == null) {
        break missingId;
      }

      // The root doubles as exitLayout, because child lookups never match the root. The cast runs
      // only after both button lookups succeed, and a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout exitLayout = (LinearLayout) rootView;

      id = R.id.explain;
      TextView explain = ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }

      id = R.id.wakeup_picker;
      TimePicker wakeupPicker = ViewBindings.findChildViewById(rootView, id);
      if (wakeupPicker == null) {
        break missingId;
      }

      return new WakeupDialogBinding((LinearLayout) rootView, exitBtn0, exitBtn1, exitLayout,
          explain, wakeupPicker);
    }
    // id holds the failed lookup's id, turned into a package:type/entry name such as one ending in
    // id/wakeup_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
