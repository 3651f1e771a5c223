/*
 * Binds the views of the adapter_popwindow layout: a RelativeLayout root holding one ImageView and
 * three TextViews. Either inflate overload builds the view tree and hands it to bind. bind looks
 * up each child by id and throws on the first one absent; otherwise it wraps the root and children
 * in a holder whose fields are never reassigned.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class AdapterPopwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookImg;

  @NonNull
  public final TextView bookNowPrice;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView contentInfo;

  private AdapterPopwindowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bookImg,
      @NonNull TextView bookNowPrice, @NonNull TextView confirm, @NonNull TextView contentInfo) {
    this.rootView = rootView;
    this.bookImg = bookImg;
    this.bookNowPrice = bookNowPrice;
    this.confirm = confirm;
    this.contentInfo = contentInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach false, so it only supplies layout parameters and
   * the inflater returns the new root itself for bind. Attaching happens afterwards through
   * addView, which throws NullPointerException if attachToParent is true and parent is null.
   */
  @NonNull
  public static AdapterPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPopwindowBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first null, so when several views are absent only
    // the first is named. If rootView is not a ViewGroup, every lookup yields null and book_img is
    // reported.
    missingId: {
      id = R.id.book_img;
      ImageView bookImg = ViewBindings.findChildViewById(rootView, id);
      if (bookImg == null) {
        break missingId;
      }

      id = R.id.book_now_price;
      TextView bookNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (bookNowPrice == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content_info;
      TextView contentInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentInfo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a RelativeLayout.
      return new AdapterPopwindowBinding((RelativeLayout) rootView, bookImg, bookNowPrice, confirm,
          contentInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
