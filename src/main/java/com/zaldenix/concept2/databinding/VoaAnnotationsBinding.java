/*
 * Binds the voa_annotations layout, whose root is a LinearLayout, to typed fields for a ListView,
 * a RelativeLayout and an ImageView found by id among its children. The root itself fills both
 * rootView and backlayout. The inflate overloads inflate the layout and delegate to bind, which
 * throws a NullPointerException naming the first child id it cannot find.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class VoaAnnotationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView annotationList;

  /**
   * Refers to the same object that getRoot returns, because bind fills it by casting the root
   * rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final RelativeLayout noAnnotationView;

  @NonNull
  public final ImageView sorryFace;

  private VoaAnnotationsBinding(@NonNull LinearLayout rootView, @NonNull ListView annotationList,
      @NonNull LinearLayout backlayout, @NonNull RelativeLayout noAnnotationView,
      @NonNull ImageView sorryFace) {
    this.rootView = rootView;
    this.annotationList = annotationList;
    this.backlayout = backlayout;
    this.noAnnotationView = noAnnotationView;
    this.sorryFace = sorryFace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaAnnotationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaAnnotationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the view handed to bind is the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.voa_annotations, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaAnnotationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.annotation_list;
      ListView annotationList = ViewBindings.findChildViewById(rootView, id);
      if (annotationList == null) {
        break missingId;
      }

      // No lookup or null check here. If the root is not a LinearLayout, this cast throws
      // ClassCastException instead of the missing-view error, even though id still holds
      // R.id.annotation_list.
      LinearLayout backlayout = (LinearLayout) rootView;

      id = R.id.no_annotation_view;
      RelativeLayout noAnnotationView = ViewBindings.findChildViewById(rootView, id);
      if (noAnnotationView == null) {
        break missingId;
      }

      // If only this view is absent, the error names sorry_face, since the two lookups before it
      // passed.
      id = R.id.sorry_face;
      ImageView sorryFace = ViewBindings.findChildViewById(rootView, id);
      if (sorryFace == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once as backlayout.
      return new VoaAnnotationsBinding((LinearLayout) rootView, annotationList, backlayout,
          noAnnotationView, sorryFace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
