/*
 * Binds the rank_info_item layout: a logo ImageView and TextView, user info and name texts, and a
 * CircleImageView with its text, giving six children under a LinearLayout root. The path runs from
 * inflate through bind to the private constructor. bind succeeds only if all six are found and the
 * root is a LinearLayout, and the final fields stay fixed afterwards.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.CircleImageView;

public final class RankInfoItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView rankLogoImage;

  public final TextView rankLogoText;

  public final TextView rankUserInfo;

  public final TextView rankUserName;

  public final CircleImageView userImage;

  public final TextView userImageText;

  private RankInfoItemBinding(LinearLayout rootView, ImageView rankLogoImage,
      TextView rankLogoText, TextView rankUserInfo, TextView rankUserName,
      CircleImageView userImage, TextView userImageText) {
    this.rootView = rootView;
    this.rankLogoImage = rankLogoImage;
    this.rankLogoText = rankLogoText;
    this.rankUserInfo = rankUserInfo;
    this.rankUserName = rankUserName;
    this.userImage = userImage;
    this.userImageText = userImageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RankInfoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RankInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params during inflation. The view is attached afterwards through
    // addView only when attachToParent is true, so the returned root is always the inflated view.
    View root = inflater.inflate(R.layout.rank_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RankInfoItemBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    // Six lookups run in order, and id holds the one last attempted. On break it names the view
    // that returned null, for example user_image_text if the first five exist.
    missingId: {
      id = R.id.rank_logo_image;
      ImageView rankLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (rankLogoImage == null) {
        break missingId;
      }

      id = R.id.rank_logo_text;
      TextView rankLogoText = ViewBindings.findChildViewById(rootView, id);
      if (rankLogoText == null) {
        break missingId;
      }

      id = R.id.rank_user_info;
      TextView rankUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankUserInfo == null) {
        break missingId;
      }

      id = R.id.rank_user_name;
      TextView rankUserName = ViewBindings.findChildViewById(rootView, id);
      if (rankUserName == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_image_text;
      TextView userImageText = ViewBindings.findChildViewById(rootView, id);
      if (userImageText == null) {
        break missingId;
      }

      // The arguments must match the constructor's order. Four of them are TextViews, so a swap
      // would compile and silently misassign fields.
      return new RankInfoItemBinding((LinearLayout) rootView, rankLogoImage, rankLogoText,
          rankUserInfo, rankUserName, userImage, userImageText);
    }
    // getResourceName turns the failing int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
