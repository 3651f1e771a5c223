/*
 * Binds the searchlist_item layout, whose root is a LinearLayout, to typed fields for its follow
 * button, portrait and username views. The inflate overloads create the tree and hand its root to
 * bind. bind checks each child id in order and either returns a fully populated binding or throws,
 * naming the first id it could not find. No state is kept beyond the view references.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.RoundAngleImageView;

public final class SearchlistItemBinding implements ViewBinding {
  /**
   * getRoot returns this as it is; unlike ReadBinding, no public field points at the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button followButton;

  @NonNull
  public final RoundAngleImageView searchlistPortrait;

  @NonNull
  public final TextView searchlistUsername;

  /**
   * Private, so instances exist only after bind has found all three children.
   */
  private SearchlistItemBinding(@NonNull LinearLayout rootView, @NonNull Button followButton,
      @NonNull RoundAngleImageView searchlistPortrait, @NonNull TextView searchlistUsername) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.searchlistPortrait = searchlistPortrait;
    this.searchlistUsername = searchlistUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false creates the root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; any attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.searchlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchlistItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // On a break, id still holds the failing lookup. For example, a missing searchlist_portrait
    // stops the search there, so searchlist_username is never checked.
    missingId: {
      id = R.id.follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.searchlist_portrait;
      RoundAngleImageView searchlistPortrait = ViewBindings.findChildViewById(rootView, id);
      if (searchlistPortrait == null) {
        break missingId;
      }

      id = R.id.searchlist_username;
      TextView searchlistUsername = ViewBindings.findChildViewById(rootView, id);
      if (searchlistUsername == null) {
        break missingId;
      }

      // This cast is the only type check on the root, and it runs after the lookups, so a root
      // that is not a LinearLayout but has all its children fails here with ClassCastException.
      return new SearchlistItemBinding((LinearLayout) rootView, followButton, searchlistPortrait,
          searchlistUsername);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
