/*
 * Wraps the title bar layout, a LinearLayout holding a navigation ImageButton and a title
 * TextView, so callers reach those views through typed final fields instead of repeated lookups.
 * Callers either inflate the layout with inflate, which then calls bind, or pass an
 * already-inflated root to bind. Both paths end in the private constructor, so a returned instance
 * always has every field set.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

/**
 * Title bar
 */
public final class LayoutTitlebarSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNavSub;

  @NonNull
  public final TextView tvTitlebarSub;

  private LayoutTitlebarSubBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnNavSub,
      @NonNull TextView tvTitlebarSub) {
    this.rootView = rootView;
    this.btnNavSub = btnNavSub;
    this.tvTitlebarSub = tvTitlebarSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitlebarSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitlebarSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params; attaching happens by hand
    // below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_titlebar_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitlebarSubBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being looked up, so on a break the exception names
    // the first view that was not found.
    missingId: {
      id = R.id.btn_nav_sub;
      ImageButton btnNavSub = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSub == null) {
        break missingId;
      }

      id = R.id.tv_titlebar_sub;
      TextView tvTitlebarSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlebarSub == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutTitlebarSubBinding((LinearLayout) rootView, btnNavSub, tvTitlebarSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
