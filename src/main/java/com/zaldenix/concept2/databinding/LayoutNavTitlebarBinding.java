/*
 * Wraps the layout_nav_titlebar layout, a RelativeLayout root holding two text views, a back
 * image, a save image button and a MaterialRippleLayout container. inflate builds the tree and
 * passes it to bind. bind finds the five child views by id in order and throws on the first one
 * missing. The root itself is also exposed as relativeLayoutTitleAndBack, so that field and
 * getRoot return the same object.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;
import com.zaldenix.concept2.R;

public final class LayoutNavTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibtnSave;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final MaterialRippleLayout moreLayout;

  /**
   * Refers to the root view itself, not a child, so it needs no lookup and can never be reported
   * missing.
   */
  @NonNull
  public final RelativeLayout relativeLayoutTitleAndBack;

  @NonNull
  public final TextView tvNavTitle;

  @NonNull
  public final TextView tvWebMore;

  private LayoutNavTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibtnSave, @NonNull ImageView ivTitleBack,
      @NonNull MaterialRippleLayout moreLayout,
      @NonNull RelativeLayout relativeLayoutTitleAndBack, @NonNull TextView tvNavTitle,
      @NonNull TextView tvWebMore) {
    this.rootView = rootView;
    this.ibtnSave = ibtnSave;
    this.ivTitleBack = ivTitleBack;
    this.moreLayout = moreLayout;
    this.relativeLayoutTitleAndBack = relativeLayoutTitleAndBack;
    this.tvNavTitle = tvNavTitle;
    this.tvWebMore = tvWebMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the RelativeLayout root that bind
    // casts, not the parent. Attaching is then done by addView.
    View root = inflater.inflate(R.layout.layout_nav_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavTitlebarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ibtn_save;
      ImageButton ibtnSave = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSave == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.more_layout;
      // MaterialRippleLayout is a view class from a ripple-effect library. The lookup treats it
      // like any other required child.
      MaterialRippleLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, because this view is the root and
      // findChildViewById searches only beneath it.
      RelativeLayout relativeLayoutTitleAndBack = (RelativeLayout) rootView;

      id = R.id.tv_nav_title;
      TextView tvNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavTitle == null) {
        break missingId;
      }

      id = R.id.tv_web_more;
      TextView tvWebMore = ViewBindings.findChildViewById(rootView, id);
      if (tvWebMore == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as relativeLayoutTitleAndBack, so both
      // fields share one object.
      return new LayoutNavTitlebarBinding((RelativeLayout) rootView, ibtnSave, ivTitleBack,
          moreLayout, relativeLayoutTitleAndBack, tvNavTitle, tvWebMore);
    }
    // The message carries the resource name of the first id, in lookup order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
