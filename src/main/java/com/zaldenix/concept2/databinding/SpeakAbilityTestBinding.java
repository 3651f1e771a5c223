/*
 * Wraps the speak_ability_test layout, exposing twenty-two child views of the LinearLayout root
 * through typed final fields. inflate builds the tree from R.layout.speak_ability_test and hands
 * the root to bind. bind resolves each child by id in a fixed order and stops at the first absent
 * one. Only when all twenty-two are found does bind call the private constructor, so a live
 * instance never holds a null view. The fields are captured once, and views added or replaced in
 * the tree afterward are not picked up.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SpeakAbilityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ALText through DLText, ansLA through ansLD and quesImageA through quesImageD form three
   * parallel sets lettered A to D. Each member has its own id and lookup, so a layout lacking any
   * single letter fails the whole bind.
   */
  @NonNull
  public final TextView ALText;

  @NonNull
  public final TextView BLText;

  @NonNull
  public final TextView CLText;

  @NonNull
  public final TextView DLText;

  @NonNull
  public final LinearLayout ansLA;

  @NonNull
  public final LinearLayout ansLB;

  @NonNull
  public final LinearLayout ansLC;

  @NonNull
  public final LinearLayout ansLD;

  @NonNull
  public final TextView intelTestTotalTime;

  @NonNull
  public final ProgressBar lQuesProgress;

  @NonNull
  public final TextView nextLQues;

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
  public final RoundProgressBar sentenceRead;

  @NonNull
  public final LinearLayout speakQuesChoices;

  @NonNull
  public final TextView speakQuesContent;

  @NonNull
  public final TextView speakQuesIntroduce;

  /**
   * speakQuesSpeak is the only RelativeLayout child, so a view of another class under
   * speak_ques_speak throws when bind assigns it.
   */
  @NonNull
  public final RelativeLayout speakQuesSpeak;

  @NonNull
  public final TextView timeUsed;

  /**
   * Ten parameters are TextViews, so the argument list in bind must match this order exactly.
   * Swapping two of them still compiles but wires fields to the wrong views.
   */
  private SpeakAbilityTestBinding(@NonNull LinearLayout rootView, @NonNull TextView ALText,
      @NonNull TextView BLText, @NonNull TextView CLText, @NonNull TextView DLText,
      @NonNull LinearLayout ansLA, @NonNull LinearLayout ansLB, @NonNull LinearLayout ansLC,
      @NonNull LinearLayout ansLD, @NonNull TextView intelTestTotalTime,
      @NonNull ProgressBar lQuesProgress, @NonNull TextView nextLQues,
      @NonNull ImageView quesImageA, @NonNull ImageView quesImageB,
      @NonNull ImageView quesImageC, @NonNull ImageView quesImageD, @NonNull TextView quesIndex,
      @NonNull RoundProgressBar sentenceRead, @NonNull LinearLayout speakQuesChoices,
      @NonNull TextView speakQuesContent, @NonNull TextView speakQuesIntroduce,
      @NonNull RelativeLayout speakQuesSpeak, @NonNull TextView timeUsed) {
    this.rootView = rootView;
    this.ALText = ALText;
    this.BLText = BLText;
    this.CLText = CLText;
    this.DLText = DLText;
    this.ansLA = ansLA;
    this.ansLB = ansLB;
    this.ansLC = ansLC;
    this.ansLD = ansLD;
    this.intelTestTotalTime = intelTestTotalTime;
    this.lQuesProgress = lQuesProgress;
    this.nextLQues = nextLQues;
    this.quesImageA = quesImageA;
    this.quesImageB = quesImageB;
    this.quesImageC = quesImageC;
    this.quesImageD = quesImageD;
    this.quesIndex = quesIndex;
    this.sentenceRead = sentenceRead;
    this.speakQuesChoices = speakQuesChoices;
    this.speakQuesContent = speakQuesContent;
    this.speakQuesIntroduce = speakQuesIntroduce;
    this.speakQuesSpeak = speakQuesSpeak;
    this.timeUsed = timeUsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakAbilityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from one and is not attached; the caller places
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakAbilityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the test layout's root, which bind casts. When
    // attachToParent is true the root is added to parent next, and parent must then be non-null.
    View root = inflater.inflate(R.layout.speak_ability_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakAbilityTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups follow this order, with uppercase-lettered ids first. If A_l_text and time_used
      // are both absent, the message names only A_l_text, and once that view is present again the
      // next run reports time_used.
      id = R.id.A_l_text;
      TextView ALText = ViewBindings.findChildViewById(rootView, id);
      if (ALText == null) {
        break missingId;
      }

      id = R.id.B_l_text;
      TextView BLText = ViewBindings.findChildViewById(rootView, id);
      if (BLText == null) {
        break missingId;
      }

      id = R.id.C_l_text;
      TextView CLText = ViewBindings.findChildViewById(rootView, id);
      if (CLText == null) {
        break missingId;
      }

      id = R.id.D_l_text;
      TextView DLText = ViewBindings.findChildViewById(rootView, id);
      if (DLText == null) {
        break missingId;
      }

      id = R.id.ans_l_A;
      LinearLayout ansLA = ViewBindings.findChildViewById(rootView, id);
      if (ansLA == null) {
        break missingId;
      }

      id = R.id.ans_l_B;
      LinearLayout ansLB = ViewBindings.findChildViewById(rootView, id);
      if (ansLB == null) {
        break missingId;
      }

      id = R.id.ans_l_C;
      LinearLayout ansLC = ViewBindings.findChildViewById(rootView, id);
      if (ansLC == null) {
        break missingId;
      }

      id = R.id.ans_l_D;
      LinearLayout ansLD = ViewBindings.findChildViewById(rootView, id);
      if (ansLD == null) {
        break missingId;
      }

      id = R.id.intel_test_total_time;
      TextView intelTestTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (intelTestTotalTime == null) {
        break missingId;
      }

      id = R.id.l_ques_progress;
      ProgressBar lQuesProgress = ViewBindings.findChildViewById(rootView, id);
      if (lQuesProgress == null) {
        break missingId;
      }

      id = R.id.next_l_ques;
      TextView nextLQues = ViewBindings.findChildViewById(rootView, id);
      if (nextLQues == null) {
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

      id = R.id.sentence_read;
      // The generic lookup casts its result to RoundProgressBar on assignment. A view of another
      // class under sentence_read therefore throws ClassCastException instead of taking the
      // missing-view path.
      RoundProgressBar sentenceRead = ViewBindings.findChildViewById(rootView, id);
      if (sentenceRead == null) {
        break missingId;
      }

      id = R.id.speak_ques_choices;
      LinearLayout speakQuesChoices = ViewBindings.findChildViewById(rootView, id);
      if (speakQuesChoices == null) {
        break missingId;
      }

      id = R.id.speak_ques_content;
      TextView speakQuesContent = ViewBindings.findChildViewById(rootView, id);
      if (speakQuesContent == null) {
        break missingId;
      }

      id = R.id.speak_ques_introduce;
      TextView speakQuesIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (speakQuesIntroduce == null) {
        break missingId;
      }

      id = R.id.speak_ques_speak;
      RelativeLayout speakQuesSpeak = ViewBindings.findChildViewById(rootView, id);
      if (speakQuesSpeak == null) {
        break missingId;
      }

      id = R.id.time_used;
      TextView timeUsed = ViewBindings.findChildViewById(rootView, id);
      if (timeUsed == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SpeakAbilityTestBinding((LinearLayout) rootView, ALText, BLText, CLText, DLText,
          ansLA, ansLB, ansLC, ansLD, intelTestTotalTime, lQuesProgress, nextLQues, quesImageA,
          quesImageB, quesImageC, quesImageD, quesIndex, sentenceRead, speakQuesChoices,
          speakQuesContent, speakQuesIntroduce, speakQuesSpeak, timeUsed);
    }
    // Here id is the first lookup that failed, and getResourceName turns it into a
    // package-qualified name such as com.zaldenix.concept2:id/time_used for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
