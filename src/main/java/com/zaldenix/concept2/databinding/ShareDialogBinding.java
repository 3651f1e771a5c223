/*
 * Gives typed access to the share_dialog layout: a LinearLayout root holding a share_cancel
 * RelativeLayout and a NoScrollGridView. The inflate overloads build the tree and pass its root to
 * bind. bind finds both children by id and throws, naming the first one not found. Otherwise it
 * wraps the three views in a new binding.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.NoScrollGridView;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout shareCancel;

  @NonNull
  public final NoScrollGridView shareGridView;

  /**
   * Private; bind is the only caller, so both children are known to be non-null here.
   */
  private ShareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout shareCancel, @NonNull NoScrollGridView shareGridView) {
    this.rootView = rootView;
    this.shareCancel = shareCancel;
    this.shareGridView = shareGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates the dialog content detached, with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root; parent only supplies
    // layout params, and attaching with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // If share_cancel is missing, share_gridView is never looked up and the message names
    // share_cancel.
    missingId: {
      id = R.id.share_cancel;
      RelativeLayout shareCancel = ViewBindings.findChildViewById(rootView, id);
      if (shareCancel == null) {
        break missingId;
      }

      id = R.id.share_gridView;
      NoScrollGridView shareGridView = ViewBindings.findChildViewById(rootView, id);
      if (shareGridView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type fails here only
      // once both children are found.
      return new ShareDialogBinding((LinearLayout) rootView, shareCancel, shareGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
