/*
 * Binds the ability screen's buttons, polygon view, inner layout and title text into final fields.
 * inflate builds R.layout.activity_ability and passes its root to bind. bind looks up each child
 * by id in order and throws an exception naming the first one missing. The root must be a
 * LinearLayout, and only the cast made when the binding is built checks this.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.util.MyPolygonView;

public final class ActivityAbilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAbilityGrammer;

  @NonNull
  public final Button btnAbilityListen;

  @NonNull
  public final Button btnAbilityRead;

  @NonNull
  public final Button btnAbilitySpoken;

  @NonNull
  public final Button btnAbilityWords;

  @NonNull
  public final Button btnAbilityWrite;

  @NonNull
  public final ImageButton btnNavSub;

  @NonNull
  public final MyPolygonView muPolygonView;

  /**
   * A child found by id R.id.root, distinct from rootView, since the child search never matches
   * the root view itself.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvTitlebarSub;

  private ActivityAbilityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAbilityGrammer, @NonNull Button btnAbilityListen,
      @NonNull Button btnAbilityRead, @NonNull Button btnAbilitySpoken,
      @NonNull Button btnAbilityWords, @NonNull Button btnAbilityWrite,
      @NonNull ImageButton btnNavSub, @NonNull MyPolygonView muPolygonView,
      @NonNull LinearLayout root, @NonNull TextView tvTitlebarSub) {
    this.rootView = rootView;
    this.btnAbilityGrammer = btnAbilityGrammer;
    this.btnAbilityListen = btnAbilityListen;
    this.btnAbilityRead = btnAbilityRead;
    this.btnAbilitySpoken = btnAbilitySpoken;
    this.btnAbilityWords = btnAbilityWords;
    this.btnAbilityWrite = btnAbilityWrite;
    this.btnNavSub = btnNavSub;
    this.muPolygonView = muPolygonView;
    this.root = root;
    this.tvTitlebarSub = tvTitlebarSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer root view, not the root field.
    return rootView;
  }

  @NonNull
  public static ActivityAbilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the root gets no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and it needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbilityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_ability_grammer;
      Button btnAbilityGrammer = ViewBindings.findChildViewById(rootView, id);
      if (btnAbilityGrammer == null) {
        break missingId;
      }

      id = R.id.btn_ability_listen;
      Button btnAbilityListen = ViewBindings.findChildViewById(rootView, id);
      if (btnAbilityListen == null) {
        break missingId;
      }

      id = R.id.btn_ability_read;
      Button btnAbilityRead = ViewBindings.findChildViewById(rootView, id);
      if (btnAbilityRead == null) {
        break missingId;
      }

      id = R.id.btn_ability_spoken;
      Button btnAbilitySpoken = ViewBindings.findChildViewById(rootView, id);
      if (btnAbilitySpoken == null) {
        break missingId;
      }

      id = R.id.btn_ability_words;
      Button btnAbilityWords = ViewBindings.findChildViewById(rootView, id);
      if (btnAbilityWords == null) {
        break missingId;
      }

      id = R.id.btn_ability_write;
      Button btnAbilityWrite = ViewBindings.findChildViewById(rootView, id);
      if (btnAbilityWrite == null) {
        break missingId;
      }

      id = R.id.btn_nav_sub;
      ImageButton btnNavSub = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSub == null) {
        break missingId;
      }

      id = R.id.muPolygonView;
      // The found view is assigned as MyPolygonView; a view of another class under this id fails
      // the assignment with ClassCastException.
      MyPolygonView muPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (muPolygonView == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_titlebar_sub;
      TextView tvTitlebarSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlebarSub == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every child is found, so a root of another type
      // fails with ClassCastException rather than with the missing-view message.
      return new ActivityAbilityBinding((LinearLayout) rootView, btnAbilityGrammer,
          btnAbilityListen, btnAbilityRead, btnAbilitySpoken, btnAbilityWords, btnAbilityWrite,
          btnNavSub, muPolygonView, root, tvTitlebarSub);
    }
    // id holds the lookup that broke out; for instance, with btn_ability_read absent, later ids
    // are never searched and the message names btn_ability_read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
