/*
 * Binds the write_ability_test layout to typed view references. Either inflate overload inflates
 * the layout and hands its root to bind. bind looks up each required child by id in a fixed order
 * and builds the binding only when all of them are found. The first missing id stops the search
 * and is reported by its resource name in a NullPointerException. Once built, the binding only
 * holds the references and returns the root from getRoot.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.RoundProgressBar;

/**
 * Instances come only from bind, so every public field is non-null for the binding's lifetime and
 * refers to a view under the same root.
 */
public final class WriteAbilityTestBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a LinearLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * AWText through DWText are found by ids A_w_text through D_w_text, paired in that order; ansWA
   * through ansWD likewise match ans_w_A through ans_w_D.
   */
  @NonNull
  public final TextView AWText;

  @NonNull
  public final TextView BWText;

  @NonNull
  public final TextView CWText;

  @NonNull
  public final TextView DWText;

  @NonNull
  public final LinearLayout ansWA;

  @NonNull
  public final LinearLayout ansWB;

  @NonNull
  public final LinearLayout ansWC;

  @NonNull
  public final LinearLayout ansWD;

  @NonNull
  public final TextView intelTestTotalTime;

  @NonNull
  public final EditText listenAnswerEdit;

  /**
   * Typed as the app's RoundProgressBar. findChildViewById returns whatever type is asked for, so
   * a view of another class at listen_ques_play fails with ClassCastException at the assignment in
   * bind rather than coming back null.
   */
  @NonNull
  public final RoundProgressBar listenQuesPlay;

  @NonNull
  public final TextView nextWQues;

  @NonNull
  public final ImageView quesImageA;

  @NonNull
  public final ImageView quesImageB;

  @NonNull
  public final ImageView quesImageC;

  @NonNull
  public final ImageView quesImageD;

  @NonNull
  public final TextView quesIndex;

  @NonNull
  public final TextView timeUsed;

  @NonNull
  public final ProgressBar wQuesProgress;

  @NonNull
  public final TextView writeQues;

  /**
   * Private and unchecked: bind has already null-tested every argument, so the constructor only
   * stores them.
   */
  private WriteAbilityTestBinding(@NonNull LinearLayout rootView, @NonNull TextView AWText,
      @NonNull TextView BWText, @NonNull TextView CWText, @NonNull TextView DWText,
      @NonNull LinearLayout ansWA, @NonNull LinearLayout ansWB, @NonNull LinearLayout ansWC,
      @NonNull LinearLayout ansWD, @NonNull TextView intelTestTotalTime,
      @NonNull EditText listenAnswerEdit, @NonNull RoundProgressBar listenQuesPlay,
      @NonNull TextView nextWQues, @NonNull ImageView quesImageA, @NonNull ImageView quesImageB,
      @NonNull ImageView quesImageC, @NonNull ImageView quesImageD, @NonNull TextView quesIndex,
      @NonNull TextView timeUsed, @NonNull ProgressBar wQuesProgress, @NonNull TextView writeQues) {
    this.rootView = rootView;
    this.AWText = AWText;
    this.BWText = BWText;
    this.CWText = CWText;
    this.DWText = DWText;
    this.ansWA = ansWA;
    this.ansWB = ansWB;
    this.ansWC = ansWC;
    this.ansWD = ansWD;
    this.intelTestTotalTime = intelTestTotalTime;
    this.listenAnswerEdit = listenAnswerEdit;
    this.listenQuesPlay = listenQuesPlay;
    this.nextWQues = nextWQues;
    this.quesImageA = quesImageA;
    this.quesImageB = quesImageB;
    this.quesImageC = quesImageC;
    this.quesImageD = quesImageD;
    this.quesIndex = quesIndex;
    this.timeUsed = timeUsed;
    this.wQuesProgress = wQuesProgress;
    this.writeQues = writeQues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteAbilityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes from XML are not applied until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteAbilityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach it would return the parent
    // instead of the layout's root, and bind needs the root. The parent still lets the root's
    // layout params be generated. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.write_ability_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteAbilityTestBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // The lookups run in field order and stop at the first miss, so with two ids absent only the
    // earlier one is reported, for example A_w_text before ans_w_A.
    missingId: {
      id = R.id.A_w_text;
      // findChildViewById searches the direct children of rootView and their descendants, not
      // rootView itself; a root that is not a ViewGroup yields null here and ends binding at this
      // first id.
      TextView AWText = ViewBindings.findChildViewById(rootView, id);
      if (AWText == null) {
        break missingId;
      }

      id = R.id.B_w_text;
      TextView BWText = ViewBindings.findChildViewById(rootView, id);
      if (BWText == null) {
        break missingId;
      }

      id = R.id.C_w_text;
      TextView CWText = ViewBindings.findChildViewById(rootView, id);
      if (CWText == null) {
        break missingId;
      }

      id = R.id.D_w_text;
      TextView DWText = ViewBindings.findChildViewById(rootView, id);
      if (DWText == null) {
        break missingId;
      }

      id = R.id.ans_w_A;
      LinearLayout ansWA = ViewBindings.findChildViewById(rootView, id);
      if (ansWA == null) {
        break missingId;
      }

      id = R.id.ans_w_B;
      LinearLayout ansWB = ViewBindings.findChildViewById(rootView, id);
      if (ansWB == null) {
        break missingId;
      }

      id = R.id.ans_w_C;
      LinearLayout ansWC = ViewBindings.findChildViewById(rootView, id);
      if (ansWC == null) {
        break missingId;
      }

      id = R.id.ans_w_D;
      LinearLayout ansWD = ViewBindings.findChildViewById(rootView, id);
      if (ansWD == null) {
        break missingId;
      }

      id = R.id.intel_test_total_time;
      TextView intelTestTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (intelTestTotalTime == null) {
        break missingId;
      }

      id = R.id.listen_answer_edit;
      EditText listenAnswerEdit = ViewBindings.findChildViewById(rootView, id);
      if (listenAnswerEdit == null) {
        break missingId;
      }

      id = R.id.listen_ques_play;
      RoundProgressBar listenQuesPlay = ViewBindings.findChildViewById(rootView, id);
      if (listenQuesPlay == null) {
        break missingId;
      }

      id = R.id.next_w_ques;
      TextView nextWQues = ViewBindings.findChildViewById(rootView, id);
      if (nextWQues == null) {
        break missingId;
      }

      id = R.id.ques_image_a;
      ImageView quesImageA = ViewBindings.findChildViewById(rootView, id);
      if (quesImageA == null) {
        break missingId;
      }

      id = R.id.ques_image_b;
      ImageView quesImageB = ViewBindings.findChildViewById(rootView, id);
      if (quesImageB == null) {
        break missingId;
      }

      id = R.id.ques_image_c;
      ImageView quesImageC = ViewBindings.findChildViewById(rootView, id);
      if (quesImageC == null) {
        break missingId;
      }

      id = R.id.ques_image_d;
      ImageView quesImageD = ViewBindings.findChildViewById(rootView, id);
      if (quesImageD == null) {
        break missingId;
      }

      id = R.id.ques_index;
      TextView quesIndex = ViewBindings.findChildViewById(rootView, id);
      if (quesIndex == null) {
        break missingId;
      }

      id = R.id.time_used;
      TextView timeUsed = ViewBindings.findChildViewById(rootView, id);
      if (timeUsed == null) {
        break missingId;
      }

      id = R.id.w_ques_progress;
      ProgressBar wQuesProgress = ViewBindings.findChildViewById(rootView, id);
      if (wQuesProgress == null) {
        break missingId;
      }

      id = R.id.write_ques;
      TextView writeQues = ViewBindings.findChildViewById(rootView, id);
      if (writeQues == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast assumes the layout's root is a
      // LinearLayout; any other root throws ClassCastException here.
      return new WriteAbilityTestBinding((LinearLayout) rootView, AWText, BWText, CWText, DWText,
          ansWA, ansWB, ansWC, ansWD, intelTestTotalTime, listenAnswerEdit, listenQuesPlay,
          nextWQues, quesImageA, quesImageB, quesImageC, quesImageD, quesIndex, timeUsed,
          wQuesProgress, writeQues);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, such as one
    // ending in :id/write_ques, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's contract that it never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
