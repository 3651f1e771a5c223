/*
 * Holds typed references to the list, back button and title text of the order_result layout, whose
 * root is a LinearLayout. Either inflate overload builds the view tree and passes it to bind. bind
 * looks up each required child by id and calls the private constructor only after all of them are
 * found, so every public field is non-null once an instance exists.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class OrderResultBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ListView list;

  public final ImageButton titlebarBackButton;

  public final TextView titlebarTitle;

  private OrderResultBinding(LinearLayout rootView, ListView list,
      ImageButton titlebarBackButton, TextView titlebarTitle) {
    this.rootView = rootView;
    this.list = list;
    this.titlebarBackButton = titlebarBackButton;
    this.titlebarTitle = titlebarTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so the root's layout_ attributes in XML are not
   * resolved against any container.
   */
  public static OrderResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OrderResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding the view afterwards makes the returned root the inflated
    // view rather than parent. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.order_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OrderResultBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    // Lookups run in field order and stop at the first missing view. If list and
    // titlebar_back_button exist but titlebar_title does not, id holds R.id.titlebar_title when
    // the block is left.
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.titlebar_back_button;
      ImageButton titlebarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (titlebarBackButton == null) {
        break missingId;
      }

      id = R.id.titlebar_title;
      TextView titlebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (titlebarTitle == null) {
        break missingId;
      }

      return new OrderResultBinding((LinearLayout) rootView, list, titlebarBackButton,
          titlebarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
