/*
 * Binds the user_addr_modify layout, whose root is a LinearLayout, to one object with a typed
 * public field for each of its ten required child views: five EditTexts, two TextViews and three
 * ImageButtons. Both inflate overloads inflate the layout and then hand its root to bind, and
 * callers holding an already inflated root call bind directly. bind looks up each child by id and
 * either builds the instance or throws a NullPointerException naming the first id it could not
 * find. After construction the object only holds references and does no further lookups.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class UserAddrModifyBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final ImageButton buttonShowSearchlayout;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText qq;

  @NonNull
  public final EditText telephone;

  @NonNull
  public final ImageButton titlebarBackButton;

  @NonNull
  public final ImageButton titlebarOverflowButton;

  @NonNull
  public final TextView titlebarTitle;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private UserAddrModifyBinding(@NonNull LinearLayout rootView, @NonNull EditText address,
      @NonNull ImageButton buttonShowSearchlayout, @NonNull TextView confirm, @NonNull EditText email,
      @NonNull EditText name, @NonNull EditText qq, @NonNull EditText telephone,
      @NonNull ImageButton titlebarBackButton, @NonNull ImageButton titlebarOverflowButton,
      @NonNull TextView titlebarTitle) {
    this.rootView = rootView;
    this.address = address;
    this.buttonShowSearchlayout = buttonShowSearchlayout;
    this.confirm = confirm;
    this.email = email;
    this.name = name;
    this.qq = qq;
    this.telephone = telephone;
    this.titlebarBackButton = titlebarBackButton;
    this.titlebarOverflowButton = titlebarOverflowButton;
    this.titlebarTitle = titlebarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAddrModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAddrModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, while false
    // stops it from attaching the view. Attaching separately below means bind always receives the
    // layout root, not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.user_addr_modify, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAddrModifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor call, with id still
    // holding the id that failed. The lookup order therefore decides which id is reported when
    // several views are absent: if both email and qq are missing, the message names email.
    missingId: {
      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.button_show_searchlayout;
      ImageButton buttonShowSearchlayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowSearchlayout == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qq;
      EditText qq = ViewBindings.findChildViewById(rootView, id);
      if (qq == null) {
        break missingId;
      }

      id = R.id.telephone;
      EditText telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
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

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new UserAddrModifyBinding((LinearLayout) rootView, address, buttonShowSearchlayout,
          confirm, email, name, qq, telephone, titlebarBackButton, titlebarOverflowButton,
          titlebarTitle);
    }
    // Converts the numeric id to its full resource name. For example, a missing telephone view
    // yields a message ending in the name of R.id.telephone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
