/*
 * Binds the pay_books layout: a nested LinearLayout, two list views of project types, a submit
 * button, and the title bar's back button and title. Construction follows one path, from inflate
 * to bind to the private constructor. The fields are final, so the references stay fixed once bind
 * returns.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.MyListView;
import com.zaldenix.core.me.pay.NoScrollListView;

public final class PayBooksBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout linearLayout;

  public final MyListView list;

  public final NoScrollListView payorderMethodsLv;

  public final Button payorderSubmitBtn;

  public final ImageButton titlebarBackButton;

  public final TextView titlebarTitle;

  private PayBooksBinding(LinearLayout rootView, LinearLayout linearLayout, MyListView list,
      NoScrollListView payorderMethodsLv, Button payorderSubmitBtn,
      ImageButton titlebarBackButton, TextView titlebarTitle) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.list = list;
    this.payorderMethodsLv = payorderMethodsLv;
    this.payorderSubmitBtn = payorderSubmitBtn;
    this.titlebarBackButton = titlebarBackButton;
    this.titlebarTitle = titlebarTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PayBooksBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PayBooksBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent here only supplies layout params during inflation; it receives the view only
    // through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.pay_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayBooksBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    // Six lookups run in the order below, and the first one to return null decides the reported
    // id. With payorder_methods_lv absent, the button and title bar ids after it are never
    // searched.
    missingId: {
      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.list;
      // The generic lookup result is assigned to MyListView, so the view under R.id.list must be
      // that class or a subclass. A plain ListView with this id throws ClassCastException here
      // instead of being reported as missing.
      MyListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.payorder_methods_lv;
      NoScrollListView payorderMethodsLv = ViewBindings.findChildViewById(rootView, id);
      if (payorderMethodsLv == null) {
        break missingId;
      }

      id = R.id.payorder_submit_btn;
      Button payorderSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (payorderSubmitBtn == null) {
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

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here even when all six children were found.
      return new PayBooksBinding((LinearLayout) rootView, linearLayout, list, payorderMethodsLv,
          payorderSubmitBtn, titlebarBackButton, titlebarTitle);
    }
    // Turns the int id into its full resource name so the exception names the view. For example,
    // it names payorder_submit_btn when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
