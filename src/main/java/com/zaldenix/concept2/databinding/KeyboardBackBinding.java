/*
 * Gives typed references to the image view and text view of the keyboard_back layout under its
 * RelativeLayout root. inflate creates the layout and passes its root to bind, which finds
 * keyboard_ensure and then keyboard_text. It either builds the object or throws naming the first
 * one missing.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class KeyboardBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView keyboardEnsure;

  @NonNull
  public final TextView keyboardText;

  private KeyboardBackBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView keyboardEnsure, @NonNull TextView keyboardText) {
    this.rootView = rootView;
    this.keyboardEnsure = keyboardEnsure;
    this.keyboardText = keyboardText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's own root. Here parent, if
    // given, only supplies layout params, and attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.keyboard_ensure;
      ImageView keyboardEnsure = ViewBindings.findChildViewById(rootView, id);
      if (keyboardEnsure == null) {
        break missingId;
      }

      id = R.id.keyboard_text;
      TextView keyboardText = ViewBindings.findChildViewById(rootView, id);
      if (keyboardText == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new KeyboardBackBinding((RelativeLayout) rootView, keyboardEnsure, keyboardText);
    }
    // If keyboard_text is absent, id holds R.id.keyboard_text and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
