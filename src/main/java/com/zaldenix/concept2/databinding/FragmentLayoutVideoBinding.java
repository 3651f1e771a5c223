/*
 * Binds fragment_layout_video, a LinearLayout holding a FrameLayout content_video and a title bar
 * with id r1. bind finds both views and wraps the title bar view in its own
 * LayoutNavTitlebarBinding. It stores that nested binding rather than the raw view, so callers
 * reach the bar's children through r1. If content_video or r1 is missing, bind throws with that
 * id's name.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class FragmentLayoutVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentVideo;

  /**
   * Holds a nested binding, not a View, so the title bar's children are reached as r1's own
   * fields.
   */
  @NonNull
  public final LayoutNavTitlebarBinding r1;

  private FragmentLayoutVideoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentVideo, @NonNull LayoutNavTitlebarBinding r1) {
    this.rootView = rootView;
    this.contentVideo = contentVideo;
    this.r1 = r1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.fragment_layout_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.content_video;
      FrameLayout contentVideo = ViewBindings.findChildViewById(rootView, id);
      if (contentVideo == null) {
        break missingId;
      }

      id = R.id.r1;
      // Fetched as a plain View and checked only for presence; typed access to its children comes
      // from the nested binding built next.
      View r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }
      // The nested binding is built only after r1 is known to exist, so it never receives null.
      LayoutNavTitlebarBinding binding_r1 = LayoutNavTitlebarBinding.bind(r1);

      return new FragmentLayoutVideoBinding((LinearLayout) rootView, contentVideo, binding_r1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
