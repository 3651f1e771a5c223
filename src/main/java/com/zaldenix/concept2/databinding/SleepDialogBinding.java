/*
 * Wraps the sleep_dialog layout, whose root LinearLayout is also exposed as exitLayout. inflate
 * builds the tree from R.layout.sleep_dialog and passes its root to bind. bind looks up eight
 * children by id: two exit buttons, the explain text, the picktime layout, the sleeptime_de and
 * sleeptime_in buttons, and the hour and minute EditTexts. Every field is final and set once in
 * the private constructor, so a binding reflects the views present when bind ran.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class SleepDialogBinding implements ViewBinding {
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
  public final LinearLayout picktime;

  @NonNull
  public final Button sleeptimeDe;

  @NonNull
  public final EditText sleeptimeHour;

  @NonNull
  public final Button sleeptimeIn;

  @NonNull
  public final EditText sleeptimeMinute;

  private SleepDialogBinding(@NonNull LinearLayout rootView, @NonNull Button exitBtn0,
      @NonNull Button exitBtn1, @NonNull LinearLayout exitLayout, @NonNull TextView explain,
      @NonNull LinearLayout picktime, @NonNull Button sleeptimeDe, @NonNull EditText sleeptimeHour,
      @NonNull Button sleeptimeIn, @NonNull EditText sleeptimeMinute) {
    this.rootView = rootView;
    this.exitBtn0 = exitBtn0;
    this.exitBtn1 = exitBtn1;
    this.exitLayout = exitLayout;
    this.explain = explain;
    this.picktime = picktime;
    this.sleeptimeDe = sleeptimeDe;
    this.sleeptimeHour = sleeptimeHour;
    this.sleeptimeIn = sleeptimeIn;
    this.sleeptimeMinute = sleeptimeMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the dialog root itself. With attachToParent
    // true the root is added to parent afterward, and parent then must not be null.
    View root = inflater.inflate(R.layout.sleep_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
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

      // exitLayout is the root itself, not a child, so it is taken by a cast with no id check and
      // can never trigger the missing-view error. exitLayout and getRoot return the same object.
      LinearLayout exitLayout = (LinearLayout) rootView;

      id = R.id.explain;
      TextView explain = ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }

      id = R.id.picktime;
      LinearLayout picktime = ViewBindings.findChildViewById(rootView, id);
      if (picktime == null) {
        break missingId;
      }

      id = R.id.sleeptime_de;
      Button sleeptimeDe = ViewBindings.findChildViewById(rootView, id);
      if (sleeptimeDe == null) {
        break missingId;
      }

      id = R.id.sleeptime_hour;
      EditText sleeptimeHour = ViewBindings.findChildViewById(rootView, id);
      if (sleeptimeHour == null) {
        break missingId;
      }

      id = R.id.sleeptime_in;
      Button sleeptimeIn = ViewBindings.findChildViewById(rootView, id);
      if (sleeptimeIn == null) {
        break missingId;
      }

      id = R.id.sleeptime_minute;
      EditText sleeptimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (sleeptimeMinute == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. exitBtn0/exitBtn1 and
      // sleeptimeHour/sleeptimeMinute share types, so swapping either pair would compile but bind
      // the wrong views.
      return new SleepDialogBinding((LinearLayout) rootView, exitBtn0, exitBtn1, exitLayout,
          explain, picktime, sleeptimeDe, sleeptimeHour, sleeptimeIn, sleeptimeMinute);
    }
    // Reached only by a break. If picktime is absent while exitBtn0, exitBtn1 and explain were
    // found, id is R.id.picktime and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
