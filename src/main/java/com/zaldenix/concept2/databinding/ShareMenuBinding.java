/*
 * Wraps the share_menu layout so callers reach its views through typed fields instead of repeated
 * lookups. Both inflate overloads build the tree from R.layout.share_menu and pass its root to
 * bind. bind finds four LinearLayout children by id and stores them, with the root, in final
 * fields that the private constructor sets once. Code that already holds an inflated root can call
 * bind directly, and in either path a missing child stops construction with an exception.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ShareMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shareLyPyq;

  @NonNull
  public final LinearLayout shareLyQq;

  @NonNull
  public final LinearLayout shareLyQqSpace;

  @NonNull
  public final LinearLayout shareLyWx;

  private ShareMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shareLyPyq,
      @NonNull LinearLayout shareLyQq, @NonNull LinearLayout shareLyQqSpace,
      @NonNull LinearLayout shareLyWx) {
    this.rootView = rootView;
    this.shareLyPyq = shareLyPyq;
    this.shareLyQq = shareLyQq;
    this.shareLyQqSpace = shareLyQqSpace;
    this.shareLyWx = shareLyWx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // expects. A given parent only supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.share_menu, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareMenuBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Checks run in this order, so if both share_ly_qq and share_ly_wx are absent the error names
    // share_ly_qq.
    missingId: {
      id = R.id.share_ly_pyq;
      LinearLayout shareLyPyq = ViewBindings.findChildViewById(rootView, id);
      if (shareLyPyq == null) {
        break missingId;
      }

      id = R.id.share_ly_qq;
      LinearLayout shareLyQq = ViewBindings.findChildViewById(rootView, id);
      if (shareLyQq == null) {
        break missingId;
      }

      id = R.id.share_ly_qq_space;
      LinearLayout shareLyQqSpace = ViewBindings.findChildViewById(rootView, id);
      if (shareLyQqSpace == null) {
        break missingId;
      }

      id = R.id.share_ly_wx;
      LinearLayout shareLyWx = ViewBindings.findChildViewById(rootView, id);
      if (shareLyWx == null) {
        break missingId;
      }

      return new ShareMenuBinding((LinearLayout) rootView, shareLyPyq, shareLyQq, shareLyQqSpace,
          shareLyWx);
    }
    // getResourceName yields the package-qualified name, so a missing share_ly_wx reads as Missing
    // required view with ID: com.zaldenix.concept2:id/share_ly_wx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
