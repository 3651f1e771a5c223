/*
 * Binds the person_comment layout: three buttons, a RelativeLayout title bar, a title text, two
 * ImageViews and a ListView, under a LinearLayout root. inflate builds the tree, and bind resolves
 * all eight children before the private constructor runs. A caller holding an instance can
 * therefore use any field without null checks.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class PersonCommentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button buttonBack;

  public final Button buttonEdit;

  public final Button buttonSyncho;

  public final RelativeLayout relativeLayoutTitle;

  public final TextView title;

  public final ImageView voaLine1;

  public final ImageView voaLine2;

  public final ListView voaList;

  private PersonCommentBinding(LinearLayout rootView, Button buttonBack, Button buttonEdit,
      Button buttonSyncho, RelativeLayout relativeLayoutTitle, TextView title, ImageView voaLine1,
      ImageView voaLine2, ListView voaList) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonEdit = buttonEdit;
    this.buttonSyncho = buttonSyncho;
    this.relativeLayoutTitle = relativeLayoutTitle;
    this.title = title;
    this.voaLine1 = voaLine1;
    this.voaLine2 = voaLine2;
    this.voaList = voaList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PersonCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PersonCommentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the returned root the inflated LinearLayout. The parent
    // gets the view only through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.person_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PersonCommentBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    // The eight lookups share one id variable, and each step assigns it before searching. When a
    // lookup returns null, the break leaves id set to that view's id, and the code after the block
    // reports it.
    missingId: {
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_edit;
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_syncho;
      Button buttonSyncho = ViewBindings.findChildViewById(rootView, id);
      if (buttonSyncho == null) {
        break missingId;
      }

      id = R.id.relativeLayout_title;
      RelativeLayout relativeLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The two ImageViews are required separately. If only voa_line2 is missing, the first seven
      // lookups succeed and the message names voa_line2.
      id = R.id.voa_line1;
      ImageView voaLine1 = ViewBindings.findChildViewById(rootView, id);
      if (voaLine1 == null) {
        break missingId;
      }

      id = R.id.voa_line2;
      ImageView voaLine2 = ViewBindings.findChildViewById(rootView, id);
      if (voaLine2 == null) {
        break missingId;
      }

      id = R.id.voa_list;
      ListView voaList = ViewBindings.findChildViewById(rootView, id);
      if (voaList == null) {
        break missingId;
      }

      // Construction happens only when all eight views were found. The root must be a
      // LinearLayout, or this cast throws ClassCastException.
      return new PersonCommentBinding((LinearLayout) rootView, buttonBack, buttonEdit, buttonSyncho,
          relativeLayoutTitle, title, voaLine1, voaLine2, voaList);
    }
    // getResourceName gives the package, type and entry name, so the message identifies the layout
    // id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
