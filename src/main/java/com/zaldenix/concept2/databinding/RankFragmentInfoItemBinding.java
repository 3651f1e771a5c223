/*
 * Binds the rank_fragment_info_item layout: a logo image and text, user info, name and words
 * texts, and a CircleImageView with its text, giving seven children under a LinearLayout root. It
 * looks up the same ids as RankInfoItemBinding plus rank_user_words, so any tree passed to this
 * bind must also contain that view. The path runs from inflate through bind to the private
 * constructor.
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

public final class RankFragmentInfoItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView rankLogoImage;

  public final TextView rankLogoText;

  public final TextView rankUserInfo;

  public final TextView rankUserName;

  public final TextView rankUserWords;

  public final CircleImageView userImage;

  public final TextView userImageText;

  private RankFragmentInfoItemBinding(LinearLayout rootView, ImageView rankLogoImage,
      TextView rankLogoText, TextView rankUserInfo, TextView rankUserName, TextView rankUserWords,
      CircleImageView userImage, TextView userImageText) {
    this.rootView = rootView;
    this.rankLogoImage = rankLogoImage;
    this.rankLogoText = rankLogoText;
    this.rankUserInfo = rankUserInfo;
    this.rankUserName = rankUserName;
    this.rankUserWords = rankUserWords;
    this.userImage = userImage;
    this.userImageText = userImageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RankFragmentInfoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RankFragmentInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root the inflated view. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.rank_fragment_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RankFragmentInfoItemBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    // Seven lookups run in order, and the first null sets the reported id. If rank_user_name and
    // user_image were both absent, only rank_user_name is reported, because the break happens
    // before user_image is searched.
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

      id = R.id.rank_user_words;
      TextView rankUserWords = ViewBindings.findChildViewById(rootView, id);
      if (rankUserWords == null) {
        break missingId;
      }

      id = R.id.user_image;
      // userImage must be a CircleImageView. Another View subclass under user_image throws
      // ClassCastException at this assignment instead of reaching the missing-view message.
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_image_text;
      TextView userImageText = ViewBindings.findChildViewById(rootView, id);
      if (userImageText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. The adjacent TextView parameters must stay in
      // constructor order, since swapping two would compile yet attach fields to the wrong views.
      return new RankFragmentInfoItemBinding((LinearLayout) rootView, rankLogoImage, rankLogoText,
          rankUserInfo, rankUserName, rankUserWords, userImage, userImageText);
    }
    // The int id is converted to its full resource name so the exception identifies which of the
    // seven required views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
