/*
 * Binds a list row layout rooted at a RelativeLayout, exposing the delete marker image, nested
 * layouts and four TextViews. inflate turns R.layout.listitem_local_voa into views and passes the
 * root to bind. bind resolves nine child ids in order and builds the binding only when all are
 * present; otherwise it throws with the first missing id. Unlike the other fields, backlayout is
 * never looked up: it is the root view itself, so getRoot() and backlayout return the same object.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ListitemLocalVoaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind sets it from the root rather than finding it by id.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final ImageView checkBoxIsDelete;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCn;

  @NonNull
  public final TextView voa;

  @NonNull
  public final TextView voaN;

  @NonNull
  public final RelativeLayout voaNLayout;

  @NonNull
  public final LinearLayout voaTitleLayout;

  private ListitemLocalVoaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backlayout, @NonNull ImageView checkBoxIsDelete,
      @NonNull RelativeLayout r1, @NonNull RelativeLayout rlItem, @NonNull TextView title,
      @NonNull TextView titleCn, @NonNull TextView voa, @NonNull TextView voaN,
      @NonNull RelativeLayout voaNLayout, @NonNull LinearLayout voaTitleLayout) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.checkBoxIsDelete = checkBoxIsDelete;
    this.r1 = r1;
    this.rlItem = rlItem;
    this.title = title;
    this.titleCn = titleCn;
    this.voa = voa;
    this.voaN = voaN;
    this.voaNLayout = voaNLayout;
    this.voaTitleLayout = voaTitleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLocalVoaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLocalVoaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the row layout params from parent; attachToParent
    // true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.listitem_local_voa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLocalVoaBinding bind(@NonNull View rootView) {
    int id;
    // The order of the checks decides which id is reported when several views are missing: with
    // both title and voa absent, the block breaks at title first and the exception names
    // R.id.title.
    missingId: {
      id = R.id.checkBox_is_delete;
      ImageView checkBoxIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsDelete == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleCn;
      TextView titleCn = ViewBindings.findChildViewById(rootView, id);
      if (titleCn == null) {
        break missingId;
      }

      id = R.id.voa;
      TextView voa = ViewBindings.findChildViewById(rootView, id);
      if (voa == null) {
        break missingId;
      }

      id = R.id.voaN;
      TextView voaN = ViewBindings.findChildViewById(rootView, id);
      if (voaN == null) {
        break missingId;
      }

      id = R.id.voaN_layout;
      RelativeLayout voaNLayout = ViewBindings.findChildViewById(rootView, id);
      if (voaNLayout == null) {
        break missingId;
      }

      id = R.id.voaTitle_layout;
      LinearLayout voaTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (voaTitleLayout == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root and once for backlayout, so both fields point to
      // the same RelativeLayout; a root of any other type throws ClassCastException.
      return new ListitemLocalVoaBinding((RelativeLayout) rootView, (RelativeLayout) rootView,
          checkBoxIsDelete, r1, rlItem, title, titleCn, voa, voaN, voaNLayout, voaTitleLayout);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
