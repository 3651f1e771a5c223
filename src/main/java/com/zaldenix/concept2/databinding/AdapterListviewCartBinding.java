/*
 * Binds the views of the adapter_listview_cart layout: a LinearLayout root with a CheckBox, an
 * ImageView, three TextViews and an AmountView from the app's widget package. The inflate
 * overloads end in bind, which checks the six children in field order and throws, naming the first
 * missing id. The three-argument inflate lets a container supply layout params without the root
 * being added to it, since attachToParent can stay false.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.AmountView;

public final class AdapterListviewCartBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountSolid;

  /**
   * App-specific widget type. The lookup is assigned to AmountView, so the view under amount_view
   * must be of that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AmountView amountView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final CheckBox cbChoice;

  @NonNull
  public final ImageView ivAdapterListPic;

  @NonNull
  public final TextView totalPrice;

  private AdapterListviewCartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountSolid, @NonNull AmountView amountView, @NonNull TextView bookName,
      @NonNull CheckBox cbChoice, @NonNull ImageView ivAdapterListPic,
      @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.amountSolid = amountSolid;
    this.amountView = amountView;
    this.bookName = bookName;
    this.cbChoice = cbChoice;
    this.ivAdapterListPic = ivAdapterListPic;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterListviewCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterListviewCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false. A true attachToParent then adds it to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.adapter_listview_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterListviewCartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both book_name and total_price are missing, the block breaks at book_name, since it is
    // searched first, and the message names only that id.
    missingId: {
      id = R.id.amount_solid;
      TextView amountSolid = ViewBindings.findChildViewById(rootView, id);
      if (amountSolid == null) {
        break missingId;
      }

      id = R.id.amount_view;
      AmountView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cb_choice;
      CheckBox cbChoice = ViewBindings.findChildViewById(rootView, id);
      if (cbChoice == null) {
        break missingId;
      }

      id = R.id.iv_adapter_list_pic;
      ImageView ivAdapterListPic = ViewBindings.findChildViewById(rootView, id);
      if (ivAdapterListPic == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after all six children were found.
      return new AdapterListviewCartBinding((LinearLayout) rootView, amountSolid, amountView,
          bookName, cbChoice, ivAdapterListPic, totalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
