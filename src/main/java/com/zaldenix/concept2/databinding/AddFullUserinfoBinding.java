/*
 * Binds the views of the add_full_userinfo layout to public final fields: a LinearLayout root plus
 * thirty-three children, among them two Buttons, one EditText, seven RelativeLayouts, a nested
 * LinearLayout, nine ImageViews and thirteen TextViews. The inflate overloads build the tree and
 * call bind. bind finds every child by id in a fixed order and either throws, naming the first one
 * absent, or passes all of them to the private constructor, so a returned binding never holds a
 * null view.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class AddFullUserinfoBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; every child field is likewise assigned once, in
   * the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is non-null once bind returns, because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final Button buttonBack;

  /**
   * The choose_ RelativeLayouts and chosen_ TextViews are separate lookups, and nothing here links
   * a choose_ view to a chosen_ view.
   */
  @NonNull
  public final RelativeLayout chooseBirth;

  @NonNull
  public final RelativeLayout chooseEducation;

  @NonNull
  public final RelativeLayout chooseIdentity;

  @NonNull
  public final RelativeLayout chooseProvince;

  @NonNull
  public final RelativeLayout chooseSchool;

  @NonNull
  public final RelativeLayout chooseSex;

  @NonNull
  public final TextView chosenBirth;

  @NonNull
  public final TextView chosenEducation;

  @NonNull
  public final TextView chosenIdentity;

  @NonNull
  public final TextView chosenProvince;

  @NonNull
  public final TextView chosenSchool;

  @NonNull
  public final TextView chosenSex;

  /**
   * editTextUsername is the only EditText; the binding keeps the reference and does not read or
   * set its text.
   */
  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final ImageView fw;

  @NonNull
  public final LinearLayout intelAllt3;

  @NonNull
  public final ImageView ivMineQueMyque2;

  @NonNull
  public final ImageView ivMineQueNotification;

  @NonNull
  public final ImageView ivMineQueNotification0;

  @NonNull
  public final ImageView ivMineQueNotification1;

  @NonNull
  public final ImageView ivMineQueNotification2;

  @NonNull
  public final ImageView ivMineQueNotification3;

  @NonNull
  public final ImageView ivMineQueNotification4;

  @NonNull
  public final TextView lwlt0;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final TextView rwlt;

  @NonNull
  public final TextView rwlt1;

  @NonNull
  public final TextView rwlt2;

  @NonNull
  public final TextView rwlt3;

  @NonNull
  public final TextView rwlt4;

  @NonNull
  public final TextView unt;

  @NonNull
  public final Button userinfoCommit;

  @NonNull
  public final ImageView wc;

  /**
   * Private, so instances come only from bind. Parameters follow the same alphabetical order as
   * the lookups; swapping two arguments of the same class, such as rwlt1 and rwlt2, would still
   * compile but bind the wrong views.
   */
  private AddFullUserinfoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull RelativeLayout chooseBirth, @NonNull RelativeLayout chooseEducation,
      @NonNull RelativeLayout chooseIdentity, @NonNull RelativeLayout chooseProvince,
      @NonNull RelativeLayout chooseSchool, @NonNull RelativeLayout chooseSex,
      @NonNull TextView chosenBirth, @NonNull TextView chosenEducation,
      @NonNull TextView chosenIdentity, @NonNull TextView chosenProvince,
      @NonNull TextView chosenSchool, @NonNull TextView chosenSex, @NonNull EditText editTextUsername,
      @NonNull ImageView fw, @NonNull LinearLayout intelAllt3, @NonNull ImageView ivMineQueMyque2,
      @NonNull ImageView ivMineQueNotification, @NonNull ImageView ivMineQueNotification0,
      @NonNull ImageView ivMineQueNotification1, @NonNull ImageView ivMineQueNotification2,
      @NonNull ImageView ivMineQueNotification3, @NonNull ImageView ivMineQueNotification4,
      @NonNull TextView lwlt0, @NonNull RelativeLayout r1, @NonNull TextView rwlt,
      @NonNull TextView rwlt1, @NonNull TextView rwlt2, @NonNull TextView rwlt3,
      @NonNull TextView rwlt4, @NonNull TextView unt, @NonNull Button userinfoCommit,
      @NonNull ImageView wc) {
    this.rootView = rootView;
    // Plain field copies in parameter order; no view is checked or changed here, since the null
    // checks all happen in bind.
    this.buttonBack = buttonBack;
    this.chooseBirth = chooseBirth;
    this.chooseEducation = chooseEducation;
    this.chooseIdentity = chooseIdentity;
    this.chooseProvince = chooseProvince;
    this.chooseSchool = chooseSchool;
    this.chooseSex = chooseSex;
    this.chosenBirth = chosenBirth;
    this.chosenEducation = chosenEducation;
    this.chosenIdentity = chosenIdentity;
    this.chosenProvince = chosenProvince;
    this.chosenSchool = chosenSchool;
    this.chosenSex = chosenSex;
    this.editTextUsername = editTextUsername;
    this.fw = fw;
    this.intelAllt3 = intelAllt3;
    this.ivMineQueMyque2 = ivMineQueMyque2;
    this.ivMineQueNotification = ivMineQueNotification;
    this.ivMineQueNotification0 = ivMineQueNotification0;
    this.ivMineQueNotification1 = ivMineQueNotification1;
    this.ivMineQueNotification2 = ivMineQueNotification2;
    this.ivMineQueNotification3 = ivMineQueNotification3;
    this.ivMineQueNotification4 = ivMineQueNotification4;
    this.lwlt0 = lwlt0;
    this.r1 = r1;
    this.rwlt = rwlt;
    this.rwlt1 = rwlt1;
    this.rwlt2 = rwlt2;
    this.rwlt3 = rwlt3;
    this.rwlt4 = rwlt4;
    this.unt = unt;
    this.userinfoCommit = userinfoCommit;
    this.wc = wc;
  }

  /**
   * Returns the LinearLayout the binding was made from; after the one-argument inflate it has no
   * parent until the caller adds it somewhere.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflater creates no layout
   * parameters for the root from its layout_ attributes, and the root stays detached.
   */
  @NonNull
  public static AddFullUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFullUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the inflater returns the root of the new tree; with attach
    // true it would return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.add_full_userinfo, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; attachToParent true requires a non-null parent,
      // otherwise this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its root is a LinearLayout and every one
   * of the thirty-three ids occurs below it.
   */
  @NonNull
  public static AddFullUserinfoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    // Leaving by break keeps id at the failing lookup. If chooseSchool is absent, id is
    // R.id.choose_school, the twenty-seven later lookups are skipped, and the code after the block
    // reports it.
    missingId: {
      id = R.id.button_back;
      // findChildViewById is generic, so the cast to Button happens at this assignment: a view
      // with this id but of another class throws ClassCastException here instead of being reported
      // as missing.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.choose_birth;
      RelativeLayout chooseBirth = ViewBindings.findChildViewById(rootView, id);
      if (chooseBirth == null) {
        break missingId;
      }

      id = R.id.choose_education;
      RelativeLayout chooseEducation = ViewBindings.findChildViewById(rootView, id);
      if (chooseEducation == null) {
        break missingId;
      }

      id = R.id.choose_identity;
      RelativeLayout chooseIdentity = ViewBindings.findChildViewById(rootView, id);
      if (chooseIdentity == null) {
        break missingId;
      }

      id = R.id.choose_province;
      RelativeLayout chooseProvince = ViewBindings.findChildViewById(rootView, id);
      if (chooseProvince == null) {
        break missingId;
      }

      id = R.id.choose_school;
      RelativeLayout chooseSchool = ViewBindings.findChildViewById(rootView, id);
      if (chooseSchool == null) {
        break missingId;
      }

      id = R.id.choose_sex;
      RelativeLayout chooseSex = ViewBindings.findChildViewById(rootView, id);
      if (chooseSex == null) {
        break missingId;
      }

      id = R.id.chosen_birth;
      TextView chosenBirth = ViewBindings.findChildViewById(rootView, id);
      if (chosenBirth == null) {
        break missingId;
      }

      id = R.id.chosen_education;
      TextView chosenEducation = ViewBindings.findChildViewById(rootView, id);
      if (chosenEducation == null) {
        break missingId;
      }

      id = R.id.chosen_identity;
      TextView chosenIdentity = ViewBindings.findChildViewById(rootView, id);
      if (chosenIdentity == null) {
        break missingId;
      }

      id = R.id.chosen_province;
      TextView chosenProvince = ViewBindings.findChildViewById(rootView, id);
      if (chosenProvince == null) {
        break missingId;
      }

      id = R.id.chosen_school;
      TextView chosenSchool = ViewBindings.findChildViewById(rootView, id);
      if (chosenSchool == null) {
        break missingId;
      }

      id = R.id.chosen_sex;
      TextView chosenSex = ViewBindings.findChildViewById(rootView, id);
      if (chosenSex == null) {
        break missingId;
      }

      id = R.id.editText_username;
      // If the layout uses editText_username more than once, only one of those views is found and
      // bound.
      EditText editTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsername == null) {
        break missingId;
      }

      id = R.id.fw;
      ImageView fw = ViewBindings.findChildViewById(rootView, id);
      if (fw == null) {
        break missingId;
      }

      id = R.id.intel_allt3;
      // intelAllt3 is a LinearLayout nested under the LinearLayout root; findChildViewById does
      // not test the root itself, only its children and their descendants.
      LinearLayout intelAllt3 = ViewBindings.findChildViewById(rootView, id);
      if (intelAllt3 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque2;
      ImageView ivMineQueMyque2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque2 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification;
      // ivMineQueNotification and ivMineQueNotification0 through ivMineQueNotification4 use six
      // separate ids, and each must resolve to an ImageView.
      ImageView ivMineQueNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification0;
      ImageView ivMineQueNotification0 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification0 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification1;
      ImageView ivMineQueNotification1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification1 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification2;
      ImageView ivMineQueNotification2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification2 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification3;
      ImageView ivMineQueNotification3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification3 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification4;
      ImageView ivMineQueNotification4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification4 == null) {
        break missingId;
      }

      id = R.id.lwlt0;
      TextView lwlt0 = ViewBindings.findChildViewById(rootView, id);
      if (lwlt0 == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.rwlt;
      TextView rwlt = ViewBindings.findChildViewById(rootView, id);
      if (rwlt == null) {
        break missingId;
      }

      id = R.id.rwlt1;
      TextView rwlt1 = ViewBindings.findChildViewById(rootView, id);
      if (rwlt1 == null) {
        break missingId;
      }

      id = R.id.rwlt2;
      TextView rwlt2 = ViewBindings.findChildViewById(rootView, id);
      if (rwlt2 == null) {
        break missingId;
      }

      id = R.id.rwlt3;
      TextView rwlt3 = ViewBindings.findChildViewById(rootView, id);
      if (rwlt3 == null) {
        break missingId;
      }

      id = R.id.rwlt4;
      TextView rwlt4 = ViewBindings.findChildViewById(rootView, id);
      if (rwlt4 == null) {
        break missingId;
      }

      id = R.id.unt;
      TextView unt = ViewBindings.findChildViewById(rootView, id);
      if (unt == null) {
        break missingId;
      }

      id = R.id.userinfo_commit;
      // userinfoCommit is the second Button; like buttonBack, it fails at the assignment rather
      // than at the null check if the layout declares another class under this id.
      Button userinfoCommit = ViewBindings.findChildViewById(rootView, id);
      if (userinfoCommit == null) {
        break missingId;
      }

      id = R.id.wc;
      ImageView wc = ViewBindings.findChildViewById(rootView, id);
      if (wc == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeed; the root cast throws
      // ClassCastException if the root is not a LinearLayout, so the checks for children come
      // first.
      return new AddFullUserinfoBinding((LinearLayout) rootView, buttonBack, chooseBirth,
          chooseEducation, chooseIdentity, chooseProvince, chooseSchool, chooseSex, chosenBirth,
          chosenEducation, chosenIdentity, chosenProvince, chosenSchool, chosenSex, editTextUsername,
          fw, intelAllt3, ivMineQueMyque2, ivMineQueNotification, ivMineQueNotification0,
          ivMineQueNotification1, ivMineQueNotification2, ivMineQueNotification3,
          ivMineQueNotification4, lwlt0, r1, rwlt, rwlt1, rwlt2, rwlt3, rwlt4, unt, userinfoCommit,
          wc);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry, for
    // example one ending in id/userinfo_commit when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced, so code that handles a
    // missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
