/*
 * Gives typed, non-null handles to the views of the multiple_choice layout. The inflate overloads
 * build the view tree from R.layout.multiple_choice and pass its root to bind. bind finds each
 * required child by id in a fixed order and hands them all to the private constructor. The first
 * id that cannot be found stops the lookup and raises a NullPointerException naming that resource,
 * so a binding object exists only when every view is present. The root must be a RelativeLayout;
 * it is returned by getRoot and also stored in the backlayout field.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.components.ResultTextViews;
import com.zaldenix.concept2.widget.indicator.ExercisePageIndicator;
import com.zaldenix.core.common.widget.RoundProgressBar;

/**
 * Instances cannot be changed after construction, because every field is final and is set once by
 * the private constructor. The only way to get an instance is through inflate or bind.
 */
public final class MultipleChoiceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The A to D groups each pair a LinearLayout with two TextViews. Each of the three views is
   * looked up directly under the root by its own id, not through its LinearLayout, so all three
   * must exist somewhere in the tree.
   */
  @NonNull
  public final LinearLayout answerA;

  @NonNull
  public final TextView answerAIcon;

  @NonNull
  public final TextView answerAText;

  @NonNull
  public final LinearLayout answerB;

  @NonNull
  public final TextView answerBIcon;

  @NonNull
  public final TextView answerBText;

  @NonNull
  public final LinearLayout answerC;

  @NonNull
  public final TextView answerCIcon;

  @NonNull
  public final TextView answerCText;

  @NonNull
  public final LinearLayout answerD;

  @NonNull
  public final TextView answerDIcon;

  @NonNull
  public final TextView answerDText;

  @NonNull
  public final ImageView back;

  /**
   * Not looked up by id: bind stores the root view itself here. So backlayout and getRoot() are
   * the same RelativeLayout object, and a change made through one, such as visibility, padding or
   * a listener, shows through the other.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final RelativeLayout exerciseView;

  @NonNull
  public final TextView formerQuestionButton;

  @NonNull
  public final ImageView imageResult;

  @NonNull
  public final TextView nextQuestionButton;

  @NonNull
  public final RelativeLayout noExerciseView;

  /**
   * Like resultRoundBar and resultTextviews, its class comes from the project's own widget
   * packages. The view carrying this id in the layout must be an instance of that class, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ExercisePageIndicator pageIndicator;

  @NonNull
  public final LinearLayout question;

  @NonNull
  public final TextView questionBody;

  @NonNull
  public final TextView questionIndex;

  @NonNull
  public final TextView questionSum;

  @NonNull
  public final TextView questionSumValue;

  @NonNull
  public final TextView result;

  @NonNull
  public final RelativeLayout resultDetail;

  @NonNull
  public final ListView resultListview;

  @NonNull
  public final LinearLayout resultPic;

  @NonNull
  public final RoundProgressBar resultRoundBar;

  @NonNull
  public final ResultTextViews resultTextviews;

  @NonNull
  public final RelativeLayout resultView;

  @NonNull
  public final TextView rightRate;

  @NonNull
  public final TextView rightRateValue;

  @NonNull
  public final LinearLayout scroll;

  @NonNull
  public final ScrollView selectQuestion;

  @NonNull
  public final ImageView septalLine;

  @NonNull
  public final ImageView sorryFace;

  @NonNull
  public final ImageView startExercise;

  @NonNull
  public final RelativeLayout startExerciseView;

  @NonNull
  public final TextView testSpendtime;

  @NonNull
  public final TextView testSpendtimeValue;

  @NonNull
  public final TextView testType;

  /**
   * The binding only holds this platform Chronometer. Starting it, stopping it and setting its
   * base are left to the caller.
   */
  @NonNull
  public final Chronometer timer;

  /**
   * Private so that only bind can build an instance, and only after bind has found every view. The
   * arguments are stored exactly as given, in the same order as the field declarations.
   */
  private MultipleChoiceBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout answerA,
      @NonNull TextView answerAIcon, @NonNull TextView answerAText, @NonNull LinearLayout answerB,
      @NonNull TextView answerBIcon, @NonNull TextView answerBText, @NonNull LinearLayout answerC,
      @NonNull TextView answerCIcon, @NonNull TextView answerCText, @NonNull LinearLayout answerD,
      @NonNull TextView answerDIcon, @NonNull TextView answerDText, @NonNull ImageView back,
      @NonNull RelativeLayout backlayout, @NonNull RelativeLayout exerciseView,
      @NonNull TextView formerQuestionButton, @NonNull ImageView imageResult,
      @NonNull TextView nextQuestionButton, @NonNull RelativeLayout noExerciseView,
      @NonNull ExercisePageIndicator pageIndicator, @NonNull LinearLayout question,
      @NonNull TextView questionBody, @NonNull TextView questionIndex, @NonNull TextView questionSum,
      @NonNull TextView questionSumValue, @NonNull TextView result,
      @NonNull RelativeLayout resultDetail, @NonNull ListView resultListview,
      @NonNull LinearLayout resultPic, @NonNull RoundProgressBar resultRoundBar,
      @NonNull ResultTextViews resultTextviews, @NonNull RelativeLayout resultView,
      @NonNull TextView rightRate, @NonNull TextView rightRateValue, @NonNull LinearLayout scroll,
      @NonNull ScrollView selectQuestion, @NonNull ImageView septalLine,
      @NonNull ImageView sorryFace, @NonNull ImageView startExercise,
      @NonNull RelativeLayout startExerciseView, @NonNull TextView testSpendtime,
      @NonNull TextView testSpendtimeValue, @NonNull TextView testType, @NonNull Chronometer timer) {
    this.rootView = rootView;
    this.answerA = answerA;
    this.answerAIcon = answerAIcon;
    this.answerAText = answerAText;
    this.answerB = answerB;
    this.answerBIcon = answerBIcon;
    this.answerBText = answerBText;
    this.answerC = answerC;
    this.answerCIcon = answerCIcon;
    this.answerCText = answerCText;
    this.answerD = answerD;
    this.answerDIcon = answerDIcon;
    this.answerDText = answerDText;
    this.back = back;
    this.backlayout = backlayout;
    this.exerciseView = exerciseView;
    this.formerQuestionButton = formerQuestionButton;
    this.imageResult = imageResult;
    this.nextQuestionButton = nextQuestionButton;
    this.noExerciseView = noExerciseView;
    this.pageIndicator = pageIndicator;
    this.question = question;
    this.questionBody = questionBody;
    this.questionIndex = questionIndex;
    this.questionSum = questionSum;
    this.questionSumValue = questionSumValue;
    this.result = result;
    this.resultDetail = resultDetail;
    this.resultListview = resultListview;
    this.resultPic = resultPic;
    this.resultRoundBar = resultRoundBar;
    this.resultTextviews = resultTextviews;
    this.resultView = resultView;
    this.rightRate = rightRate;
    this.rightRateValue = rightRateValue;
    this.scroll = scroll;
    this.selectQuestion = selectQuestion;
    this.septalLine = septalLine;
    this.sorryFace = sorryFace;
    this.startExercise = startExercise;
    this.startExerciseView = startExerciseView;
    this.testSpendtime = testSpendtime;
    this.testSpendtimeValue = testSpendtimeValue;
    this.testType = testType;
    this.timer = timer;
  }

  /**
   * Satisfies ViewBinding with a covariant RelativeLayout return type, so a caller such as
   * setContentView(binding.getRoot()) needs no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root gets no layout params from a container and is
   * not attached anywhere, so the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static MultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attach is
    // false so that inflate returns the layout's own root rather than the parent, because bind
    // needs the layout root.
    View root = inflater.inflate(R.layout.multiple_choice, parent, false);
    // Attaching is done by hand afterwards. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is already inflated, as long as it is a RelativeLayout with every
   * required id below it. A root of another class fails at the RelativeLayout cast with a
   * ClassCastException.
   */
  @NonNull
  public static MultipleChoiceBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order and stop at the first null. For example, if both answer_c and
    // timer are absent, only answer_c is reported. When control leaves the block by break, id
    // holds the id of the check that failed.
    missingId: {
      id = R.id.answer_a;
      // The type argument is inferred from the declared type of the local. A view with this id but
      // of another class therefore throws a ClassCastException here rather than giving null.
      LinearLayout answerA = ViewBindings.findChildViewById(rootView, id);
      if (answerA == null) {
        break missingId;
      }

      id = R.id.answer_a_icon;
      TextView answerAIcon = ViewBindings.findChildViewById(rootView, id);
      if (answerAIcon == null) {
        break missingId;
      }

      id = R.id.answer_a_text;
      TextView answerAText = ViewBindings.findChildViewById(rootView, id);
      if (answerAText == null) {
        break missingId;
      }

      id = R.id.answer_b;
      LinearLayout answerB = ViewBindings.findChildViewById(rootView, id);
      if (answerB == null) {
        break missingId;
      }

      id = R.id.answer_b_icon;
      TextView answerBIcon = ViewBindings.findChildViewById(rootView, id);
      if (answerBIcon == null) {
        break missingId;
      }

      id = R.id.answer_b_text;
      TextView answerBText = ViewBindings.findChildViewById(rootView, id);
      if (answerBText == null) {
        break missingId;
      }

      id = R.id.answer_c;
      LinearLayout answerC = ViewBindings.findChildViewById(rootView, id);
      if (answerC == null) {
        break missingId;
      }

      id = R.id.answer_c_icon;
      TextView answerCIcon = ViewBindings.findChildViewById(rootView, id);
      if (answerCIcon == null) {
        break missingId;
      }

      id = R.id.answer_c_text;
      TextView answerCText = ViewBindings.findChildViewById(rootView, id);
      if (answerCText == null) {
        break missingId;
      }

      id = R.id.answer_d;
      LinearLayout answerD = ViewBindings.findChildViewById(rootView, id);
      if (answerD == null) {
        break missingId;
      }

      id = R.id.answer_d_icon;
      TextView answerDIcon = ViewBindings.findChildViewById(rootView, id);
      if (answerDIcon == null) {
        break missingId;
      }

      id = R.id.answer_d_text;
      TextView answerDText = ViewBindings.findChildViewById(rootView, id);
      if (answerDText == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the view passed in. The cast fails if the
      // layout's root is not a RelativeLayout.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.exercise_view;
      RelativeLayout exerciseView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseView == null) {
        break missingId;
      }

      id = R.id.former_question_button;
      TextView formerQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (formerQuestionButton == null) {
        break missingId;
      }

      id = R.id.image_result;
      ImageView imageResult = ViewBindings.findChildViewById(rootView, id);
      if (imageResult == null) {
        break missingId;
      }

      id = R.id.next_question_button;
      TextView nextQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestionButton == null) {
        break missingId;
      }

      id = R.id.no_exercise_view;
      RelativeLayout noExerciseView = ViewBindings.findChildViewById(rootView, id);
      if (noExerciseView == null) {
        break missingId;
      }

      // This resource id is camelCase, unlike the others, and the field name keeps it as it
      // stands.
      id = R.id.pageIndicator;
      ExercisePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.question;
      LinearLayout question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_body;
      TextView questionBody = ViewBindings.findChildViewById(rootView, id);
      if (questionBody == null) {
        break missingId;
      }

      id = R.id.question_index;
      TextView questionIndex = ViewBindings.findChildViewById(rootView, id);
      if (questionIndex == null) {
        break missingId;
      }

      id = R.id.question_sum;
      TextView questionSum = ViewBindings.findChildViewById(rootView, id);
      if (questionSum == null) {
        break missingId;
      }

      id = R.id.question_sum_value;
      TextView questionSumValue = ViewBindings.findChildViewById(rootView, id);
      if (questionSumValue == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.result_detail;
      RelativeLayout resultDetail = ViewBindings.findChildViewById(rootView, id);
      if (resultDetail == null) {
        break missingId;
      }

      id = R.id.result_listview;
      ListView resultListview = ViewBindings.findChildViewById(rootView, id);
      if (resultListview == null) {
        break missingId;
      }

      id = R.id.result_pic;
      LinearLayout resultPic = ViewBindings.findChildViewById(rootView, id);
      if (resultPic == null) {
        break missingId;
      }

      id = R.id.result_round_bar;
      RoundProgressBar resultRoundBar = ViewBindings.findChildViewById(rootView, id);
      if (resultRoundBar == null) {
        break missingId;
      }

      id = R.id.result_textviews;
      ResultTextViews resultTextviews = ViewBindings.findChildViewById(rootView, id);
      if (resultTextviews == null) {
        break missingId;
      }

      id = R.id.result_view;
      RelativeLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.right_rate;
      TextView rightRate = ViewBindings.findChildViewById(rootView, id);
      if (rightRate == null) {
        break missingId;
      }

      id = R.id.right_rate_value;
      TextView rightRateValue = ViewBindings.findChildViewById(rootView, id);
      if (rightRateValue == null) {
        break missingId;
      }

      id = R.id.scroll;
      LinearLayout scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.select_question;
      ScrollView selectQuestion = ViewBindings.findChildViewById(rootView, id);
      if (selectQuestion == null) {
        break missingId;
      }

      id = R.id.septal_line;
      ImageView septalLine = ViewBindings.findChildViewById(rootView, id);
      if (septalLine == null) {
        break missingId;
      }

      id = R.id.sorry_face;
      ImageView sorryFace = ViewBindings.findChildViewById(rootView, id);
      if (sorryFace == null) {
        break missingId;
      }

      id = R.id.start_exercise;
      ImageView startExercise = ViewBindings.findChildViewById(rootView, id);
      if (startExercise == null) {
        break missingId;
      }

      id = R.id.start_exercise_view;
      RelativeLayout startExerciseView = ViewBindings.findChildViewById(rootView, id);
      if (startExerciseView == null) {
        break missingId;
      }

      id = R.id.test_spendtime;
      TextView testSpendtime = ViewBindings.findChildViewById(rootView, id);
      if (testSpendtime == null) {
        break missingId;
      }

      id = R.id.test_spendtime_value;
      TextView testSpendtimeValue = ViewBindings.findChildViewById(rootView, id);
      if (testSpendtimeValue == null) {
        break missingId;
      }

      id = R.id.test_type;
      TextView testType = ViewBindings.findChildViewById(rootView, id);
      if (testType == null) {
        break missingId;
      }

      // The last check. Reaching the return below means every id lookup in the block found its
      // view.
      id = R.id.timer;
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already held in backlayout.
      return new MultipleChoiceBinding((RelativeLayout) rootView, answerA, answerAIcon, answerAText,
          answerB, answerBIcon, answerBText, answerC, answerCIcon, answerCText, answerD,
          answerDIcon, answerDText, back, backlayout, exerciseView, formerQuestionButton,
          imageResult, nextQuestionButton, noExerciseView, pageIndicator, question, questionBody,
          questionIndex, questionSum, questionSumValue, result, resultDetail, resultListview,
          resultPic, resultRoundBar, resultTextviews, resultView, rightRate, rightRateValue, scroll,
          selectQuestion, septalLine, sorryFace, startExercise, startExerciseView, testSpendtime,
          testSpendtimeValue, testType, timer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, ending for example in id/timer, so the message names the view that
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
