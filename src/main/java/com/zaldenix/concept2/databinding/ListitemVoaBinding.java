/*
 * Binds the views of one inflated list-item layout to typed, final fields so that callers can
 * reach every row widget without looking it up by id again. The two inflate methods build the view
 * tree from R.layout.listitem_voa and pass it to bind. Bind checks 31 child ids in a fixed order
 * and returns a binding only if all of them are found; otherwise it throws for the first id that
 * is absent. The backlayout field is the root view itself rather than a child looked up by id.
 * bind can also be called directly on a view that was inflated earlier.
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
import com.zaldenix.core.common.widget.RoundProgressBar;

/**
 * Instances come only from bind, because the constructor is private, and every view field is
 * final, so a binding refers to the same view objects for as long as it lives.
 */
public final class ListitemVoaBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); bind passes the same object for backlayout, so the two always
   * refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not found by id: bind assigns the cast root here, so backlayout == getRoot() for every
   * instance.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final ImageView checkBoxIsDelete;

  @NonNull
  public final RelativeLayout download;

  @NonNull
  public final RelativeLayout downloadLayoutAct1;

  @NonNull
  public final RelativeLayout downloadLayoutAct2;

  @NonNull
  public final RelativeLayout downloadLayoutAct3;

  @NonNull
  public final ImageView ivDownloadAct1;

  @NonNull
  public final ImageView ivDownloadAct2;

  @NonNull
  public final ImageView ivDownloadAct3;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final ImageView line3;

  @NonNull
  public final LinearLayout llArt1;

  @NonNull
  public final LinearLayout llArt2;

  @NonNull
  public final LinearLayout llArt3;

  @NonNull
  public final LinearLayout llCourseSelect;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final RelativeLayout rlSummary;

  @NonNull
  public final RoundProgressBar roundBar1Act1;

  @NonNull
  public final RoundProgressBar roundBar1Act2;

  @NonNull
  public final RoundProgressBar roundBar1Act3;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCn;

  @NonNull
  public final TextView tvAct1;

  @NonNull
  public final TextView tvAct2;

  @NonNull
  public final TextView tvAct3;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView voa;

  @NonNull
  public final TextView voaN;

  @NonNull
  public final RelativeLayout voaNLayout;

  @NonNull
  public final LinearLayout voaTitleLayout;

  /**
   * The argument order must match the call at the end of bind exactly; many parameters share a
   * type, so swapping two of them still compiles and silently binds the wrong views.
   */
  private ListitemVoaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backlayout, @NonNull ImageView checkBoxIsDelete,
      @NonNull RelativeLayout download, @NonNull RelativeLayout downloadLayoutAct1,
      @NonNull RelativeLayout downloadLayoutAct2, @NonNull RelativeLayout downloadLayoutAct3,
      @NonNull ImageView ivDownloadAct1, @NonNull ImageView ivDownloadAct2,
      @NonNull ImageView ivDownloadAct3, @NonNull ImageView line1, @NonNull ImageView line2,
      @NonNull ImageView line3, @NonNull LinearLayout llArt1, @NonNull LinearLayout llArt2,
      @NonNull LinearLayout llArt3, @NonNull LinearLayout llCourseSelect,
      @NonNull RelativeLayout r1, @NonNull RelativeLayout rlItem, @NonNull RelativeLayout rlSummary,
      @NonNull RoundProgressBar roundBar1Act1, @NonNull RoundProgressBar roundBar1Act2,
      @NonNull RoundProgressBar roundBar1Act3, @NonNull TextView title,
      @NonNull TextView titleCn, @NonNull TextView tvAct1, @NonNull TextView tvAct2,
      @NonNull TextView tvAct3, @NonNull TextView tvSummary, @NonNull TextView voa,
      @NonNull TextView voaN, @NonNull RelativeLayout voaNLayout,
      @NonNull LinearLayout voaTitleLayout) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.checkBoxIsDelete = checkBoxIsDelete;
    this.download = download;
    this.downloadLayoutAct1 = downloadLayoutAct1;
    this.downloadLayoutAct2 = downloadLayoutAct2;
    this.downloadLayoutAct3 = downloadLayoutAct3;
    this.ivDownloadAct1 = ivDownloadAct1;
    this.ivDownloadAct2 = ivDownloadAct2;
    this.ivDownloadAct3 = ivDownloadAct3;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.llArt1 = llArt1;
    this.llArt2 = llArt2;
    this.llArt3 = llArt3;
    this.llCourseSelect = llCourseSelect;
    this.r1 = r1;
    this.rlItem = rlItem;
    this.rlSummary = rlSummary;
    this.roundBar1Act1 = roundBar1Act1;
    this.roundBar1Act2 = roundBar1Act2;
    this.roundBar1Act3 = roundBar1Act3;
    this.title = title;
    this.titleCn = titleCn;
    this.tvAct1 = tvAct1;
    this.tvAct2 = tvAct2;
    this.tvAct3 = tvAct3;
    this.tvSummary = tvSummary;
    this.voa = voa;
    this.voaN = voaN;
    this.voaNLayout = voaNLayout;
    this.voaTitleLayout = voaTitleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemVoaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemVoaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent is passed only so that layout params are built for
    // it. Attaching is then done by hand, so attachToParent=true with a null parent fails with a
    // NullPointerException on addView.
    View root = inflater.inflate(R.layout.listitem_voa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate goes through bind, so a layout that lacks any required id fails here and not
    // later when a field is used.
    return bind(root);
  }

  @NonNull
  public static ListitemVoaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // A break anywhere in this labeled block skips the return and falls through to the throw, so
    // the only normal exit builds a complete binding.
    missingId: {
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.checkBox_isDelete;
      // findChildViewById is generic and the assignment casts its result, so a view that exists
      // but has a different class causes a ClassCastException, not the missing-view error.
      ImageView checkBoxIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsDelete == null) {
        break missingId;
      }

      id = R.id.download;
      RelativeLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_layout_act1;
      RelativeLayout downloadLayoutAct1 = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayoutAct1 == null) {
        break missingId;
      }

      id = R.id.download_layout_act2;
      RelativeLayout downloadLayoutAct2 = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayoutAct2 == null) {
        break missingId;
      }

      id = R.id.download_layout_act3;
      RelativeLayout downloadLayoutAct3 = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayoutAct3 == null) {
        break missingId;
      }

      id = R.id.iv_download_act1;
      ImageView ivDownloadAct1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadAct1 == null) {
        break missingId;
      }

      id = R.id.iv_download_act2;
      ImageView ivDownloadAct2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadAct2 == null) {
        break missingId;
      }

      id = R.id.iv_download_act3;
      ImageView ivDownloadAct3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadAct3 == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      ImageView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.ll_art1;
      LinearLayout llArt1 = ViewBindings.findChildViewById(rootView, id);
      if (llArt1 == null) {
        break missingId;
      }

      id = R.id.ll_art2;
      LinearLayout llArt2 = ViewBindings.findChildViewById(rootView, id);
      if (llArt2 == null) {
        break missingId;
      }

      id = R.id.ll_art3;
      LinearLayout llArt3 = ViewBindings.findChildViewById(rootView, id);
      if (llArt3 == null) {
        break missingId;
      }

      id = R.id.ll_course_select;
      LinearLayout llCourseSelect = ViewBindings.findChildViewById(rootView, id);
      if (llCourseSelect == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.rl_summary;
      RelativeLayout rlSummary = ViewBindings.findChildViewById(rootView, id);
      if (rlSummary == null) {
        break missingId;
      }

      id = R.id.roundBar1_act1;
      RoundProgressBar roundBar1Act1 = ViewBindings.findChildViewById(rootView, id);
      if (roundBar1Act1 == null) {
        break missingId;
      }

      id = R.id.roundBar1_act2;
      RoundProgressBar roundBar1Act2 = ViewBindings.findChildViewById(rootView, id);
      if (roundBar1Act2 == null) {
        break missingId;
      }

      id = R.id.roundBar1_act3;
      RoundProgressBar roundBar1Act3 = ViewBindings.findChildViewById(rootView, id);
      if (roundBar1Act3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleCn;
      TextView titleCn = ViewBindings.findChildViewById(rootView, id);
      if (titleCn == null) {
        break missingId;
      }

      id = R.id.tv_act1;
      TextView tvAct1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct1 == null) {
        break missingId;
      }

      id = R.id.tv_act2;
      TextView tvAct2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct2 == null) {
        break missingId;
      }

      id = R.id.tv_act3;
      TextView tvAct3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct3 == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.voa;
      TextView voa = ViewBindings.findChildViewById(rootView, id);
      if (voa == null) {
        break missingId;
      }

      id = R.id.voaN;
      TextView voaN = ViewBindings.findChildViewById(rootView, id);
      if (voaN == null) {
        break missingId;
      }

      id = R.id.voaN_layout;
      RelativeLayout voaNLayout = ViewBindings.findChildViewById(rootView, id);
      if (voaNLayout == null) {
        break missingId;
      }

      id = R.id.voaTitle_layout;
      LinearLayout voaTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (voaTitleLayout == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root and once, as rootView2, for backlayout.
      return new ListitemVoaBinding((RelativeLayout) rootView, rootView2, checkBoxIsDelete,
          download, downloadLayoutAct1, downloadLayoutAct2, downloadLayoutAct3, ivDownloadAct1,
          ivDownloadAct2, ivDownloadAct3, line1, line2, line3, llArt1, llArt2, llArt3,
          llCourseSelect, r1, rlItem, rlSummary, roundBar1Act1, roundBar1Act2, roundBar1Act3, title,
          titleCn, tvAct1, tvAct2, tvAct3, tvSummary, voa, voaN, voaNLayout, voaTitleLayout);
    }
    // id still holds the value set just before the failing lookup, which is the first absent id in
    // the order above. For example, if every view up to and including roundBar1_act3 is present
    // but title is missing, getResourceName gives a package:type/entry name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException; any caller that handles a bad layout has to catch that
    // type, since there is no dedicated exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
