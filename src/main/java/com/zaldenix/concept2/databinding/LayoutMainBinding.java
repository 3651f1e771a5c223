/*
 * Wraps the layout_main layout, a FrameLayout root whose children include a ViewPager, several
 * text views and an included layout exposed as a nested LinkBinding. inflate creates the tree and
 * passes its root to bind. bind finds each required child by id in a fixed order and wraps the
 * link child in its own binding. It builds the instance only when nothing is missing; otherwise it
 * throws with the name of the first missing id. The fields are final and all point into the tree
 * returned by getRoot.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.R;

public final class LayoutMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView discover;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView home;

  @NonNull
  public final LinearLayout l1;

  /**
   * Holds a binding for the included layout rather than its root view, so the included children
   * are reached through link's own fields.
   */
  @NonNull
  public final LinkBinding link;

  @NonNull
  public final TextView me;

  @NonNull
  public final TextView microclass;

  @NonNull
  public final TextView set;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final ViewPager viewPager;

  private LayoutMainBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull FrameLayout content, @NonNull TextView discover, @NonNull TextView headline,
      @NonNull TextView home, @NonNull LinearLayout l1, @NonNull LinkBinding link,
      @NonNull TextView me, @NonNull TextView microclass, @NonNull TextView set,
      @NonNull TextView teacher, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.content = content;
    this.discover = discover;
    this.headline = headline;
    this.home = home;
    this.l1 = l1;
    this.link = link;
    this.me = me;
    this.microclass = microclass;
    this.set = set;
    this.teacher = teacher;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's FrameLayout root, which
    // bind casts. Attaching happens afterwards through addView, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so the throw after the block reports whichever child was
    // missing first in this order.
    missingId: {
      id = R.id.backlayout;
      RelativeLayout backlayout = ViewBindings.findChildViewById(rootView, id);
      if (backlayout == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.discover;
      TextView discover = ViewBindings.findChildViewById(rootView, id);
      if (discover == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.home;
      TextView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.link;
      // The included layout's root is fetched as a plain View because only its presence is checked
      // here. Its own children are resolved by LinkBinding.bind.
      View link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }
      // Runs before me, microclass, set, teacher and view_pager are checked, so anything
      // LinkBinding.bind throws surfaces ahead of a missing later id.
      LinkBinding bindingLink = LinkBinding.bind(link);

      id = R.id.me;
      TextView me = ViewBindings.findChildViewById(rootView, id);
      if (me == null) {
        break missingId;
      }

      id = R.id.microclass;
      TextView microclass = ViewBindings.findChildViewById(rootView, id);
      if (microclass == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root element type. Any other root type throws
      // ClassCastException.
      return new LayoutMainBinding((FrameLayout) rootView, backlayout, content, discover, headline,
          home, l1, bindingLink, me, microclass, set, teacher, viewPager);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
