/*
 * Binds the order_confirm layout, whose root is a LinearLayout, to thirteen typed child views. The
 * inflate overloads build the tree from R.layout.order_confirm and pass the root to bind. bind
 * finds every child by id in field order and builds the binding only if all are present; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.MyListView;

/**
 * Every field is final and set once by the private constructor, so a binding always refers to the
 * same views it was built with.
 */
public final class OrderConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ImageView editUser;

  @NonNull
  public final TextView goodsAmount;

  /**
   * MyListView comes from the project's widget package. The view with id order_list must be that
   * class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final MyListView orderList;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView sendFee;

  @NonNull
  public final TextView sendWay;

  @NonNull
  public final ImageButton titlebarBackButton;

  @NonNull
  public final ImageButton titlebarOverflowButton;

  @NonNull
  public final TextView titlebarTitle;

  @NonNull
  public final TextView userAddress;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  /**
   * Private so that only bind, after checking each lookup for null, can create an instance.
   */
  private OrderConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull ImageView editUser, @NonNull TextView goodsAmount, @NonNull MyListView orderList,
      @NonNull TextView price, @NonNull TextView sendFee, @NonNull TextView sendWay,
      @NonNull ImageButton titlebarBackButton, @NonNull ImageButton titlebarOverflowButton,
      @NonNull TextView titlebarTitle, @NonNull TextView userAddress, @NonNull TextView userName,
      @NonNull TextView userPhone) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.editUser = editUser;
    this.goodsAmount = goodsAmount;
    this.orderList = orderList;
    this.price = price;
    this.sendFee = sendFee;
    this.sendWay = sendWay;
    this.titlebarBackButton = titlebarBackButton;
    this.titlebarOverflowButton = titlebarOverflowButton;
    this.titlebarTitle = titlebarTitle;
    this.userAddress = userAddress;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  /**
   * Returns the LinearLayout that was passed to bind, typed so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attach stays false so that inflate returns the
    // layout root, not the parent, before the optional manual addView. That addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfirmBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Lookups stop at the first null, so if both price and user_phone are missing only price is
    // reported. id always holds the id of the failed check at the break.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.edit_user;
      ImageView editUser = ViewBindings.findChildViewById(rootView, id);
      if (editUser == null) {
        break missingId;
      }

      id = R.id.goods_amount;
      TextView goodsAmount = ViewBindings.findChildViewById(rootView, id);
      if (goodsAmount == null) {
        break missingId;
      }

      id = R.id.order_list;
      // The type argument comes from the declared type of the local, so a view of another class
      // under this id throws a ClassCastException instead of returning null.
      MyListView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.send_fee;
      TextView sendFee = ViewBindings.findChildViewById(rootView, id);
      if (sendFee == null) {
        break missingId;
      }

      id = R.id.send_way;
      TextView sendWay = ViewBindings.findChildViewById(rootView, id);
      if (sendWay == null) {
        break missingId;
      }

      id = R.id.titlebar_back_button;
      ImageButton titlebarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (titlebarBackButton == null) {
        break missingId;
      }

      id = R.id.titlebar_overflow_button;
      ImageButton titlebarOverflowButton = ViewBindings.findChildViewById(rootView, id);
      if (titlebarOverflowButton == null) {
        break missingId;
      }

      id = R.id.titlebar_title;
      TextView titlebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (titlebarTitle == null) {
        break missingId;
      }

      id = R.id.user_address;
      TextView userAddress = ViewBindings.findChildViewById(rootView, id);
      if (userAddress == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_phone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // Unlike backlayout and layoutMain in the other bindings, every field here is a child found
      // by id; the root is reachable only through getRoot.
      return new OrderConfirmBinding((LinearLayout) rootView, confirm, editUser, goodsAmount,
          orderList, price, sendFee, sendWay, titlebarBackButton, titlebarOverflowButton,
          titlebarTitle, userAddress, userName, userPhone);
    }
    // Reached only by break. The numeric id is turned into its package:type/name resource name so
    // that the exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
