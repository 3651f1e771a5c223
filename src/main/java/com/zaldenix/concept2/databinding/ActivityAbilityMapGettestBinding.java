/*
 * Binds the ability map test screen's buttons, polygon view, progress bar, inner layout and texts
 * into final fields. inflate builds R.layout.activity_ability_map_gettest and passes the root to
 * bind. bind finds each required child by id in order and throws an exception naming the first one
 * missing. The root is cast to LinearLayout only after every lookup succeeds.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.util.MyPolygonView;

public final class ActivityAbilityMapGettestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGotoTest;

  @NonNull
  public final ImageButton btnNavSub;

  @NonNull
  public final MyPolygonView muPolygonView;

  @NonNull
  public final ProgressBar pbDownload;

  /**
   * A nested child with id R.id.root, never the same object as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvNextTesttime;

  @NonNull
  public final TextView tvResultAdvice;

  @NonNull
  public final TextView tvTitlebarSub;

  private ActivityAbilityMapGettestBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGotoTest, @NonNull ImageButton btnNavSub,
      @NonNull MyPolygonView muPolygonView, @NonNull ProgressBar pbDownload,
      @NonNull LinearLayout root, @NonNull TextView tvNextTesttime,
      @NonNull TextView tvResultAdvice, @NonNull TextView tvTitlebarSub) {
    this.rootView = rootView;
    this.btnGotoTest = btnGotoTest;
    this.btnNavSub = btnNavSub;
    this.muPolygonView = muPolygonView;
    this.pbDownload = pbDownload;
    this.root = root;
    this.tvNextTesttime = tvNextTesttime;
    this.tvResultAdvice = tvResultAdvice;
    this.tvTitlebarSub = tvTitlebarSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbilityMapGettestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbilityMapGettestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so a non-null parent only supplies layout parameters; addView attaches
    // afterwards and throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_ability_map_gettest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbilityMapGettestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_goto_test;
      Button btnGotoTest = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoTest == null) {
        break missingId;
      }

      // Uses the same R.id constants as ActivityAbilityBinding for the navigation button, polygon
      // view, inner layout and title, so both layouts must define views with these ids and
      // matching types.
      id = R.id.btn_nav_sub;
      ImageButton btnNavSub = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSub == null) {
        break missingId;
      }

      id = R.id.muPolygonView;
      MyPolygonView muPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (muPolygonView == null) {
        break missingId;
      }

      id = R.id.pb_download;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_next_testtime;
      TextView tvNextTesttime = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTesttime == null) {
        break missingId;
      }

      id = R.id.tv_result_advice;
      TextView tvResultAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvResultAdvice == null) {
        break missingId;
      }

      id = R.id.tv_titlebar_sub;
      TextView tvTitlebarSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlebarSub == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, reached only
      // when all eight children were found.
      return new ActivityAbilityMapGettestBinding((LinearLayout) rootView, btnGotoTest, btnNavSub,
          muPolygonView, pbDownload, root, tvNextTesttime, tvResultAdvice, tvTitlebarSub);
    }
    // id names the failed lookup; with pb_download absent, the four lookups after it are never run
    // and the message names pb_download.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
