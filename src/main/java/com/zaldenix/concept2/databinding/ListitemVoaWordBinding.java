/*
 * Binds the rows of a smaller list-item layout, R.layout.listitem_voa_word, using the same scheme:
 * inflate builds the tree and calls bind, and bind resolves five required child ids in order and
 * throws for the first one that is missing. The root LinearLayout also serves as backlayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ListitemVoaWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root in bind, not from an id lookup, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final ImageView checkBoxIsDelete;

  @NonNull
  public final TextView wordDef;

  @NonNull
  public final TextView wordKey;

  @NonNull
  public final TextView wordPron;

  @NonNull
  public final ImageView wordSpeaker;

  private ListitemVoaWordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backlayout, @NonNull ImageView checkBoxIsDelete,
      @NonNull TextView wordDef, @NonNull TextView wordKey, @NonNull TextView wordPron,
      @NonNull ImageView wordSpeaker) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.checkBoxIsDelete = checkBoxIsDelete;
    this.wordDef = wordDef;
    this.wordKey = wordKey;
    this.wordPron = wordPron;
    this.wordSpeaker = wordSpeaker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemVoaWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemVoaWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a call with attachToParent=true and a null parent fails
    // on addView.
    View root = inflater.inflate(R.layout.listitem_voa_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemVoaWordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any id is
      // checked.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.checkBox_isDelete;
      ImageView checkBoxIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsDelete == null) {
        break missingId;
      }

      id = R.id.word_def;
      TextView wordDef = ViewBindings.findChildViewById(rootView, id);
      if (wordDef == null) {
        break missingId;
      }

      id = R.id.word_key;
      TextView wordKey = ViewBindings.findChildViewById(rootView, id);
      if (wordKey == null) {
        break missingId;
      }

      id = R.id.word_pron;
      TextView wordPron = ViewBindings.findChildViewById(rootView, id);
      if (wordPron == null) {
        break missingId;
      }

      id = R.id.word_speaker;
      ImageView wordSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (wordSpeaker == null) {
        break missingId;
      }

      // The root is passed twice, as the private root and again as backlayout.
      return new ListitemVoaWordBinding((LinearLayout) rootView, rootView2, checkBoxIsDelete,
          wordDef, wordKey, wordPron, wordSpeaker);
    }
    // Lookups stop at the first null, so if word_key and word_speaker are both absent, only
    // word_key appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
