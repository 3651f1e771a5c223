/*
 * Holds the views of file_paste: a RelativeLayout with cancel, create-directory and paste buttons,
 * a path TextView, a ListView and a TableLayout. inflate builds the tree from R.layout.file_paste
 * and delegates to bind. bind looks each child up in field order and either returns a complete
 * binding or throws, naming the first absent id. Once construction succeeds, all six fields are
 * non-null.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class FilePasteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button fileCreatedir;

  @NonNull
  public final TextView filePath;

  /**
   * Bound from the platform id android.R.id.list, not an app id, so the layout must declare this
   * view under the android namespace.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final TableLayout llBottom;

  @NonNull
  public final Button paste;

  private FilePasteBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull Button fileCreatedir, @NonNull TextView filePath, @NonNull ListView list,
      @NonNull TableLayout llBottom, @NonNull Button paste) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fileCreatedir = fileCreatedir;
    this.filePath = filePath;
    this.list = list;
    this.llBottom = llBottom;
    this.paste = paste;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePasteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePasteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, and the parent is added to only if asked, so a null
    // parent is fine as long as attachToParent is false.
    View root = inflater.inflate(R.layout.file_paste, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePasteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.file_createdir;
      Button fileCreatedir = ViewBindings.findChildViewById(rootView, id);
      if (fileCreatedir == null) {
        break missingId;
      }

      id = R.id.file_path;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      // android.R.id.list resolves from the framework's resources, so if this lookup fails the
      // message names android:id/list rather than an id under com.zaldenix.concept2.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      TableLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.paste;
      Button paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported: with both cancel and paste absent, only
      // cancel is named, because the block is left at the first failure.
      return new FilePasteBinding((RelativeLayout) rootView, cancel, fileCreatedir, filePath, list,
          llBottom, paste);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
