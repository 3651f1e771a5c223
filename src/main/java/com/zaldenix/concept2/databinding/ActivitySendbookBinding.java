/*
 * Holds typed references to the views of the activity_sendbook layout, whose RelativeLayout root
 * contains a back button, a title bar, cancel and commit TextViews and two LinearLayouts, among
 * others. Either inflate overload funnels into bind. bind looks up all nine child views in a fixed
 * order and passes them to the private constructor, or it throws, naming the first missing id.
 * Once built, every field is final and non-null.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ActivitySendbookBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming root to RelativeLayout, so the layout must keep a
   * RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView commit;

  @NonNull
  public final LinearLayout llBooks;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout relativeLayoutTitleAndBack;

  @NonNull
  public final TextView text;

  /**
   * A TextView whatever its field name suggests. bind assigns the lookup result to this type, so
   * the view with id view must be a TextView or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView view;

  /**
   * Private, so instances come only from bind, after each of the nine views has passed its null
   * check.
   */
  private ActivitySendbookBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonBack,
      @NonNull TextView cancel, @NonNull TextView commit, @NonNull LinearLayout llBooks,
      @NonNull LinearLayout llBottom, @NonNull TextView playTitleInfo,
      @NonNull RelativeLayout relativeLayoutTitleAndBack, @NonNull TextView text,
      @NonNull TextView view) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.cancel = cancel;
    this.commit = commit;
    this.llBooks = llBooks;
    this.llBottom = llBottom;
    this.playTitleInfo = playTitleInfo;
    this.relativeLayoutTitleAndBack = relativeLayoutTitleAndBack;
    this.text = text;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so no container supplies the
   * root's layout params.
   */
  @NonNull
  public static ActivitySendbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the layout root, which bind needs. When
    // attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_sendbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendbookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow field order, so the reported id is the first missing one in that order. If
    // both cancel and commit are absent, id still holds R.id.cancel when the break happens.
    missingId: {
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.commit;
      TextView commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.ll_books;
      LinearLayout llBooks = ViewBindings.findChildViewById(rootView, id);
      if (llBooks == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayout_title_and_back;
      RelativeLayout relativeLayoutTitleAndBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitleAndBack == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups, so a root of another class fails with
      // ClassCastException only once every child was found.
      return new ActivitySendbookBinding((RelativeLayout) rootView, buttonBack, cancel, commit,
          llBooks, llBottom, playTitleInfo, relativeLayoutTitleAndBack, text, view);
    }
    // Reached only through a break, so id always holds the id that was last searched and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
