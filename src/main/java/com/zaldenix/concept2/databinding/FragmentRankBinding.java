/*
 * Binds fragment_rank, a LinearLayout with nine required children: two CircleImageView widgets,
 * five TextViews, a ListView and an ImageView. inflate creates the tree from
 * R.layout.fragment_rank and passes it to bind. bind looks the children up one by one in field
 * order and stops at the first one that is absent. It returns a binding only when every field is
 * filled; otherwise it throws with the resource name of the first missing id.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.CircleImageView;

public final class FragmentRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView myImage;

  @NonNull
  public final TextView rankInfo;

  @NonNull
  public final ListView rankList;

  @NonNull
  public final TextView rankNote;

  @NonNull
  public final ImageView rankOlive;

  @NonNull
  public final CircleImageView rankUserImage;

  @NonNull
  public final TextView rankUserImageText;

  @NonNull
  public final TextView rankUserName;

  @NonNull
  public final TextView username;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees none of the nine
   * arguments is null.
   */
  private FragmentRankBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView myImage,
      @NonNull TextView rankInfo, @NonNull ListView rankList, @NonNull TextView rankNote,
      @NonNull ImageView rankOlive, @NonNull CircleImageView rankUserImage,
      @NonNull TextView rankUserImageText, @NonNull TextView rankUserName,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.myImage = myImage;
    this.rankInfo = rankInfo;
    this.rankList = rankList;
    this.rankNote = rankNote;
    this.rankOlive = rankOlive;
    this.rankUserImage = rankUserImage;
    this.rankUserImageText = rankUserImageText;
    this.rankUserName = rankUserName;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the parent's layout params while leaving
    // attachment to the caller; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.my_image;
      // findChildViewById returns a generic type that is cast at this assignment, so a view under
      // my_image that is not a CircleImageView fails with a ClassCastException rather than the
      // missing-view error.
      CircleImageView myImage = ViewBindings.findChildViewById(rootView, id);
      if (myImage == null) {
        break missingId;
      }

      id = R.id.rank_info;
      TextView rankInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankInfo == null) {
        break missingId;
      }

      id = R.id.rank_list;
      ListView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      id = R.id.rank_note;
      TextView rankNote = ViewBindings.findChildViewById(rootView, id);
      if (rankNote == null) {
        break missingId;
      }

      id = R.id.rank_olive;
      ImageView rankOlive = ViewBindings.findChildViewById(rootView, id);
      if (rankOlive == null) {
        break missingId;
      }

      id = R.id.rank_user_image;
      // Like my_image, this id must hold the app's CircleImageView class for the assignment to
      // succeed.
      CircleImageView rankUserImage = ViewBindings.findChildViewById(rootView, id);
      if (rankUserImage == null) {
        break missingId;
      }

      id = R.id.rank_user_image_text;
      TextView rankUserImageText = ViewBindings.findChildViewById(rootView, id);
      if (rankUserImageText == null) {
        break missingId;
      }

      id = R.id.rank_user_name;
      TextView rankUserName = ViewBindings.findChildViewById(rootView, id);
      if (rankUserName == null) {
        break missingId;
      }

      // username is checked last, so it is reported only when all eight earlier ids were found.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the nine children are passed in the same order the
      // constructor declares them.
      return new FragmentRankBinding((LinearLayout) rootView, myImage, rankInfo, rankList, rankNote,
          rankOlive, rankUserImage, rankUserImageText, rankUserName, username);
    }
    // For example com.zaldenix.concept2:id/rank_note when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
