/*
 * Binds the word_detail layout, exposing two text views and two RelativeLayouts below a
 * LinearLayout root as final fields. inflate creates the tree and bind verifies each of the four
 * children in turn, throwing on the first absent one, so the private constructor only ever
 * receives non-null views.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class WordDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView frequent;

  @NonNull
  public final RelativeLayout r11;

  @NonNull
  public final RelativeLayout r12;

  @NonNull
  public final TextView word;

  private WordDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView frequent,
      @NonNull RelativeLayout r11, @NonNull RelativeLayout r12, @NonNull TextView word) {
    this.rootView = rootView;
    this.frequent = frequent;
    this.r11 = r11;
    this.r12 = r12;
    this.word = word;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root's XML layout params are ignored and placing the view is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the root itself; an attachToParent of true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.word_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordDetailBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked in field order frequent, r11, r12, word; if r12 and word are both absent, the
      // message names r12.
      id = R.id.frequent;
      TextView frequent = ViewBindings.findChildViewById(rootView, id);
      if (frequent == null) {
        break missingId;
      }

      id = R.id.r11;
      RelativeLayout r11 = ViewBindings.findChildViewById(rootView, id);
      if (r11 == null) {
        break missingId;
      }

      id = R.id.r12;
      RelativeLayout r12 = ViewBindings.findChildViewById(rootView, id);
      if (r12 == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      return new WordDetailBinding((LinearLayout) rootView, frequent, r11, r12, word);
    }
    // Runs only after a break, turning the id of the failed lookup into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
