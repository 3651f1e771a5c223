/*
 * Wraps the shop_cart layout. inflate builds the tree from R.layout.shop_cart, and bind pulls out
 * eight children by id and keeps them in final fields beside the root: the cb_cart_all CheckBox,
 * the listView_cart MyListView, the ll_cart LinearLayout, three titlebar views and two cart
 * TextViews. The private constructor is reached only through bind, so every instance holds
 * non-null views that existed when bind ran. The fields are not refreshed if the tree changes
 * later. A caller that already has a shop_cart root can skip inflate and call bind.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.MyListView;

public final class ShopCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCartAll;

  @NonNull
  public final MyListView listViewCart;

  @NonNull
  public final LinearLayout llCart;

  @NonNull
  public final ImageButton titlebarBackButton;

  @NonNull
  public final ImageButton titlebarOverflowButton;

  @NonNull
  public final TextView titlebarTitle;

  @NonNull
  public final TextView tvCartAllprice;

  @NonNull
  public final TextView tvCartBuyOrDel;

  private ShopCartBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCartAll,
      @NonNull MyListView listViewCart, @NonNull LinearLayout llCart,
      @NonNull ImageButton titlebarBackButton, @NonNull ImageButton titlebarOverflowButton,
      @NonNull TextView titlebarTitle, @NonNull TextView tvCartAllprice,
      @NonNull TextView tvCartBuyOrDel) {
    this.rootView = rootView;
    this.cbCartAll = cbCartAll;
    this.listViewCart = listViewCart;
    this.llCart = llCart;
    this.titlebarBackButton = titlebarBackButton;
    this.titlebarOverflowButton = titlebarOverflowButton;
    this.titlebarTitle = titlebarTitle;
    this.tvCartAllprice = tvCartAllprice;
    this.tvCartBuyOrDel = tvCartBuyOrDel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and nothing
    // is attached, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_cart, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopCartBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.cb_cart_all;
      CheckBox cbCartAll = ViewBindings.findChildViewById(rootView, id);
      if (cbCartAll == null) {
        break missingId;
      }

      id = R.id.listView_cart;
      // The lookup is generic and its result is cast to the declared type on assignment. A
      // listView_cart view that is not a MyListView therefore throws ClassCastException here
      // rather than returning null.
      MyListView listViewCart = ViewBindings.findChildViewById(rootView, id);
      if (listViewCart == null) {
        break missingId;
      }

      id = R.id.ll_cart;
      LinearLayout llCart = ViewBindings.findChildViewById(rootView, id);
      if (llCart == null) {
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

      id = R.id.tv_cart_Allprice;
      TextView tvCartAllprice = ViewBindings.findChildViewById(rootView, id);
      if (tvCartAllprice == null) {
        break missingId;
      }

      id = R.id.tv_cart_buy_or_del;
      TextView tvCartBuyOrDel = ViewBindings.findChildViewById(rootView, id);
      if (tvCartBuyOrDel == null) {
        break missingId;
      }

      // Casting rootView requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ShopCartBinding((LinearLayout) rootView, cbCartAll, listViewCart, llCart,
          titlebarBackButton, titlebarOverflowButton, titlebarTitle, tvCartAllprice,
          tvCartBuyOrDel);
    }
    // Only reached by a break, with id still holding the first id that failed, for example
    // tv_cart_Allprice if the six lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
