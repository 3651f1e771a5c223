/*
 * Binds fragment_langeuage, a FrameLayout root that contains a ListView, a RelativeLayout and an
 * ImageView. Both inflate overloads end in bind. bind checks the three children in the order
 * annotation_list, no_annotation_view, sorry_face and stops at the first one it cannot find. The
 * binding only exposes these views and sets none of their properties.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class FragmentLangeuageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView annotationList;

  @NonNull
  public final RelativeLayout noAnnotationView;

  @NonNull
  public final ImageView sorryFace;

  /**
   * Private, so every instance comes from bind with all three children already found.
   */
  private FragmentLangeuageBinding(@NonNull FrameLayout rootView,
      @NonNull ListView annotationList, @NonNull RelativeLayout noAnnotationView,
      @NonNull ImageView sorryFace) {
    this.rootView = rootView;
    this.annotationList = annotationList;
    this.noAnnotationView = noAnnotationView;
    this.sorryFace = sorryFace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLangeuageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLangeuageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes parent only for layout params; attaching is done separately below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_langeuage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLangeuageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.annotation_list;
      ListView annotationList = ViewBindings.findChildViewById(rootView, id);
      if (annotationList == null) {
        break missingId;
      }

      id = R.id.no_annotation_view;
      RelativeLayout noAnnotationView = ViewBindings.findChildViewById(rootView, id);
      if (noAnnotationView == null) {
        break missingId;
      }

      id = R.id.sorry_face;
      ImageView sorryFace = ViewBindings.findChildViewById(rootView, id);
      if (sorryFace == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, matching the type returned by getRoot.
      return new FragmentLangeuageBinding((FrameLayout) rootView, annotationList,
          noAnnotationView, sorryFace);
    }
    // If annotation_list exists but no_annotation_view does not, id still holds no_annotation_view
    // when the block is left, so the message names that id and sorry_face is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
