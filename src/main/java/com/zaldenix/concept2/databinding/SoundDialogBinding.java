/*
 * Wraps the sound_dialog layout, whose root is a RelativeLayout. inflate builds the tree from
 * R.layout.sound_dialog, and bind looks up the im_sound ImageView and the re_pc RelativeLayout
 * beneath it, storing both with the root in final fields. Callers holding an existing root can
 * call bind directly.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class SoundDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imSound;

  @NonNull
  public final RelativeLayout rePc;

  private SoundDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imSound,
      @NonNull RelativeLayout rePc) {
    this.rootView = rootView;
    this.imSound = imSound;
    this.rePc = rePc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the result is the layout root. Attaching, when asked, is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.sound_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.im_sound;
      ImageView imSound = ViewBindings.findChildViewById(rootView, id);
      if (imSound == null) {
        break missingId;
      }

      id = R.id.re_pc;
      RelativeLayout rePc = ViewBindings.findChildViewById(rootView, id);
      if (rePc == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another root type throws
      // ClassCastException.
      return new SoundDialogBinding((RelativeLayout) rootView, imSound, rePc);
    }
    // If im_sound is missing the error names it even when re_pc is missing too, since lookups stop
    // at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
