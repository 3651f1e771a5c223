/*
 * Binds griditem_download, a RelativeLayout root holding two more RelativeLayouts, two TextViews,
 * an ImageView and a progress bar. Both inflate overloads create the tree and call bind. bind
 * fetches each child in field order and stops at the first one that is absent. It returns the
 * binding only when every field is set; otherwise a NullPointerException carries the resource name
 * of the missing id.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.core.common.widget.RoundProgressBar;

/**
 * Binds griditem_download; all six children are required, including a RoundProgressBar from
 * com.zaldenix.core.
 */
public final class GriditemDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RelativeLayout download;

  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final TextView downloadNum;

  @NonNull
  public final ImageView imageDownloaded;

  /**
   * Keeps the id roundBar1 as written in the layout, unlike its snake_case siblings, so the field
   * name matches that id unchanged.
   */
  @NonNull
  public final RoundProgressBar roundBar1;

  /**
   * Private, so every instance comes from bind with all six children already checked for null.
   */
  private GriditemDownloadBinding(@NonNull RelativeLayout rootView, @NonNull TextView bookName,
      @NonNull RelativeLayout download, @NonNull RelativeLayout downloadLayout,
      @NonNull TextView downloadNum, @NonNull ImageView imageDownloaded,
      @NonNull RoundProgressBar roundBar1) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.download = download;
    this.downloadLayout = downloadLayout;
    this.downloadNum = downloadNum;
    this.imageDownloaded = imageDownloaded;
    this.roundBar1 = roundBar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GriditemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GriditemDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.griditem_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GriditemDownloadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.download;
      RelativeLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_layout;
      RelativeLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.download_num;
      TextView downloadNum = ViewBindings.findChildViewById(rootView, id);
      if (downloadNum == null) {
        break missingId;
      }

      id = R.id.image_downloaded;
      ImageView imageDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloaded == null) {
        break missingId;
      }

      // The assignment casts to RoundProgressBar, so the view under roundBar1 must be that class
      // or a subclass of it.
      id = R.id.roundBar1;
      RoundProgressBar roundBar1 = ViewBindings.findChildViewById(rootView, id);
      if (roundBar1 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; download and downloadLayout are separate
      // RelativeLayouts found below it, not the root itself.
      return new GriditemDownloadBinding((RelativeLayout) rootView, bookName, download,
          downloadLayout, downloadNum, imageDownloaded, roundBar1);
    }
    // If book_name and download are found but download_layout is not, id still holds
    // download_layout here and the message ends with id/download_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
