/*
 * Binds a list row layout whose LinearLayout root exposes four TextViews plus the root again as
 * backlayout. inflate inflates R.layout.listitem_summary_language and calls bind. bind looks up
 * anno_N, note, note_ch and note_en in that order and throws, naming the first id it cannot find.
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

public final class ListitemSummaryLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView annoN;

  /**
   * Not a child view: bind fills it with the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView noteCh;

  @NonNull
  public final TextView noteEn;

  private ListitemSummaryLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView annoN,
      @NonNull LinearLayout backlayout, @NonNull TextView note, @NonNull TextView noteCh,
      @NonNull TextView noteEn) {
    this.rootView = rootView;
    this.annoN = annoN;
    this.backlayout = backlayout;
    this.note = note;
    this.noteCh = noteCh;
    this.noteEn = noteEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSummaryLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSummaryLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView runs only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.listitem_summary_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSummaryLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anno_N;
      TextView annoN = ViewBindings.findChildViewById(rootView, id);
      if (annoN == null) {
        break missingId;
      }

      // The root is cast here, between lookups, without changing id, so backlayout can never
      // appear in the error message; a root that is not a LinearLayout throws ClassCastException
      // here, before note is checked.
      LinearLayout backlayout = (LinearLayout) rootView;

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.note_ch;
      TextView noteCh = ViewBindings.findChildViewById(rootView, id);
      if (noteCh == null) {
        break missingId;
      }

      id = R.id.note_en;
      TextView noteEn = ViewBindings.findChildViewById(rootView, id);
      if (noteEn == null) {
        break missingId;
      }

      // rootView and backlayout are passed the same object.
      return new ListitemSummaryLanguageBinding((LinearLayout) rootView, annoN, backlayout, note,
          noteCh, noteEn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
