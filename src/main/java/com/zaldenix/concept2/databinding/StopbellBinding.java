/*
 * Wraps the stopbell layout, a RelativeLayout root holding the randombutton Button and the
 * stopbellimage ImageView. inflate builds the tree from R.layout.stopbell, and bind looks both
 * children up by id. bind throws if either is absent and otherwise stores them with the root in
 * final fields.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class StopbellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button randombutton;

  @NonNull
  public final ImageView stopbellimage;

  private StopbellBinding(@NonNull RelativeLayout rootView, @NonNull Button randombutton,
      @NonNull ImageView stopbellimage) {
    this.rootView = rootView;
    this.randombutton = randombutton;
    this.stopbellimage = stopbellimage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopbellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopbellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.stopbell, parent, false);
    // attachToParent true requires a non-null parent. The root is added only after inflation so
    // that inflate returns the layout root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopbellBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.randombutton;
      Button randombutton = ViewBindings.findChildViewById(rootView, id);
      if (randombutton == null) {
        break missingId;
      }

      id = R.id.stopbellimage;
      ImageView stopbellimage = ViewBindings.findChildViewById(rootView, id);
      if (stopbellimage == null) {
        break missingId;
      }

      return new StopbellBinding((RelativeLayout) rootView, randombutton, stopbellimage);
    }
    // id holds whichever lookup broke out, and randombutton is checked first, so with both views
    // absent only randombutton is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
