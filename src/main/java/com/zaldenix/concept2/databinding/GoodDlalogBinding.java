/*
 * Binds good_dlalog, a RelativeLayout root with a LinearLayout and four TextViews, two of which
 * are cancel and commit. inflate builds the tree from R.layout.good_dlalog and delegates to bind.
 * bind checks cancel, commit, ll_bottom, text and view in that order and returns a fully filled
 * binding or throws for the first absent id.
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

public final class GoodDlalogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Here cancel is a TextView, while file_paste puts a Button under the same R.id.cancel; ids are
   * shared across layouts, so each binding fixes its own type for them.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView commit;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView view;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private GoodDlalogBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView commit, @NonNull LinearLayout llBottom, @NonNull TextView text,
      @NonNull TextView view) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.commit = commit;
    this.llBottom = llBottom;
    this.text = text;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodDlalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodDlalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the explicit addView below is the sole attach
    // step.
    View root = inflater.inflate(R.layout.good_dlalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodDlalogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.commit;
      TextView commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      // ll_bottom is a LinearLayout in this layout but a TableLayout in file_paste under the same
      // id, so the cast type comes from this binding, not from the id.
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, matching getRoot.
      return new GoodDlalogBinding((RelativeLayout) rootView, cancel, commit, llBottom, text, view);
    }
    // Names the first id absent in lookup order, e.g. com.zaldenix.concept2:id/commit when cancel
    // exists but commit does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
