/*
 * Gives typed references to the views of the intel_word_result layout, so callers reach its
 * buttons, text views, image view and relative layouts without their own id lookups. Callers
 * either inflate the layout through one of the inflate methods, which pass the new root on to
 * bind, or hand an already inflated root straight to bind. bind looks up each required id in a
 * fixed order. It either builds the object with every reference filled or throws on the first id
 * it cannot find. Apart from these view references the instance keeps no state, and none of its
 * fields change after construction.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class IntelWordResultBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete LinearLayout
   * type; bind casts the passed root to LinearLayout, so any root bound here has that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is final and non-null once constructed, because bind calls the
   * constructor only after every lookup has succeeded.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final TextView intelConclusion;

  @NonNull
  public final Button ld;

  @NonNull
  public final TextView lsWordNum;

  @NonNull
  public final TextView othrWordNum;

  @NonNull
  public final Button othrd;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout r11;

  @NonNull
  public final RelativeLayout r12;

  @NonNull
  public final RelativeLayout r16;

  @NonNull
  public final RelativeLayout r21;

  @NonNull
  public final RelativeLayout r22;

  @NonNull
  public final RelativeLayout r26;

  @NonNull
  public final RelativeLayout r31;

  @NonNull
  public final RelativeLayout r32;

  @NonNull
  public final RelativeLayout r36;

  @NonNull
  public final RelativeLayout r41;

  @NonNull
  public final RelativeLayout r42;

  @NonNull
  public final RelativeLayout r46;

  @NonNull
  public final Button rd;

  @NonNull
  public final TextView rdWordNum;

  @NonNull
  public final Button sd;

  @NonNull
  public final TextView skWordNum;

  @NonNull
  public final ImageView wc;

  @NonNull
  public final TextView wrWordNum;

  @NonNull
  public final Button wrd;

  /**
   * Private, so instances come only from bind, directly or through inflate. The arguments are
   * positional and many share a type, so swapping two of the same type would still compile but
   * bind the wrong views; their order must match the call in bind.
   */
  private IntelWordResultBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull TextView intelConclusion, @NonNull Button ld, @NonNull TextView lsWordNum,
      @NonNull TextView othrWordNum, @NonNull Button othrd, @NonNull RelativeLayout r1,
      @NonNull RelativeLayout r11, @NonNull RelativeLayout r12, @NonNull RelativeLayout r16,
      @NonNull RelativeLayout r21, @NonNull RelativeLayout r22, @NonNull RelativeLayout r26,
      @NonNull RelativeLayout r31, @NonNull RelativeLayout r32, @NonNull RelativeLayout r36,
      @NonNull RelativeLayout r41, @NonNull RelativeLayout r42, @NonNull RelativeLayout r46,
      @NonNull Button rd, @NonNull TextView rdWordNum, @NonNull Button sd,
      @NonNull TextView skWordNum, @NonNull ImageView wc, @NonNull TextView wrWordNum,
      @NonNull Button wrd) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.intelConclusion = intelConclusion;
    this.ld = ld;
    this.lsWordNum = lsWordNum;
    this.othrWordNum = othrWordNum;
    this.othrd = othrd;
    this.r1 = r1;
    this.r11 = r11;
    this.r12 = r12;
    this.r16 = r16;
    this.r21 = r21;
    this.r22 = r22;
    this.r26 = r26;
    this.r31 = r31;
    this.r32 = r32;
    this.r36 = r36;
    this.r41 = r41;
    this.r42 = r42;
    this.r46 = r46;
    this.rd = rd;
    this.rdWordNum = rdWordNum;
    this.sd = sd;
    this.skWordNum = skWordNum;
    this.wc = wc;
    this.wrWordNum = wrWordNum;
    this.wrd = wrd;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with no parent the inflater has nothing to build
   * layout params from, so the layout_ attributes on the root element are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static IntelWordResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntelWordResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the code below: with attachToRoot false the inflater still uses
    // parent to build layout params, but it returns the inflated root itself rather than the
    // parent, and that root is the view bind needs.
    View root = inflater.inflate(R.layout.intel_word_result, parent, false);
    // Passing attachToParent true with a null parent makes this call throw NullPointerException,
    // so a parent is required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required view under rootView and wraps them. A missing id ends in
   * NullPointerException naming that resource, and a root that is not a LinearLayout fails with
   * ClassCastException at construction.
   */
  @NonNull
  public static IntelWordResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, past the constructor call, to the error
    // path below, while id still holds the id just tried. Because lookups run in this fixed order,
    // when several views are absent only the first one, starting with button_back, is reported.
    missingId: {
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.intel_conclusion;
      TextView intelConclusion = ViewBindings.findChildViewById(rootView, id);
      if (intelConclusion == null) {
        break missingId;
      }

      id = R.id.ld;
      Button ld = ViewBindings.findChildViewById(rootView, id);
      if (ld == null) {
        break missingId;
      }

      id = R.id.ls_word_num;
      TextView lsWordNum = ViewBindings.findChildViewById(rootView, id);
      if (lsWordNum == null) {
        break missingId;
      }

      id = R.id.othr_word_num;
      TextView othrWordNum = ViewBindings.findChildViewById(rootView, id);
      if (othrWordNum == null) {
        break missingId;
      }

      id = R.id.othrd;
      Button othrd = ViewBindings.findChildViewById(rootView, id);
      if (othrd == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.r11;
      RelativeLayout r11 = ViewBindings.findChildViewById(rootView, id);
      if (r11 == null) {
        break missingId;
      }

      id = R.id.r12;
      RelativeLayout r12 = ViewBindings.findChildViewById(rootView, id);
      if (r12 == null) {
        break missingId;
      }

      id = R.id.r16;
      RelativeLayout r16 = ViewBindings.findChildViewById(rootView, id);
      if (r16 == null) {
        break missingId;
      }

      id = R.id.r21;
      RelativeLayout r21 = ViewBindings.findChildViewById(rootView, id);
      if (r21 == null) {
        break missingId;
      }

      id = R.id.r22;
      RelativeLayout r22 = ViewBindings.findChildViewById(rootView, id);
      if (r22 == null) {
        break missingId;
      }

      id = R.id.r26;
      RelativeLayout r26 = ViewBindings.findChildViewById(rootView, id);
      if (r26 == null) {
        break missingId;
      }

      id = R.id.r31;
      RelativeLayout r31 = ViewBindings.findChildViewById(rootView, id);
      if (r31 == null) {
        break missingId;
      }

      id = R.id.r32;
      RelativeLayout r32 = ViewBindings.findChildViewById(rootView, id);
      if (r32 == null) {
        break missingId;
      }

      id = R.id.r36;
      RelativeLayout r36 = ViewBindings.findChildViewById(rootView, id);
      if (r36 == null) {
        break missingId;
      }

      id = R.id.r41;
      RelativeLayout r41 = ViewBindings.findChildViewById(rootView, id);
      if (r41 == null) {
        break missingId;
      }

      id = R.id.r42;
      RelativeLayout r42 = ViewBindings.findChildViewById(rootView, id);
      if (r42 == null) {
        break missingId;
      }

      id = R.id.r46;
      RelativeLayout r46 = ViewBindings.findChildViewById(rootView, id);
      if (r46 == null) {
        break missingId;
      }

      id = R.id.rd;
      Button rd = ViewBindings.findChildViewById(rootView, id);
      if (rd == null) {
        break missingId;
      }

      id = R.id.rd_word_num;
      TextView rdWordNum = ViewBindings.findChildViewById(rootView, id);
      if (rdWordNum == null) {
        break missingId;
      }

      id = R.id.sd;
      Button sd = ViewBindings.findChildViewById(rootView, id);
      if (sd == null) {
        break missingId;
      }

      id = R.id.sk_word_num;
      TextView skWordNum = ViewBindings.findChildViewById(rootView, id);
      if (skWordNum == null) {
        break missingId;
      }

      id = R.id.wc;
      ImageView wc = ViewBindings.findChildViewById(rootView, id);
      if (wc == null) {
        break missingId;
      }

      id = R.id.wr_word_num;
      TextView wrWordNum = ViewBindings.findChildViewById(rootView, id);
      if (wrWordNum == null) {
        break missingId;
      }

      id = R.id.wrd;
      Button wrd = ViewBindings.findChildViewById(rootView, id);
      if (wrd == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null views, so the new object never holds a
      // null reference.
      return new IntelWordResultBinding((LinearLayout) rootView, buttonBack, intelConclusion, ld,
          lsWordNum, othrWordNum, othrd, r1, r11, r12, r16, r21, r22, r26, r31, r32, r36, r41, r42,
          r46, rd, rdWordNum, sd, skWordNum, wc, wrWordNum, wrd);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message;
    // for example, if intel_conclusion is absent, id holds R.id.intel_conclusion and the message
    // ends in :id/intel_conclusion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
