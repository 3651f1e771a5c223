/*
 * Gives typed access to the word_ability_test layout: answer text views, several RelativeLayout
 * and LinearLayout containers, a virtual keyboard grid, question and timer text, a ProgressBar,
 * word image and play views and a RoundProgressBar. inflate builds the view tree and hands its
 * root to bind, which looks up twenty-three children in a fixed order and stops at the first one
 * absent. Only a full set reaches the private constructor, which keeps each view in a public final
 * field that callers read directly.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.RoundProgressBar;

/**
 * Every field is final and set once; none can be null because bind throws before construction
 * whenever a lookup fails.
 */
public final class WordAbilityTestBinding implements ViewBinding {
  /**
   * The same view given to bind, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ansA;

  @NonNull
  public final RelativeLayout ansAr;

  @NonNull
  public final TextView ansB;

  @NonNull
  public final RelativeLayout ansBr;

  @NonNull
  public final TextView ansC;

  @NonNull
  public final LinearLayout ansChoices;

  @NonNull
  public final RelativeLayout ansChoicesr;

  @NonNull
  public final RelativeLayout ansCr;

  @NonNull
  public final TextView ansD;

  @NonNull
  public final RelativeLayout ansDr;

  @NonNull
  public final LinearLayout chosenChar;

  @NonNull
  public final TextView intelTestTotalTime;

  @NonNull
  public final RelativeLayout keyboardr;

  @NonNull
  public final Button notKnownButton;

  @NonNull
  public final TextView quesInstruction;

  @NonNull
  public final TextView quesNo;

  @NonNull
  public final TextView quesWord;

  @NonNull
  public final ProgressBar timeLine;

  @NonNull
  public final TextView timeNum;

  @NonNull
  public final GridView virtualKeyboard;

  @NonNull
  public final ImageView wordImg;

  @NonNull
  public final ImageView wordPlay;

  /**
   * The one field of a project widget type; the generic lookup casts at the assignment in bind, so
   * a layout declaring some other view class under word_read fails there with ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public final RoundProgressBar wordRead;

  /**
   * Parameters follow the fields' alphabetical order and are matched only by position in the call
   * from bind; since many share the types TextView and RelativeLayout, swapping two compiles yet
   * binds the wrong views, so any added view needs the same slot in the field list, this signature
   * and that call.
   */
  private WordAbilityTestBinding(@NonNull LinearLayout rootView, @NonNull TextView ansA,
      @NonNull RelativeLayout ansAr, @NonNull TextView ansB, @NonNull RelativeLayout ansBr,
      @NonNull TextView ansC, @NonNull LinearLayout ansChoices,
      @NonNull RelativeLayout ansChoicesr, @NonNull RelativeLayout ansCr, @NonNull TextView ansD,
      @NonNull RelativeLayout ansDr, @NonNull LinearLayout chosenChar,
      @NonNull TextView intelTestTotalTime, @NonNull RelativeLayout keyboardr,
      @NonNull Button notKnownButton, @NonNull TextView quesInstruction, @NonNull TextView quesNo,
      @NonNull TextView quesWord, @NonNull ProgressBar timeLine, @NonNull TextView timeNum,
      @NonNull GridView virtualKeyboard, @NonNull ImageView wordImg, @NonNull ImageView wordPlay,
      @NonNull RoundProgressBar wordRead) {
    this.rootView = rootView;
    this.ansA = ansA;
    this.ansAr = ansAr;
    this.ansB = ansB;
    this.ansBr = ansBr;
    this.ansC = ansC;
    this.ansChoices = ansChoices;
    this.ansChoicesr = ansChoicesr;
    this.ansCr = ansCr;
    this.ansD = ansD;
    this.ansDr = ansDr;
    this.chosenChar = chosenChar;
    this.intelTestTotalTime = intelTestTotalTime;
    this.keyboardr = keyboardr;
    this.notKnownButton = notKnownButton;
    this.quesInstruction = quesInstruction;
    this.quesNo = quesNo;
    this.quesWord = quesWord;
    this.timeLine = timeLine;
    this.timeNum = timeNum;
    this.virtualKeyboard = virtualKeyboard;
    this.wordImg = wordImg;
    this.wordPlay = wordPlay;
    this.wordRead = wordRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordAbilityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's XML layout params are dropped and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordAbilityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so inflate returns the root rather than the parent; parent still
    // supplies layout params, and when attachToParent is true it must be non-null for addView.
    View root = inflater.inflate(R.layout.word_ability_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordAbilityTestBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the exception names the first
      // in this sequence; with ans_B and word_read both gone, it reports ans_B.
      id = R.id.ans_A;
      TextView ansA = ViewBindings.findChildViewById(rootView, id);
      if (ansA == null) {
        break missingId;
      }

      id = R.id.ans_ar;
      RelativeLayout ansAr = ViewBindings.findChildViewById(rootView, id);
      if (ansAr == null) {
        break missingId;
      }

      id = R.id.ans_B;
      TextView ansB = ViewBindings.findChildViewById(rootView, id);
      if (ansB == null) {
        break missingId;
      }

      id = R.id.ans_br;
      RelativeLayout ansBr = ViewBindings.findChildViewById(rootView, id);
      if (ansBr == null) {
        break missingId;
      }

      id = R.id.ans_C;
      TextView ansC = ViewBindings.findChildViewById(rootView, id);
      if (ansC == null) {
        break missingId;
      }

      id = R.id.ans_choices;
      LinearLayout ansChoices = ViewBindings.findChildViewById(rootView, id);
      if (ansChoices == null) {
        break missingId;
      }

      id = R.id.ans_choicesr;
      RelativeLayout ansChoicesr = ViewBindings.findChildViewById(rootView, id);
      if (ansChoicesr == null) {
        break missingId;
      }

      id = R.id.ans_cr;
      RelativeLayout ansCr = ViewBindings.findChildViewById(rootView, id);
      if (ansCr == null) {
        break missingId;
      }

      id = R.id.ans_D;
      TextView ansD = ViewBindings.findChildViewById(rootView, id);
      if (ansD == null) {
        break missingId;
      }

      id = R.id.ans_dr;
      RelativeLayout ansDr = ViewBindings.findChildViewById(rootView, id);
      if (ansDr == null) {
        break missingId;
      }

      id = R.id.chosen_char;
      LinearLayout chosenChar = ViewBindings.findChildViewById(rootView, id);
      if (chosenChar == null) {
        break missingId;
      }

      id = R.id.intel_test_total_time;
      TextView intelTestTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (intelTestTotalTime == null) {
        break missingId;
      }

      id = R.id.keyboardr;
      RelativeLayout keyboardr = ViewBindings.findChildViewById(rootView, id);
      if (keyboardr == null) {
        break missingId;
      }

      id = R.id.not_known_button;
      Button notKnownButton = ViewBindings.findChildViewById(rootView, id);
      if (notKnownButton == null) {
        break missingId;
      }

      id = R.id.ques_instruction;
      TextView quesInstruction = ViewBindings.findChildViewById(rootView, id);
      if (quesInstruction == null) {
        break missingId;
      }

      id = R.id.ques_no;
      TextView quesNo = ViewBindings.findChildViewById(rootView, id);
      if (quesNo == null) {
        break missingId;
      }

      id = R.id.ques_word;
      TextView quesWord = ViewBindings.findChildViewById(rootView, id);
      if (quesWord == null) {
        break missingId;
      }

      id = R.id.time_line;
      ProgressBar timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.time_num;
      TextView timeNum = ViewBindings.findChildViewById(rootView, id);
      if (timeNum == null) {
        break missingId;
      }

      id = R.id.virtual_keyboard;
      GridView virtualKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (virtualKeyboard == null) {
        break missingId;
      }

      id = R.id.word_img;
      ImageView wordImg = ViewBindings.findChildViewById(rootView, id);
      if (wordImg == null) {
        break missingId;
      }

      id = R.id.word_play;
      ImageView wordPlay = ViewBindings.findChildViewById(rootView, id);
      if (wordPlay == null) {
        break missingId;
      }

      id = R.id.word_read;
      RoundProgressBar wordRead = ViewBindings.findChildViewById(rootView, id);
      if (wordRead == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed; the root cast expects the layout's
      // top view to be a LinearLayout.
      return new WordAbilityTestBinding((LinearLayout) rootView, ansA, ansAr, ansB, ansBr, ansC,
          ansChoices, ansChoicesr, ansCr, ansD, ansDr, chosenChar, intelTestTotalTime, keyboardr,
          notKnownButton, quesInstruction, quesNo, quesWord, timeLine, timeNum, virtualKeyboard,
          wordImg, wordPlay, wordRead);
    }
    // The id still holds the value set by the step that broke out, and its resource name is
    // fetched only on this failure path to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
