/*
 * Binds the voa_diffculty layout, whose root is a RelativeLayout, to typed fields for seven child
 * views found by id: TextViews, LinearLayouts, a RelativeLayout and an ImageView. The root itself
 * fills both rootView and backlayout. The inflate overloads inflate the layout and delegate to
 * bind, which looks up the children in a fixed order. A missing child stops the search and raises
 * a NullPointerException naming that child's resource.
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

public final class VoaDiffcultyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView and getRoot, since bind takes it by casting the root.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final TextView chineseTag;

  @NonNull
  public final LinearLayout diffcultyView;

  @NonNull
  public final TextView englishTag;

  @NonNull
  public final RelativeLayout noDiffcultyView;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageView sorryFace;

  @NonNull
  public final LinearLayout tag;

  /**
   * Private; bind supplies every argument, passing the same root for rootView and backlayout.
   */
  private VoaDiffcultyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backlayout, @NonNull TextView chineseTag,
      @NonNull LinearLayout diffcultyView, @NonNull TextView englishTag,
      @NonNull RelativeLayout noDiffcultyView, @NonNull TextView note,
      @NonNull ImageView sorryFace, @NonNull LinearLayout tag) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.chineseTag = chineseTag;
    this.diffcultyView = diffcultyView;
    this.englishTag = englishTag;
    this.noDiffcultyView = noDiffcultyView;
    this.note = note;
    this.sorryFace = sorryFace;
    this.tag = tag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaDiffcultyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaDiffcultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. With attachToRoot false the inflater returns the
    // layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.voa_diffculty, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaDiffcultyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break below is preceded by an assignment to id, so the error path after the block
    // always reads the id of the failed lookup.
    missingId: {
      // Runs before id is assigned and can throw ClassCastException if the root is not a
      // RelativeLayout. That error is unrelated to the missing-view message below.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.chinese_tag;
      TextView chineseTag = ViewBindings.findChildViewById(rootView, id);
      if (chineseTag == null) {
        break missingId;
      }

      id = R.id.diffculty_view;
      LinearLayout diffcultyView = ViewBindings.findChildViewById(rootView, id);
      if (diffcultyView == null) {
        break missingId;
      }

      id = R.id.english_tag;
      TextView englishTag = ViewBindings.findChildViewById(rootView, id);
      if (englishTag == null) {
        break missingId;
      }

      id = R.id.no_diffculty_view;
      RelativeLayout noDiffcultyView = ViewBindings.findChildViewById(rootView, id);
      if (noDiffcultyView == null) {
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

      // Last of the seven lookups. The constructor runs only if this and all earlier children were
      // found.
      id = R.id.tag;
      LinearLayout tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new VoaDiffcultyBinding((RelativeLayout) rootView, backlayout, chineseTag,
          diffcultyView, englishTag, noDiffcultyView, note, sorryFace, tag);
    }
    // For example, if note and tag are both absent, the break at note ends the search, so only
    // note is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
