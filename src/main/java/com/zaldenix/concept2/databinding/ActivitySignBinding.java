/*
 * Binds the fifteen child views of the activity_sign layout, under a RelativeLayout root, to
 * public final fields: four ImageViews, two LinearLayouts and nine TextViews. bind is the single
 * place where lookups happen. Both inflate overloads inflate the layout and hand its root to bind,
 * and the private constructor only stores what bind found. A missing id stops the search at once
 * and raises a NullPointerException naming that id, so a partly filled binding is never returned.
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

public final class ActivitySignBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given root to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivUserimg;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final ImageView tvQrcode;

  @NonNull
  public final TextView tvSharemsg;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvUsername;

  /**
   * Takes the root plus the fifteen views, in the same order in which bind finds them.
   */
  private ActivitySignBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView iv, @NonNull ImageView ivUserimg, @NonNull LinearLayout ll,
      @NonNull LinearLayout ll2, @NonNull TextView textDetail, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tvAppname,
      @NonNull TextView tvFinish, @NonNull ImageView tvQrcode, @NonNull TextView tvSharemsg,
      @NonNull TextView tvSign, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.iv = iv;
    this.ivUserimg = ivUserimg;
    this.ll = ll;
    this.ll2 = ll2;
    this.textDetail = textDetail;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvAppname = tvAppname;
    this.tvFinish = tvFinish;
    this.tvQrcode = tvQrcode;
    this.tvSharemsg = tvSharemsg;
    this.tvSign = tvSign;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the caller to add getRoot() wherever it
   * is shown.
   */
  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root bind expects. The parent,
    // if given, only provides layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With fifteen sequential lookups, the position of a missing view decides the message. If tv2
    // and tv_sign are both absent, the block exits at tv2 with id set to R.id.tv2, and tv_sign is
    // never searched.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_userimg;
      ImageView ivUserimg = ViewBindings.findChildViewById(rootView, id);
      if (ivUserimg == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.text_detail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = ViewBindings.findChildViewById(rootView, id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // The generic lookup is assigned to ImageView whatever the name prefix says. A view of
      // another class under tv_qrcode throws ClassCastException here instead of taking the
      // missing-id path.
      id = R.id.tv_qrcode;
      ImageView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tv_sharemsg;
      TextView tvSharemsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSharemsg == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last step, so a root of the wrong class is reported only
      // after every child lookup has succeeded.
      return new ActivitySignBinding((RelativeLayout) rootView, btnClose, iv, ivUserimg, ll, ll2,
          textDetail, tv1, tv2, tv3, tvAppname, tvFinish, tvQrcode, tvSharemsg, tvSign, tvUsername);
    }
    // id is whatever was stored just before the failing lookup. getResourceName makes it readable
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
