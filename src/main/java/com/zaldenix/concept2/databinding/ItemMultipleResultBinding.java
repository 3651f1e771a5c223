/*
 * Gives typed references to the three text views of the item_multiple_result layout under its
 * RelativeLayout root. inflate creates the layout and hands its root to bind. bind looks up
 * tv_myanswer, tv_questionid and tv_rightanswer in that order and either builds the object or
 * throws naming the first missing id.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ItemMultipleResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvMyanswer;

  @NonNull
  public final TextView tvQuestionid;

  @NonNull
  public final TextView tvRightanswer;

  private ItemMultipleResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvMyanswer, @NonNull TextView tvQuestionid,
      @NonNull TextView tvRightanswer) {
    this.rootView = rootView;
    this.tvMyanswer = tvMyanswer;
    this.tvQuestionid = tvQuestionid;
    this.tvRightanswer = tvRightanswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultipleResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultipleResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root, not the parent. Here parent
    // only supplies layout params, and attaching below needs it non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_multiple_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultipleResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out here with id still holding the id tried, so the message below
    // names that view. For example, a missing tv_questionid is reported even if tv_rightanswer is
    // missing too, because it is checked first.
    missingId: {
      id = R.id.tv_myanswer;
      TextView tvMyanswer = ViewBindings.findChildViewById(rootView, id);
      if (tvMyanswer == null) {
        break missingId;
      }

      id = R.id.tv_questionid;
      TextView tvQuestionid = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionid == null) {
        break missingId;
      }

      id = R.id.tv_rightanswer;
      TextView tvRightanswer = ViewBindings.findChildViewById(rootView, id);
      if (tvRightanswer == null) {
        break missingId;
      }

      return new ItemMultipleResultBinding((RelativeLayout) rootView, tvMyanswer, tvQuestionid,
          tvRightanswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
