/*
 * Binds a list row layout with a LinearLayout root, an anno_N TextView and a note TextView; the
 * root also fills backlayout. inflate inflates R.layout.listitem_voa_annotation, and bind checks
 * the two ids in order, building the binding only if both are found.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ListitemVoaAnnotationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView annoN;

  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final TextView note;

  private ListitemVoaAnnotationBinding(@NonNull LinearLayout rootView, @NonNull TextView annoN,
      @NonNull LinearLayout backlayout, @NonNull TextView note) {
    this.rootView = rootView;
    this.annoN = annoN;
    this.backlayout = backlayout;
    this.note = note;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemVoaAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemVoaAnnotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is manual, so a null parent is allowed only while attachToParent is false.
    View root = inflater.inflate(R.layout.listitem_voa_annotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemVoaAnnotationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anno_N;
      TextView annoN = ViewBindings.findChildViewById(rootView, id);
      if (annoN == null) {
        break missingId;
      }

      // backlayout comes from casting the root, not from an id lookup, so it cannot be missing,
      // and id still holds R.id.anno_N at this point.
      LinearLayout backlayout = (LinearLayout) rootView;

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      return new ListitemVoaAnnotationBinding((LinearLayout) rootView, annoN, backlayout, note);
    }
    // If anno_N is present but note is not, id is R.id.note here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
