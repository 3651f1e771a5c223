/*
 * Binds the voa_exercise layout, whose root is a RelativeLayout, to typed fields for fourteen
 * child views, each found by id under the root: a ViewFlipper, RelativeLayouts, LinearLayouts,
 * ImageViews and TextViews. Unlike the voa_annotations and voa_diffculty bindings, backlayout here
 * is a looked-up descendant, not the root itself. The inflate overloads inflate the layout and
 * delegate to bind. bind either returns a fully populated instance or throws a
 * NullPointerException naming the first id, in lookup order, that it could not find.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class VoaExerciseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by child lookup, so it is a different object from the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout backlayout;

  /**
   * Typed as ViewFlipper, so callers can switch its displayed child through that class's own
   * methods.
   */
  @NonNull
  public final ViewFlipper exerciseBody;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout l1;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final LinearLayout llMultipleChoice;

  @NonNull
  public final LinearLayout llVoaDiffculty;

  @NonNull
  public final LinearLayout llVoaStructure;

  @NonNull
  public final ImageView multipleChoice;

  @NonNull
  public final TextView tvMultipleChoice;

  @NonNull
  public final TextView tvVoaDiffculty;

  @NonNull
  public final TextView tvVoaStructure;

  @NonNull
  public final ImageView voaDiffculty;

  @NonNull
  public final ImageView voaStructure;

  /**
   * Private; bind passes the fourteen found views in the same order as the fields are declared.
   */
  private VoaExerciseBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull ViewFlipper exerciseBody, @NonNull ImageView image, @NonNull RelativeLayout l1,
      @NonNull LinearLayout l3, @NonNull LinearLayout llMultipleChoice,
      @NonNull LinearLayout llVoaDiffculty, @NonNull LinearLayout llVoaStructure,
      @NonNull ImageView multipleChoice, @NonNull TextView tvMultipleChoice,
      @NonNull TextView tvVoaDiffculty, @NonNull TextView tvVoaStructure,
      @NonNull ImageView voaDiffculty, @NonNull ImageView voaStructure) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.exerciseBody = exerciseBody;
    this.image = image;
    this.l1 = l1;
    this.l3 = l3;
    this.llMultipleChoice = llMultipleChoice;
    this.llVoaDiffculty = llVoaDiffculty;
    this.llVoaStructure = llVoaStructure;
    this.multipleChoice = multipleChoice;
    this.tvMultipleChoice = tvMultipleChoice;
    this.tvVoaDiffculty = tvVoaDiffculty;
    this.tvVoaStructure = tvVoaStructure;
    this.voaDiffculty = voaDiffculty;
    this.voaStructure = voaStructure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the view passed to bind is always the layout root and never
    // the parent.
    View root = inflater.inflate(R.layout.voa_exercise, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null one throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaExerciseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order written. With fourteen required views, the first null stops the
    // search, and later views are not checked.
    missingId: {
      // Searches only below rootView. A backlayout id on the root itself would not be found here,
      // and the lookup would report it as missing.
      id = R.id.backlayout;
      RelativeLayout backlayout = ViewBindings.findChildViewById(rootView, id);
      if (backlayout == null) {
        break missingId;
      }

      id = R.id.exerciseBody;
      ViewFlipper exerciseBody = ViewBindings.findChildViewById(rootView, id);
      if (exerciseBody == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.l1;
      RelativeLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.ll_multiple_choice;
      LinearLayout llMultipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleChoice == null) {
        break missingId;
      }

      id = R.id.ll_voa_diffculty;
      LinearLayout llVoaDiffculty = ViewBindings.findChildViewById(rootView, id);
      if (llVoaDiffculty == null) {
        break missingId;
      }

      id = R.id.ll_voa_structure;
      LinearLayout llVoaStructure = ViewBindings.findChildViewById(rootView, id);
      if (llVoaStructure == null) {
        break missingId;
      }

      id = R.id.multiple_choice;
      ImageView multipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoice == null) {
        break missingId;
      }

      id = R.id.tv_multiple_choice;
      TextView tvMultipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipleChoice == null) {
        break missingId;
      }

      id = R.id.tv_voa_diffculty;
      TextView tvVoaDiffculty = ViewBindings.findChildViewById(rootView, id);
      if (tvVoaDiffculty == null) {
        break missingId;
      }

      id = R.id.tv_voa_structure;
      TextView tvVoaStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvVoaStructure == null) {
        break missingId;
      }

      id = R.id.voa_diffculty;
      ImageView voaDiffculty = ViewBindings.findChildViewById(rootView, id);
      if (voaDiffculty == null) {
        break missingId;
      }

      id = R.id.voa_structure;
      ImageView voaStructure = ViewBindings.findChildViewById(rootView, id);
      if (voaStructure == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups return non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new VoaExerciseBinding((RelativeLayout) rootView, backlayout, exerciseBody, image, l1,
          l3, llMultipleChoice, llVoaDiffculty, llVoaStructure, multipleChoice, tvMultipleChoice,
          tvVoaDiffculty, tvVoaStructure, voaDiffculty, voaStructure);
    }
    // For example, if the layout lacks both l3 and voa_structure, id was last set to R.id.l3
    // before the break, so l3 is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
