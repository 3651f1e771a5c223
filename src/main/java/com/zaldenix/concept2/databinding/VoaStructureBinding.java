/*
 * Gives typed references to the views of the voa_structure layout. Either inflate overload builds
 * the view tree and passes its root to bind, which finds each required child by id and hands them
 * to the private constructor. The root RelativeLayout is held both as getRoot and as the
 * backlayout field.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class VoaStructureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final TextView chineseTag;

  @NonNull
  public final TextView englishTag;

  @NonNull
  public final RelativeLayout noStructureView;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageView sorryFace;

  @NonNull
  public final LinearLayout structureView;

  @NonNull
  public final LinearLayout tag;

  /**
   * Only bind calls this, after checking every view for null. The argument order must match that
   * call, since several TextView parameters could be swapped without a compile error.
   */
  private VoaStructureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backlayout, @NonNull TextView chineseTag,
      @NonNull TextView englishTag, @NonNull RelativeLayout noStructureView,
      @NonNull TextView note, @NonNull ImageView sorryFace,
      @NonNull LinearLayout structureView, @NonNull LinearLayout tag) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.chineseTag = chineseTag;
    this.englishTag = englishTag;
    this.noStructureView = noStructureView;
    this.note = note;
    this.sorryFace = sorryFace;
    this.structureView = structureView;
    this.tag = tag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is this layout's own root. A non-null parent only
    // lends layout params, and attaching is left to the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.voa_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaStructureBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    // Each missing child breaks to the throw below, so the return is reached only when all seven
    // lookups succeed. Only the first missing id, in lookup order, is named.
    missingId: {
      // The root itself becomes backlayout, since findChildViewById does not match the root. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.chinese_tag;
      TextView chineseTag = ViewBindings.findChildViewById(rootView, id);
      if (chineseTag == null) {
        break missingId;
      }

      id = R.id.english_tag;
      TextView englishTag = ViewBindings.findChildViewById(rootView, id);
      if (englishTag == null) {
        break missingId;
      }

      id = R.id.no_structure_view;
      RelativeLayout noStructureView = ViewBindings.findChildViewById(rootView, id);
      if (noStructureView == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.sorry_face;
      ImageView sorryFace = ViewBindings.findChildViewById(rootView, id);
      if (sorryFace == null) {
        break missingId;
      }

      id = R.id.structure_view;
      LinearLayout structureView = ViewBindings.findChildViewById(rootView, id);
      if (structureView == null) {
        break missingId;
      }

      id = R.id.tag;
      LinearLayout tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new VoaStructureBinding((RelativeLayout) rootView, backlayout, chineseTag, englishTag,
          noStructureView, note, sorryFace, structureView, tag);
    }
    // id still holds the failed lookup's id; getResourceName gives its package:type/entry name for
    // the message, e.g. one ending in id/sorry_face.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
